/*
 * Runs Hilt member injection for an EpisodeBaseActivity on its first context-available callback,
 * casting the generated component to EpisodeActivityInjector and the activity to EpisodeActivity.
 */
package app.episode;

import com.tv.qsmart.screen.season.EpisodeActivity;

import android.content.Context;
import androidx.activity.contextaware.OnContextAvailableListener;

/** Injects the activity's dependencies once, when its context becomes available. */
public final class EpisodeActivityContextListener implements OnContextAvailableListener {
    public final EpisodeBaseActivity activity;

    public EpisodeActivityContextListener(EpisodeBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        EpisodeBaseActivity activity = this.activity;
        // The shared injected flag is set before injecting, so any later callback on the same
        // activity skips a second injection.
        if (!activity.injected) {
            activity.injected = true;
            ((EpisodeActivityInjector)activity.generatedComponent()).inject((EpisodeActivity)activity);
        }
    }
}
