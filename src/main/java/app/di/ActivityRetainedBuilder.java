package app.di;

/**
 * Carries the singleton and retained components forward to the next component built.
 */
public final class ActivityRetainedBuilder {
    public final AppComponent singletonCImpl;

    public final ActivityRetainedComponentImpl activityRetainedCImpl;

    public ActivityRetainedBuilder(AppComponent singletonCImpl,
                                   ActivityRetainedComponentImpl activityRetainedCImpl) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
    }
}
