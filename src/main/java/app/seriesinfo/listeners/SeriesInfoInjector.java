/*
 * Injects a SeriesInfo activity through SeriesInfoComponent the first time its context becomes
 * available.
 */
package app.seriesinfo.listeners;

import com.tv.qsmart.screen.seriesinfo.SeriesInfo;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class SeriesInfoInjector implements OnContextAvailableListener {
    public final SeriesInfoHiltBase activity;

    public SeriesInfoInjector(SeriesInfoHiltBase activityHiltBase) {
        activity = activityHiltBase;
    }

    @Override
    public final void onContextAvailable(Context context) {
        SeriesInfoHiltBase activity = this.activity;
        if (!activity.injected) {
            // Set before injecting, so a later callback skips the call even if inject throws; the
            // component must implement SeriesInfoComponent or the cast fails.
            activity.injected = true;
            ((SeriesInfoComponent) (Object) activity.generatedComponent()).inject(
                    (SeriesInfo) activity);
        }
    }
}
