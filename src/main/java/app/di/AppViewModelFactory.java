/*
 * Maps each view model's fully qualified class name to a provider that builds that view model from
 * dependencies held by a shared application component. Every provider is one SwitchingProvider
 * holding that component and an integer index. Its get() switches on the index to pick the view
 * model. It then fetches what that view model needs from the component at call time: the network
 * repository, the DAO, shared preferences, the session playlist or the application context. The
 * index passed in the constructor and the case in get() must name the same type. The assisted map
 * is always empty.
 */
package app.di;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.repository.NetworkService;
import app.repository.SessionPlayList;

import com.tv.qsmart.db.dao.TvDao;
import com.tv.qsmart.screen.tortania.TortaNiaViewModel;
import com.tv.qsmart.screen.epidsode_player.EpisodePlayerViewModel;
import com.tv.qsmart.screen.fullvideo.FullScreenViewModel;
import com.tv.qsmart.screen.live.LiveViewModel;
import com.tv.qsmart.screen.live.PortalLiveViewModel;
import com.tv.qsmart.screen.movie.MovieViewModel;
import com.tv.qsmart.screen.movie.PortalMovieViewModel;
import com.tv.qsmart.screen.movie_player.MoviePlayerViewModel;
import com.tv.qsmart.screen.movieinfo.MovieInfoViewModel;
import com.tv.qsmart.screen.movieinfo.PortalMovieInfoViewModel;
import com.tv.qsmart.screen.playlist.PlayListViewModel;
import com.tv.qsmart.screen.search.PortalSearchViewModel;
import com.tv.qsmart.screen.search.SearchViewModel;
import com.tv.qsmart.screen.season.EpisodeViewModel;
import com.tv.qsmart.screen.season.PortalEpisodeViewModel;
import com.tv.qsmart.screen.series.PortalSeriesViewModel;
import com.tv.qsmart.screen.series.SeriesViewModel;
import com.tv.qsmart.screen.seriesinfo.PortalSeriesInfoViewModel;
import com.tv.qsmart.screen.seriesinfo.SeriesInfoViewModel;
import com.tv.qsmart.screen.setting.SettingViewModel;
import com.tv.qsmart.viewmodel.BaseViewModel;

import com.google.common.collect.ImmutableMap;

import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.hilt.android.internal.Contexts;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

/**
 * Creates its 21 providers once, in the constructor, so every call to getHiltViewModelMap hands
 * out the same provider objects. Nothing is cached below them: each get() on a provider constructs
 * a new view model.
 */
public final class AppViewModelFactory extends ViewModelComponentBase {
    /**
     * Each field has the raw SwitchingProvider type, so the compiler does not tie it to a view
     * model. Which type it builds is fixed only by the index given in the constructor. The same
     * objects are the values of the map built in getHiltViewModelMap.
     */
    public final SwitchingProvider baseViewModelProvider;

    public final SwitchingProvider tortaNiaViewModelProvider;

    public final SwitchingProvider episodePlayerViewModelProvider;

    public final SwitchingProvider episodeViewModelProvider;

    public final SwitchingProvider fullScreenViewModelProvider;

    public final SwitchingProvider liveViewModelProvider;

    public final SwitchingProvider movieInfoViewModelProvider;

    public final SwitchingProvider moviePlayerViewModelProvider;

    public final SwitchingProvider movieViewModelProvider;

    public final SwitchingProvider playListViewModelProvider;

    public final SwitchingProvider portalEpisodeViewModelProvider;

    public final SwitchingProvider portalLiveViewModelProvider;

    public final SwitchingProvider portalMovieInfoViewModelProvider;

    public final SwitchingProvider portalMovieViewModelProvider;

    public final SwitchingProvider portalSearchViewModelProvider;

    public final SwitchingProvider portalSeriesInfoViewModelProvider;

    public final SwitchingProvider portalSeriesViewModelProvider;

    public final SwitchingProvider searchViewModelProvider;

    public final SwitchingProvider seriesInfoViewModelProvider;

