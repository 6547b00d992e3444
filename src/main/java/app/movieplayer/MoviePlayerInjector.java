/*
 * Declares the one call that fills a MoviePlayerActivity's injected fields;
 * MoviePlayerBaseActivity calls it.
 */
package app.movieplayer;

import com.tv.qsmart.screen.movie_player.MoviePlayerActivity;

/** Field injection of the movie player, implemented by the application component. */
public interface MoviePlayerInjector {
    void injectMoviePlayerActivity(MoviePlayerActivity moviePlayerActivity);
}
