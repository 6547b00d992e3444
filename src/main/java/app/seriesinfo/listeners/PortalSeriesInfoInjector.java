package app.seriesinfo.listeners;

import com.tv.qsmart.screen.seriesinfo.PortalSeriesInfo;

import contextaware.Injectable;

public final class PortalSeriesInfoInjector implements Injectable {
    public final PortalSeriesInfoHiltBase activity;

    public PortalSeriesInfoInjector(PortalSeriesInfoHiltBase activityHiltBase) {
        activity = activityHiltBase;
    }

    @Override
    public final void inject() {
        PortalSeriesInfoHiltBase activityHiltBase = activity;
        if (activityHiltBase.injected) {
            return;
        }
        // The flag is set before the component is fetched, so a failure there leaves the activity
        // marked as injected and it is not retried.
        activityHiltBase.injected = true;
        FavouriteListener listener = (FavouriteListener) activityHiltBase.generatedComponent();
        PortalSeriesInfo activity = ((PortalSeriesInfo) activityHiltBase);
        listener.onUpdate();
    }
}
