/*
 * Runs one-time setup for a BasePortalMovieInfoActivity when its context becomes available: it
 * marks the activity as injected, takes its component from generatedComponent and calls
 * loadDetails on it.
 */
package app.movieinfo;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.tv.qsmart.screen.movieinfo.PortalMovieInfo;

public final class PortalMovieInfoInjector implements OnContextAvailableListener {
    public final BasePortalMovieInfoActivity target;

    public PortalMovieInfoInjector(BasePortalMovieInfoActivity portalMovieInfoActivity) {
        this.target = portalMovieInfoActivity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        BasePortalMovieInfoActivity portalMovieInfoActivity = this.target;
        if (portalMovieInfoActivity.injected) {
            return;
        }
        // Set before the component is fetched, so a repeat event returns early even if the rest
        // throws.
        portalMovieInfoActivity.injected = true;
        PortalMovieInfoCallback callback = (PortalMovieInfoCallback) portalMovieInfoActivity.generatedComponent();
        // the activity has to be a PortalMovieInfo
        PortalMovieInfo portalMovieInfo = (PortalMovieInfo) portalMovieInfoActivity;
        callback.loadDetails();
    }
}
