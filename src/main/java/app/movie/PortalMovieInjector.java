/*
 * Takes the PortalMovie screen for member injection; one method, no return.
 */
package app.movie;

import com.tv.qsmart.screen.movie.PortalMovie;

/** Field injection of the portal movie browser, implemented by the activity component. */
public interface PortalMovieInjector {
    void injectPortalMovie(PortalMovie portalMovie);
}
