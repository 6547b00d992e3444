package app.di;

/**
 * Stores both components for view model creation.
 */
public final class ViewModelComponentImpl implements n7.a_2
{
    public final AppComponent singletonCImpl;

    public final ActivityRetainedComponentImpl activityRetainedCImpl;

    public ViewModelComponentImpl(
            AppComponent singletonCImpl,
            ActivityRetainedComponentImpl activityRetainedCImpl)
    {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
    }
}
