package app.seriesinfo.listeners;

import com.tv.qsmart.screen.seriesinfo.SeriesInfo;

import contextaware.Injectable;

public final class SeriesInfoInjector implements Injectable {
    public final SeriesInfoHiltBase activity;

    public SeriesInfoInjector(SeriesInfoHiltBase activityHiltBase) {
        activity = activityHiltBase;
    }

    @Override
    public final void inject() {
        SeriesInfoHiltBase activity = this.activity;
        if (!activity.injected) {
            activity.injected = true;
            ((SeriesInfoComponent) (Object) activity.generatedComponent()).inject(
                    (SeriesInfo) activity);
        }
    }
}
