/*
 * Implemented by the activity component; MovieInfoInjector calls it once with the activity.
 */
package app.movieinfo;

import com.tv.qsmart.screen.movieinfo.MovieInfo;

public interface MovieInfoCallback {
    void onMovieInfoReady(MovieInfo movieInfo);
}