    public final SwitchingProvider seriesViewModelProvider;

    public final SwitchingProvider settingViewModelProvider;

    /**
     * All providers share the one component passed in. Indexes run from 0 to 20, one per case in
     * SwitchingProvider.get(). The (T) casts in get() are unchecked because of erasure, so an
     * index that points at the wrong case does not fail here or in get(). The wrong view model
     * surfaces only where the caller uses the result as the expected class.
     */
    public AppViewModelFactory(AppComponent component, ActivityRetainedComponentImpl activityRetainedCImpl) {
        // Index 0 selects case 0, which builds BaseViewModel from the repository and shared
        // preferences.
        this.baseViewModelProvider = new SwitchingProvider<BaseViewModel>(component, 0);

        this.tortaNiaViewModelProvider = new SwitchingProvider<TortaNiaViewModel>(component, 1);

        this.episodePlayerViewModelProvider = new SwitchingProvider<EpisodePlayerViewModel>(component, 2);

        this.episodeViewModelProvider = new SwitchingProvider<EpisodeViewModel>(component, 3);

        this.fullScreenViewModelProvider = new SwitchingProvider<FullScreenViewModel>(component, 4);

        this.liveViewModelProvider = new SwitchingProvider<LiveViewModel>(component, 5);

        this.movieInfoViewModelProvider = new SwitchingProvider<MovieInfoViewModel>(component, 6);

        this.moviePlayerViewModelProvider = new SwitchingProvider<MoviePlayerViewModel>(component, 7);

        this.movieViewModelProvider = new SwitchingProvider<MovieViewModel>(component, 8);

        this.playListViewModelProvider = new SwitchingProvider<PlayListViewModel>(component, 9);

        this.portalEpisodeViewModelProvider = new SwitchingProvider<PortalEpisodeViewModel>(component, 10);

        this.portalLiveViewModelProvider = new SwitchingProvider<PortalLiveViewModel>(component, 11);

        this.portalMovieInfoViewModelProvider = new SwitchingProvider<PortalMovieInfoViewModel>(component, 12);

        this.portalMovieViewModelProvider = new SwitchingProvider<PortalMovieViewModel>(component, 13);

        this.portalSearchViewModelProvider = new SwitchingProvider<PortalSearchViewModel>(component, 14);

        this.portalSeriesInfoViewModelProvider = new SwitchingProvider<PortalSeriesInfoViewModel>(component, 15);

        this.portalSeriesViewModelProvider = new SwitchingProvider<PortalSeriesViewModel>(component, 16);

        this.searchViewModelProvider = new SwitchingProvider<SearchViewModel>(component, 17);

        this.seriesInfoViewModelProvider = new SwitchingProvider<SeriesInfoViewModel>(component, 18);

        this.seriesViewModelProvider = new SwitchingProvider<SeriesViewModel>(component, 19);

        // 20 is the highest index with a case. Passing 21 or any other unmatched value would make
        // get() throw an AssertionError on first use, not at construction.
        this.settingViewModelProvider = new SwitchingProvider<SettingViewModel>(component, 20);

    }

