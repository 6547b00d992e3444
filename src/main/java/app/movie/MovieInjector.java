/*
 * Takes the Movie screen for member injection; one method, no return.
 */
package app.movie;

import com.tv.qsmart.screen.movie.Movie;

/** Field injection of the Xtream movie browser, implemented by the activity component. */
public interface MovieInjector {
    void injectMovie(Movie movie);
}
