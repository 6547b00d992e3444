package app.di;

/**
 * Only the singleton and activity components are stored. The retained component argument is not
 * kept.
 */
public final class ViewComponentImpl
{
    public final AppComponent singletonCImpl;

    public final AppComponentImpl activityCImpl;

    public ViewComponentImpl(
            AppComponent singletonCImpl,
            ActivityRetainedComponentImpl activityRetainedCImpl,
            AppComponentImpl activityCImpl)
    {
        this.singletonCImpl = singletonCImpl;
        this.activityCImpl = activityCImpl;
    }
}
