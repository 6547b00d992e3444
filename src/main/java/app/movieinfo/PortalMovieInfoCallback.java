/*
 * Implemented by the portal activity component; PortalMovieInfoInjector calls loadDetails once.
 */
package app.movieinfo;

public interface PortalMovieInfoCallback {
    void loadDetails();
}