    /**
     * Builds a new immutable map on every call rather than keeping one. The values are the
     * provider fields, so the providers themselves are shared across calls.
     */
    @Override
    @SuppressWarnings("unchecked")
    public final Map<String, Provider<ViewModel>> getHiltViewModelMap() {
        // The expected size is 21, one per provider; adding a view model without raising this
        // value still works but the builder may have to grow.
        ImmutableMap.Builder<String, Provider<ViewModel>> builder = ImmutableMap.builderWithExpectedSize(21);

        // Each key is the package and class name of the type its provider builds, matching the
        // import for that view model. ImmutableMap keeps insertion order, so the order of these
        // puts sets iteration order but not lookup.
        builder.put("com.tv.qsmart.viewmodel.BaseViewModel", baseViewModelProvider);

        builder.put("com.tv.qsmart.screen.tortania.TortaNiaViewModel", tortaNiaViewModelProvider);

        builder.put("com.tv.qsmart.screen.epidsode_player.EpisodePlayerViewModel", episodePlayerViewModelProvider);

        builder.put("com.tv.qsmart.screen.season.EpisodeViewModel", episodeViewModelProvider);

        builder.put("com.tv.qsmart.screen.fullvideo.FullScreenViewModel", fullScreenViewModelProvider);

        builder.put("com.tv.qsmart.screen.live.LiveViewModel", liveViewModelProvider);

        builder.put("com.tv.qsmart.screen.movieinfo.MovieInfoViewModel", movieInfoViewModelProvider);

        builder.put("com.tv.qsmart.screen.movie_player.MoviePlayerViewModel", moviePlayerViewModelProvider);

        builder.put("com.tv.qsmart.screen.movie.MovieViewModel", movieViewModelProvider);

        builder.put("com.tv.qsmart.screen.playlist.PlayListViewModel", playListViewModelProvider);

        builder.put("com.tv.qsmart.screen.season.PortalEpisodeViewModel", portalEpisodeViewModelProvider);

        builder.put("com.tv.qsmart.screen.live.PortalLiveViewModel", portalLiveViewModelProvider);

        builder.put("com.tv.qsmart.screen.movieinfo.PortalMovieInfoViewModel", portalMovieInfoViewModelProvider);

        builder.put("com.tv.qsmart.screen.movie.PortalMovieViewModel", portalMovieViewModelProvider);

        builder.put("com.tv.qsmart.screen.search.PortalSearchViewModel", portalSearchViewModelProvider);

        builder.put("com.tv.qsmart.screen.seriesinfo.PortalSeriesInfoViewModel", portalSeriesInfoViewModelProvider);

        builder.put("com.tv.qsmart.screen.series.PortalSeriesViewModel", portalSeriesViewModelProvider);

        builder.put("com.tv.qsmart.screen.search.SearchViewModel", searchViewModelProvider);

        builder.put("com.tv.qsmart.screen.seriesinfo.SeriesInfoViewModel", seriesInfoViewModelProvider);

        builder.put("com.tv.qsmart.screen.series.SeriesViewModel", seriesViewModelProvider);

        builder.put("com.tv.qsmart.screen.setting.SettingViewModel", settingViewModelProvider);

        // buildOrThrow throws IllegalArgumentException if any key was put twice. A copied entry
        // left with the old key fails here instead of silently replacing a provider.
        return builder.buildOrThrow();
    }

    /** No view model here is built through an assisted factory. */
    @Override
    public final Map<String, Object> getHiltViewModelAssistedMap() {
        // Returns Guava's shared empty immutable map; any attempt to add to it throws
        // UnsupportedOperationException.
        return ImmutableMap.of();
    }

    /**
     * One class serves as all 21 providers, so a single switch replaces a separate provider class
     * per view model. It holds no result, so repeated get() calls never return the same instance.
     */
    public static final class SwitchingProvider<T> implements Provider<T> {
        /**
         * Source of every dependency the view models receive. It is read on each get(), so the
         * view model sees whatever the component supplies at that moment.
         */
        public final AppComponent componentImpl;

        /**
         * Selects the case in get(); only 0 to 20 have one.
         */
        public final int index;

        public SwitchingProvider(AppComponent component, int id) {
            this.componentImpl = component;

            this.index = id;

        }

