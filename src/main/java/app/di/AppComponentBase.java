/*
 * Abstract activity-level component type. It gathers the app's activity injector and callback
 * interfaces with Hilt's ActivityComponent and GeneratedComponent. It adds two entry points, one
 * through which Hilt obtains the view model factory factory and one through which it obtains a
 * fragment component builder. AppComponentImpl extends it and supplies these methods, several of
 * them with empty bodies.
 */
package app.di;

import app.episode.EpisodeActivityInjector;
import app.episode.PortalEpisodeActivityInjector;
import app.episodes.ui.EpisodesInjector;
import app.epg.EpgInjector;
import app.tortania.TortaNiaInjector;
import app.mainscreen.MainScreenExtraInjector;
import app.mainscreen.MainScreenInjector;
import app.movieinfo.MovieInfoCallback;
import app.movieinfo.PortalMovieInfoCallback;
import app.movieplayer.MoviePlayerInjector;
import app.seriesinfo.listeners.FavouriteListener;
import app.seriesinfo.listeners.SeriesInfoComponent;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;

public abstract class AppComponentBase implements TortaNiaInjector, EpisodesInjector, EpgInjector, MainScreenInjector,
        MainScreenExtraInjector, MoviePlayerInjector, MovieInfoCallback, PortalMovieInfoCallback,
        EpisodeActivityInjector, PortalEpisodeActivityInjector, FavouriteListener, SeriesInfoComponent,
        DefaultViewModelFactories.ActivityEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        ActivityComponent, GeneratedComponent {
}
