package app.episode;

import com.tv.qsmart.screen.season.EpisodeActivity;

import c.b_2;

/** Injects the activity's dependencies once, when its context becomes available. */
public final class EpisodeActivityContextListener implements b_2 {
    public final EpisodeBaseActivity activity;

    public EpisodeActivityContextListener(EpisodeBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a() {
        EpisodeBaseActivity activity = this.activity;
        if (!activity.injected) {
            activity.injected = true;
            ((EpisodeActivityInjector)activity.generatedComponent()).inject((EpisodeActivity)activity);
        }
    }
}
