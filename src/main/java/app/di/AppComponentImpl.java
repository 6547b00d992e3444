/*
 * Activity-level injector. Each inject method writes values from the singleton AppComponent into
 * an activity's fields, most of them just the session playlist, while PortalEpisodeActivity also
 * gets a newly built NetworkService. It creates the next components down. fragmentComponentBuilder
 * returns a ViewComponentImpl whose build yields the fragment-level ActivityComponentImpl.
 * getHiltInternalFactoryFactory pairs a fixed set of view model class names with a new
 * ViewModelComponentImpl. Instances come from ActivityRetainedBuilder.build, which supplies the
 * singleton and retained components held here.
 */
package app.di;

import android.content.Context;
import android.content.SharedPreferences;

import app.repository.NetworkService;
import app.repository.SessionPlayList;

import com.tv.qsmart.db.AppDatabase;
import com.tv.qsmart.network.AppDispatchersImpl;
import com.tv.qsmart.network.ClientApi;
import com.tv.qsmart.screen.tortania.TortaNiaActivity;
import com.tv.qsmart.screen.epidsode_player.EpisodePlayerActivity;
import com.tv.qsmart.screen.fullvideo.FullScreenVideoActivity;
import com.tv.qsmart.screen.main.MainActivity;
import com.tv.qsmart.screen.movie_player.MoviePlayerActivity;
import com.tv.qsmart.screen.movieinfo.MovieInfo;
import com.tv.qsmart.screen.season.EpisodeActivity;
import com.tv.qsmart.screen.season.PortalEpisodeActivity;
import com.tv.qsmart.screen.seriesinfo.SeriesInfo;

import com.google.common.collect.ImmutableSet;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.Preconditions;

public final class AppComponentImpl extends AppComponentBase {
    public final AppComponent singletonCImpl;

    /**
     * Same object as this. It is handed to fragment builders as their parent activity component.
     */
    public final AppComponentImpl selfRef = this;
    public final ActivityRetainedComponentImpl activityRetainedCImpl;

