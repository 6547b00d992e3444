/*
 * Runs the one-time injection step for a PortalSeriesInfo activity when its context becomes
 * available, guarded by the base class's injected flag.
 */
package app.seriesinfo.listeners;

import com.tv.qsmart.screen.seriesinfo.PortalSeriesInfo;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class PortalSeriesInfoInjector implements OnContextAvailableListener {
    public final PortalSeriesInfoHiltBase activity;

    public PortalSeriesInfoInjector(PortalSeriesInfoHiltBase activityHiltBase) {
        activity = activityHiltBase;
    }

    @Override
    public final void onContextAvailable(Context context) {
        PortalSeriesInfoHiltBase activityHiltBase = activity;
        if (activityHiltBase.injected) {
            return;
        }
        // The flag is set before the component is fetched, so a repeat callback returns early even
        // if the steps below throw.
        activityHiltBase.injected = true;
        // The activity's component must implement FavouriteListener, or this cast throws
        // ClassCastException.
        FavouriteListener listener = (FavouriteListener) activityHiltBase.generatedComponent();
        PortalSeriesInfo activity = ((PortalSeriesInfo) activityHiltBase);
        listener.onUpdate();
    }
}
