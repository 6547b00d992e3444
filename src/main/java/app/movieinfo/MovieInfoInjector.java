/*
 * Performs one-time injection for a BaseMovieInfoActivity when its context becomes available, by
 * passing the activity to the component obtained from generatedComponent.
 */
package app.movieinfo;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.tv.qsmart.screen.movieinfo.MovieInfo;

public final class MovieInfoInjector implements OnContextAvailableListener {
    public final BaseMovieInfoActivity target;

    public MovieInfoInjector(BaseMovieInfoActivity movieInfoActivity) {
        this.target = movieInfoActivity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        BaseMovieInfoActivity movieInfoActivity = this.target;
        if (movieInfoActivity.injected) {
            return;
        }
        // Set before the component call, so a later context event skips injection even if this
        // call throws.
        movieInfoActivity.injected = true;
        ((MovieInfoCallback) movieInfoActivity.generatedComponent()).onMovieInfoReady((MovieInfo) movieInfoActivity);
    }
}
