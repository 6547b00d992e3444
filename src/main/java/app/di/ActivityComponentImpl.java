/*
 * Fills the injected fields of screens at fragment level. Each inject or callback method writes
 * the session playlist from the singleton component's provider into the screen. The settings and
 * playlist fragments also get a TV DAO from the static AppComponent.provideTvDao. Instances come
 * from ViewComponentImpl.build, which passes in the singleton component and the enclosing
 * AppComponentImpl. Requests for the view model factory factory are forwarded to that
 * AppComponentImpl.
 */
package app.di;

import com.tv.qsmart.screen.live.Live;
import com.tv.qsmart.screen.movie.Movie;
import com.tv.qsmart.screen.movie.PortalMovie;
import com.tv.qsmart.screen.playlist.PlayListFragment;
import com.tv.qsmart.screen.search.PortalSearch;
import com.tv.qsmart.screen.search.Search;
import com.tv.qsmart.screen.series.PortalSeries;
import com.tv.qsmart.screen.series.Series;
import com.tv.qsmart.screen.setting.SettingFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public final class ActivityComponentImpl extends ActivityComponentBase
{
    /**
     * Application-wide component. Every injected field value here is read from its providers or
     * passed to its static provide method.
     */
    public final AppComponent singletonCImpl;

    /**
     * Enclosing activity-level component, used only to get the view model factory factory.
     */
    public final AppComponentImpl activityCImpl;

    public ActivityComponentImpl(AppComponent singletonCImpl, AppComponentImpl activityCImpl)
    {
        this.singletonCImpl = singletonCImpl;
        this.activityCImpl = activityCImpl;
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory()
    {
        // Each call builds a new factory factory over the activity component's fixed key list, so
        // fragments see the same view model names as their activity.
        return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public void onPortalSeries(PortalSeries portalSeries)
    {
        // Although it is named like a callback, this method only assigns the playlist field, in
        // the same way as the inject methods.
        portalSeries.sessionPlayList = singletonCImpl.sessionPlayListProvider.get();
    }

    @Override
    public void injectPortalMovie(PortalMovie portalMovie)
    {
        portalMovie.sessionPlayList = singletonCImpl.sessionPlayListProvider.get();
    }

    @Override
    public void injectLive(Live live)
    {
        live.sessionPlayList = singletonCImpl.sessionPlayListProvider.get();
    }

    @Override
    public void injectPortalSearch(PortalSearch portalSearch)
    {
        portalSearch.sessionPlayList = singletonCImpl.sessionPlayListProvider.get();
    }

    @Override
    public void injectSearch(Search search)
    {
        search.sessionPlayList = singletonCImpl.sessionPlayListProvider.get();
    }

    @Override
    public void injectMovie(Movie movie)
    {
        movie.sessionPlayList = singletonCImpl.sessionPlayListProvider.get();
    }

    @Override
    public void injectSettingFragment(SettingFragment settingFragment)
    {
        settingFragment.sessionPlayList = singletonCImpl.sessionPlayListProvider.get();
        settingFragment.tvDao = AppComponent.provideTvDao(singletonCImpl);
    }

    @Override
    public void injectPlayListFragment(PlayListFragment playListFragment)
    {
        playListFragment.sessionPlayList = singletonCImpl.sessionPlayListProvider.get();
        playListFragment.tvDao = AppComponent.provideTvDao(singletonCImpl);
    }

    /**
     * Has an empty body, so calling it sets no field on any screen.
     */
    @Override
    public void onInjectNoop4()
    {
    }

    @Override
    public void onSeries(Series series)
    {
        series.sessionPlayList = singletonCImpl.sessionPlayListProvider.get();
    }
}
