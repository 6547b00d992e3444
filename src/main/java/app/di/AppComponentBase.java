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

/**
 * One class implements every screen-level injector and callback interface, so a single component
 * instance serves all of these screens.
 */
public abstract class AppComponentBase implements TortaNiaInjector, EpisodesInjector, EpgInjector, MainScreenInjector,
        MainScreenExtraInjector, MoviePlayerInjector, MovieInfoCallback, PortalMovieInfoCallback,
        EpisodeActivityInjector, PortalEpisodeActivityInjector, FavouriteListener, SeriesInfoComponent, o7.a_2.a_3,
        dagger.hilt.android.internal.managers.f_2.a_2, r7.a_2 {
}
