/*
 * Hilt fills this builder once per view model. savedStateHandle and viewModelLifecycle must both
 * be set to non-null values, or build fails its requirement checks. The handle and lifecycle are
 * only checked: AppViewModelFactory receives just the singleton and retained components.
 */
package app.di;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.internal.Preconditions;

/**
 * Stores both components for view model creation and builds the view model component that
 * holds the view model providers.
 */
public final class ViewModelComponentImpl implements ViewModelComponentBuilder
{
    public final AppComponent singletonCImpl;

    public final ActivityRetainedComponentImpl activityRetainedCImpl;

    public SavedStateHandle savedStateHandle;

    public ViewModelLifecycle viewModelLifecycle;

    public ViewModelComponentImpl(
            AppComponent singletonCImpl,
            ActivityRetainedComponentImpl activityRetainedCImpl)
    {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelComponentImpl savedStateHandle(SavedStateHandle handle)
    {
        this.savedStateHandle = Preconditions.checkNotNull(handle);
        return this;
    }

    @Override
    public ViewModelComponentImpl viewModelLifecycle(ViewModelLifecycle viewModelLifecycle)
    {
        this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
        return this;
    }

    @Override
    public AppViewModelFactory build()
    {
        Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
        Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
        // Every build call returns a new factory. The setters return this so calls can chain, and
        // values set for an earlier build stay set on this builder.
        return new AppViewModelFactory(singletonCImpl, activityRetainedCImpl);
    }
}