        // Builds the view model that belongs to this provider's index.
        @Override
        public final T get() {
            // Java matches a case label regardless of where default appears, so the leading
            // default only catches indexes with no case. For example, index 25 throws an
            // AssertionError whose message is 25.
            switch(index) {
                default:
                    throw new AssertionError(index);
                case 0:

                    // The repository comes from a static method on AppComponent that takes the
                    // component, not from a provider field like the preferences below.
                    final NetworkService tvRepository = AppComponent.provideTvRepository(componentImpl);

                    final SharedPreferences sharedPreferences = componentImpl.sharedPreferencesProvider.get();

                    return (T) new BaseViewModel(tvRepository, sharedPreferences);

                case 1:
                    Object object = TortaNiaViewModel.Companion;

                    // Resolves the context held by the component's context module to its
                    // Application, which this view model's constructor takes instead of a plain
                    // Context.
                    final Application application = Contexts.getApplication(ApplicationContextModule_ProvideContextFactory.provideContext(componentImpl.contextModule));

                    // Throws NullPointerException if the application is null, so a missing context
                    // fails here and not later inside the view model.
                    Preconditions.checkNotNullFromProvides(application);

                    final TvDao epgTvDao = AppComponent.provideTvDao(componentImpl);

                    final NetworkService epgTvRepository = AppComponent.provideTvRepository(componentImpl);

                    // Arguments go in the constructor's order: application, preferences, DAO,
                    // repository. That differs from the order in which the DAO and repository were
                    // fetched above.
                    return (T) new TortaNiaViewModel(application, componentImpl.sharedPreferencesProvider.get(), epgTvDao, epgTvRepository);

                case 2:
                    Object object2 = EpisodePlayerViewModel.Companion;

                    return (T) new EpisodePlayerViewModel(AppComponent.provideTvRepository(componentImpl), componentImpl.sharedPreferencesProvider.get());

                case 3:
                    return (T) new EpisodeViewModel(AppComponent.provideTvRepository(componentImpl));

                case 4:
                    Object object3 = FullScreenViewModel.Companion;

                    // Same application lookup and null check as case 1, repeated because each case
                    // fetches its own dependencies.
                    final Application application2 = Contexts.getApplication(ApplicationContextModule_ProvideContextFactory.provideContext(componentImpl.contextModule));

                    Preconditions.checkNotNullFromProvides(application2);

                    final NetworkService fullScreenTvRepository = AppComponent.provideTvRepository(componentImpl);

                    final TvDao fullScreenTvDao = AppComponent.provideTvDao(componentImpl);

                    // The repository was fetched before the DAO, yet the DAO is passed third and
                    // the repository fourth, following the constructor's parameters.
                    return (T) new FullScreenViewModel(application2, componentImpl.sharedPreferencesProvider.get(), fullScreenTvDao, fullScreenTvRepository);

                case 5:

                    final NetworkService tvRepository2 = AppComponent.provideTvRepository(componentImpl);

                    // The session playlist comes from its own provider on the component, as the
                    // preferences do; the repository and DAO come from static AppComponent
                    // methods.
                    return (T) new LiveViewModel(tvRepository2, componentImpl.sharedPreferencesProvider.get(), AppComponent.provideTvDao(componentImpl), componentImpl.sessionPlayListProvider.get());

                case 6:
                    return (T) new MovieInfoViewModel(AppComponent.provideTvRepository(componentImpl), AppComponent.provideTvDao(componentImpl), componentImpl.sessionPlayListProvider.get());

                case 7:

                    return (T) new MoviePlayerViewModel(AppComponent.provideTvRepository(componentImpl), componentImpl.sharedPreferencesProvider.get());

                case 8:
                    Object object6 = MovieViewModel.Companion;

                    final NetworkService tvRepository3 = AppComponent.provideTvRepository(componentImpl);

                    return (T) new MovieViewModel(tvRepository3, componentImpl.sharedPreferencesProvider.get(), AppComponent.provideTvDao(componentImpl), componentImpl.sessionPlayListProvider.get());

                case 9:

                    final NetworkService tvRepository4 = AppComponent.provideTvRepository(componentImpl);

                    final SharedPreferences playListPreferences = componentImpl.sharedPreferencesProvider.get();

                    // This view model takes the plain Context, so there is no Application lookup
                    // here, only the null check that follows.
                    final Context playListContext = ApplicationContextModule_ProvideContextFactory.provideContext(componentImpl.contextModule);

                    Preconditions.checkNotNullFromProvides(playListContext);

                    return (T) new PlayListViewModel(tvRepository4, playListPreferences, playListContext, AppComponent.provideTvDao(componentImpl));

                case 10:
                    AppComponent.provideTvRepository(componentImpl);

                    final PortalEpisodeViewModel portalEpisodeViewModel = new PortalEpisodeViewModel();

                    new MutableLiveData<>();

                    new MutableLiveData<>();

                    return (T) portalEpisodeViewModel;

                case 11:

                    final Application application3 = Contexts.getApplication(ApplicationContextModule_ProvideContextFactory.provideContext(componentImpl.contextModule));

                    Preconditions.checkNotNullFromProvides(application3);

                    // Takes no repository, only the application, preferences and DAO.
                    return (T) new PortalLiveViewModel(application3, componentImpl.sharedPreferencesProvider.get(), AppComponent.provideTvDao(componentImpl));

                case 12:
                    final NetworkService movieInfoTvRepository = AppComponent.provideTvRepository(componentImpl);

                    final SessionPlayList sessionPlayList = componentImpl.sessionPlayListProvider.get();

                    final Context movieInfoContext = ApplicationContextModule_ProvideContextFactory.provideContext(componentImpl.contextModule);

                    Preconditions.checkNotNullFromProvides(movieInfoContext);

                    // The context is passed last here but first for PortalMovieViewModel and
                    // PortalSeriesViewModel, so argument positions differ between the portal view
                    // models.
                    return (T) new PortalMovieInfoViewModel(movieInfoTvRepository, sessionPlayList, movieInfoContext);

                case 13:

                    final Context portalMovieContext = ApplicationContextModule_ProvideContextFactory.provideContext(componentImpl.contextModule);

                    Preconditions.checkNotNullFromProvides(portalMovieContext);

                    return (T) new PortalMovieViewModel(portalMovieContext, componentImpl.sharedPreferencesProvider.get(), componentImpl.sessionPlayListProvider.get(), AppComponent.provideTvDao(componentImpl));

                case 14:
                    // Needs only the DAO, so no other dependency is fetched for this case.
                    return (T) new PortalSearchViewModel(AppComponent.provideTvDao(componentImpl));

                case 15:
                    // Takes the DAO and the session playlist but no repository or preferences.
                    return (T) new PortalSeriesInfoViewModel(AppComponent.provideTvDao(componentImpl), componentImpl.sessionPlayListProvider.get());

                case 16:

                    final Context portalSeriesContext = ApplicationContextModule_ProvideContextFactory.provideContext(componentImpl.contextModule);

                    Preconditions.checkNotNullFromProvides(portalSeriesContext);

                    return (T) new PortalSeriesViewModel(portalSeriesContext, componentImpl.sharedPreferencesProvider.get(), componentImpl.sessionPlayListProvider.get(), AppComponent.provideTvDao(componentImpl));

                case 17:

                    final NetworkService tvRepository6 = AppComponent.provideTvRepository(componentImpl);

                    return (T) new SearchViewModel(tvRepository6, componentImpl.sharedPreferencesProvider.get(), AppComponent.provideTvDao(componentImpl), componentImpl.sessionPlayListProvider.get());

                case 18:
                    // Uses the same three dependencies in the same order as MovieInfoViewModel in
                    // case 6.
                    return (T) new SeriesInfoViewModel(AppComponent.provideTvRepository(componentImpl), AppComponent.provideTvDao(componentImpl), componentImpl.sessionPlayListProvider.get());

                case 19:
                    Object object12 = SeriesViewModel.Companion;

                    return (T) new SeriesViewModel(AppComponent.provideTvRepository(componentImpl), componentImpl.sharedPreferencesProvider.get(), AppComponent.provideTvDao(componentImpl), componentImpl.sessionPlayListProvider.get());

                case 20:

                    // Takes the repository, preferences and DAO but not the session playlist,
                    // unlike the series and movie list view models above.
                    return (T) new SettingViewModel(AppComponent.provideTvRepository(componentImpl), componentImpl.sharedPreferencesProvider.get(), AppComponent.provideTvDao(componentImpl));

            }
        }
    }
}
