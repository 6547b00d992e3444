/*
 * Runs Hilt member injection for a PortalEpisodeBaseActivity on its first context-available
 * callback, casting the generated component to PortalEpisodeActivityInjector and the activity to
 * PortalEpisodeActivity.
 */
package app.episode;

import com.tv.qsmart.screen.season.PortalEpisodeActivity;

import android.content.Context;
import androidx.activity.contextaware.OnContextAvailableListener;

/** Injects the activity's dependencies once, when its context becomes available. */
public final class PortalEpisodeActivityContextListener implements OnContextAvailableListener {
    public final PortalEpisodeBaseActivity activity;

    public PortalEpisodeActivityContextListener(PortalEpisodeBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        PortalEpisodeBaseActivity activity = this.activity;
        // Setting injected before the inject call makes repeat callbacks for the same activity do
        // nothing.
        if (!activity.injected) {
            activity.injected = true;
            ((PortalEpisodeActivityInjector)activity.generatedComponent()).injectPortalEpisodeActivity((PortalEpisodeActivity)activity);
        }
    }
}
