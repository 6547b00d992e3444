package app.di;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.internal.Preconditions;

/**
 * Builds the fragment component of one fragment. Only the singleton and activity components are
 * stored. The retained component argument is not kept.
 */
public final class ViewComponentImpl implements FragmentComponentBuilder
{
    public final AppComponent singletonCImpl;

    public final AppComponentImpl activityCImpl;

    public Fragment fragment;

    public ViewComponentImpl(
            AppComponent singletonCImpl,
            ActivityRetainedComponentImpl activityRetainedCImpl,
            AppComponentImpl activityCImpl)
    {
        this.singletonCImpl = singletonCImpl;
        this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewComponentImpl fragment(Fragment fragment)
    {
        this.fragment = Preconditions.checkNotNull(fragment);
        return this;
    }

    @Override
    public ActivityComponentImpl build()
    {
        Preconditions.checkBuilderRequirement(fragment, Fragment.class);
        return new ActivityComponentImpl(singletonCImpl, activityCImpl);
    }
}
