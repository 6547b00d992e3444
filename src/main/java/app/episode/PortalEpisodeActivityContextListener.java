package app.episode;

import com.tv.qsmart.screen.season.PortalEpisodeActivity;

import c.b_2;

/** Injects the activity's dependencies once, when its context becomes available. */
public final class PortalEpisodeActivityContextListener implements b_2 {
    public final PortalEpisodeBaseActivity activity;

    public PortalEpisodeActivityContextListener(PortalEpisodeBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a() {
        PortalEpisodeBaseActivity activity = this.activity;
        if (!activity.injected) {
            activity.injected = true;
            ((PortalEpisodeActivityInjector)activity.generatedComponent()).inject((PortalEpisodeActivity)activity);
        }
    }
}