    public AppComponentImpl(AppComponent singletonCImpl, ActivityRetainedComponentImpl activityRetainedCImpl) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // These 15 names fill indices 6 through 20 of viewModelKeys. Adding a name means raising
        // both the array size 21 and the copy length 15. Otherwise the name is dropped or the copy
        // overruns the array.
        String[] remainingKeys = {"com.tv.qsmart.screen.movieinfo.MovieInfoViewModel", "com.tv.qsmart.screen.movie_player.MoviePlayerViewModel", "com.tv.qsmart.screen.movie.MovieViewModel", "com.tv.qsmart.screen.playlist.PlayListViewModel", "com.tv.qsmart.screen.season.PortalEpisodeViewModel", "com.tv.qsmart.screen.live.PortalLiveViewModel", "com.tv.qsmart.screen.movieinfo.PortalMovieInfoViewModel", "com.tv.qsmart.screen.movie.PortalMovieViewModel", "com.tv.qsmart.screen.search.PortalSearchViewModel", "com.tv.qsmart.screen.seriesinfo.PortalSeriesInfoViewModel", "com.tv.qsmart.screen.series.PortalSeriesViewModel", "com.tv.qsmart.screen.search.SearchViewModel", "com.tv.qsmart.screen.seriesinfo.SeriesInfoViewModel", "com.tv.qsmart.screen.series.SeriesViewModel", "com.tv.qsmart.screen.setting.SettingViewModel"};
        // Size 21 is the 6 fixed entries plus the 15 copied ones. Any slot left null would make
        // ImmutableSet.copyOf throw.
        String[] viewModelKeys = new String[21];
        viewModelKeys[0] = "com.tv.qsmart.viewmodel.BaseViewModel";
        viewModelKeys[1] = "com.tv.qsmart.screen.tortania.TortaNiaViewModel";
        viewModelKeys[2] = "com.tv.qsmart.screen.epidsode_player.EpisodePlayerViewModel";
        viewModelKeys[3] = "com.tv.qsmart.screen.season.EpisodeViewModel";
        viewModelKeys[4] = "com.tv.qsmart.screen.fullvideo.FullScreenViewModel";
        viewModelKeys[5] = "com.tv.qsmart.screen.live.LiveViewModel";
        System.arraycopy(remainingKeys, 0, viewModelKeys, 6, 15);
        // The set drops duplicate names and keeps insertion order.
        ImmutableSet<String> keySet = ImmutableSet.copyOf(viewModelKeys);
        // A new ViewModelComponentImpl, and so a new factory factory, is created on every call.
        // The key set is handed over with it.
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(keySet,
                new ViewModelComponentImpl(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public void injectPortalEpisodeActivity(PortalEpisodeActivity portalEpisodeActivity) {
        portalEpisodeActivity.sessionPlayList = singletonCImpl.sessionPlayListProvider.get();
        // A new dispatcher object and a new NetworkService are created on every injection, so each
        // PortalEpisodeActivity gets its own service. The client API, database, preferences and
        // playlist come from the singleton component.
        AppDispatchersImpl dispatchers = new AppDispatchersImpl();
        ClientApi clientApi = singletonCImpl.provideClientApi();
        AppDatabase appDatabase = singletonCImpl.appDatabaseProvider.get();
        SharedPreferences preferences = singletonCImpl.sharedPreferencesProvider.get();
        // The playlist is fetched a second time for the service. Whether it is the same object as
        // the field value depends on how the provider scopes it.
        SessionPlayList sessionPlayList = singletonCImpl.sessionPlayListProvider.get();
        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.contextModule);
        // Fails on a null context before the service is built. In that case networkService stays
        // unassigned, but sessionPlayList has already been set.
        Preconditions.checkNotNullFromProvides(context);
        portalEpisodeActivity.networkService = new NetworkService(
                dispatchers, clientApi,
                appDatabase, preferences,
                sessionPlayList, context);
    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
        mainActivity.sessionPlayList = singletonCImpl.sessionPlayListProvider.get();
    }

    @Override
    public void injectTortaNiaActivity(TortaNiaActivity tortaNiaActivity) {
        // This activity's field is named sessionStore, yet it receives a value from the same
        // session playlist provider as the other activities.
        tortaNiaActivity.sessionStore = singletonCImpl.sessionPlayListProvider.get();
    }

    @Override
    public void injectMoviePlayerActivity(MoviePlayerActivity moviePlayerActivity) {
        moviePlayerActivity.sessionPlayList = singletonCImpl.sessionPlayListProvider.get();
    }

    @Override
    public void inject(EpisodeActivity episodeActivity) {
        episodeActivity.sessionPlayList = singletonCImpl.sessionPlayListProvider.get();
    }

    @Override
    public void injectEpisodePlayerActivity(EpisodePlayerActivity episodePlayerActivity) {
        episodePlayerActivity.sessionPlayList = singletonCImpl.sessionPlayListProvider.get();
    }

    @Override
    public void injectFullScreenVideoActivity(FullScreenVideoActivity fullScreenVideoActivity) {
        fullScreenVideoActivity.sessionPlayList = singletonCImpl.sessionPlayListProvider.get();
    }

    @Override
    public ViewComponentImpl fragmentComponentBuilder() {
        // Each call returns a new builder. The fragment component it builds takes this activity
        // component as its source of view model factories.
        return new ViewComponentImpl(singletonCImpl, activityRetainedCImpl, selfRef);
    }

    @Override
    public void onMovieInfoReady(MovieInfo movieInfo) {
        movieInfo.sessionPlayList = singletonCImpl.sessionPlayListProvider.get();
    }

    /**
     * onInjectNoop3, loadDetails and onUpdate have empty bodies, so calling them changes no state.
     */
    @Override
    public void onInjectNoop3() {
    }

    @Override
    public void loadDetails() {
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public void inject(SeriesInfo seriesInfo) {
        seriesInfo.sessionPlayList = singletonCImpl.sessionPlayListProvider.get();
    }
}
