/*
 * Builds the app's singleton object graph by hand. Four lazily created singletons (session play
 * list, Moshi builder, Room database and shared preferences) sit behind double-checked providers,
 * and each of them dispatches by an integer id to SingletonProvider. provideClientApi builds an
 * OkHttp client and a Retrofit service, and the companion functions take the cached singletons
 * from a component to build a TvDao or a NetworkService. The database and preferences branches
 * read the application context from contextModule, so the component has to be built with that
 * module.
 */
package app.di

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.room.Room
import dagger.hilt.android.internal.Contexts
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.internal.DoubleCheck
import javax.inject.Provider
import com.squareup.moshi.Moshi
import com.tv.qsmart.convertor.MovieStreamFactoryAdapter
import com.tv.qsmart.convertor.SeriesStreamFactoryAdapter
import com.tv.qsmart.convertor.StreamFactoryAdapter
import com.tv.qsmart.db.AppDatabase
import com.tv.qsmart.db.dao.TvDao
import com.tv.qsmart.model.NullToEmptyStringAdapter
import com.tv.qsmart.network.AppDispatchersImpl
import com.tv.qsmart.network.ClientApi
import app.module.ApiInterceptor
import app.module.AppModule
import app.net.RetryInterceptor
import app.net.ServerSetting
import app.repository.NetworkService
import app.repository.SessionPlayList
import okhttp3.Dns
import okhttp3.OkHttpClient
import com.google.common.collect.ImmutableSet
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.Arrays
import java.util.concurrent.TimeUnit

class AppComponent(
        @JvmField val contextModule: ApplicationContextModule,
        @JvmField val appModule: AppModule,
) : AppSingletonComponent() {
    val self = this
    /**
     * DoubleCheck creates the value on the first get and returns that same instance afterwards,
     * and the id passed here must match a branch in SingletonProvider.get.
     */
    @JvmField val sessionPlayListProvider: Provider<SessionPlayList> = DoubleCheck.provider(SingletonProvider<SessionPlayList>(this, 0))
    @JvmField val moshiBuilderProvider: Provider<Moshi.Builder> = DoubleCheck.provider(SingletonProvider<Moshi.Builder>(this, 1))
    @JvmField val appDatabaseProvider: Provider<AppDatabase> = DoubleCheck.provider(SingletonProvider<AppDatabase>(this, 2))
    @JvmField val sharedPreferencesProvider: Provider<SharedPreferences> = DoubleCheck.provider(SingletonProvider<SharedPreferences>(this, 3))

    /**
     * Injection into the application does nothing here.
     */
    override fun injectApp() {}

    override fun getDisableFragmentGetContextFix(): Set<Boolean> {
        return ImmutableSet.of()
    }

    /**
     * Each call creates a new builder bound to this component.
     */
    override fun retainedComponentBuilder(): ActivityRetainedComponentBuilder {
        return ActivityRetainedComponentBuilder(self)
    }

    /**
     * Nothing is cached here, so every call builds a new OkHttpClient and a new Retrofit service.
     */
    fun provideClientApi(): ClientApi {
        val loggingInterceptor = HttpLoggingInterceptor()
        // With level NONE the logging interceptor records nothing.
        loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
        // Interceptors run in the order they are added (ApiInterceptor, then RetryInterceptor,
        // then logging), and all three timeouts are 60 seconds.
        val provideHttpClient = OkHttpClient.Builder()
                .dns(Dns.SYSTEM)
                .addInterceptor(ApiInterceptor())
                .addInterceptor(RetryInterceptor())
                .addInterceptor(loggingInterceptor)
                .connectTimeout(60L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS)
                .build()
        // The provider is double-checked, so all four get calls return the same cached
        // Moshi.Builder instance.
        val moshiBuilder = moshiBuilderProvider.get()
        val streamFactoryAdapter = StreamFactoryAdapter(moshiBuilderProvider.get())
        val seriesStreamFactoryAdapter = SeriesStreamFactoryAdapter(moshiBuilderProvider.get())
        val movieStreamFactoryAdapter = MovieStreamFactoryAdapter(moshiBuilderProvider.get())
        // Moshi consults adapters in the order they are added, and withNullSerialization writes
        // null properties explicitly instead of omitting them.
        return Retrofit.Builder()
                .baseUrl(ServerSetting.resolve("https://portal.example"))
                .client(provideHttpClient)
                .addConverterFactory(MoshiConverterFactory.create(
                        moshiBuilder.add(streamFactoryAdapter)
                                .add(movieStreamFactoryAdapter)
                                .add(seriesStreamFactoryAdapter)
                                .add(NullToEmptyStringAdapter())
                                .build()).withNullSerialization())
                .build()
                .create(ClientApi::class.java)
    }

    companion object {
        @JvmStatic
        fun provideTvDao(component: AppComponent): TvDao {
            val appDatabase = component.appDatabaseProvider.get()
            val proxyProvideTvDao = appDatabase.tvDao()
            return proxyProvideTvDao
        }

        @JvmStatic
        fun provideTvRepository(component: AppComponent): NetworkService {
            val dispatchers = AppDispatchersImpl()
            val clientApi = component.provideClientApi()
            val appDatabase = component.appDatabaseProvider.get()
            val preferences = component.sharedPreferencesProvider.get()
            val sessionPlayList = component.sessionPlayListProvider.get()
            val context: Context = ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule)
            val networkService =
                NetworkService(dispatchers, clientApi, appDatabase, preferences, sessionPlayList, context)
            return networkService
        }
    }

    // The id selects which binding this provider creates.
    class SingletonProvider<T>(val owner: AppComponent, val id: Int) : Provider<T> {
        @Suppress("UNCHECKED_CAST")
        override fun get(): T = when (id) {
            0 -> SessionPlayList()
            1 -> Moshi.Builder()
            2 -> {
                // Room is given the Application unwrapped from the module's context.
                val requireApplication: Application = Contexts.getApplication(ApplicationContextModule_ProvideContextFactory.provideContext(owner.contextModule))
                val databaseBuilder = Room.databaseBuilder(
                        requireApplication,
                        AppDatabase::class.java,
                        "qsmart")
                // The migration array is copied and spread as varargs into addMigrations.
                val migrations = AppDatabase.Companion.migrations
                val build = databaseBuilder.addMigrations(
                        *Arrays.copyOf(migrations, migrations.size)).build()
                build
            }
            3 -> {
                val requireContext: Context = Contexts.getApplication(ApplicationContextModule_ProvideContextFactory.provideContext(owner.contextModule))
                // Mode 0 is Context.MODE_PRIVATE.
                val proxyProvidePreference = requireContext.getSharedPreferences("FILE_NAME", 0)
                proxyProvidePreference
            }
            else -> {
                // Any id outside 0 to 3 throws an AssertionError that carries the id.
                throw AssertionError(id)
            }
        } as T
    }

}
