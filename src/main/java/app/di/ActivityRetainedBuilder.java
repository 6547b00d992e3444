/*
 * Builds AppComponentImpl instances. activity must receive a non-null Activity before build is
 * called, or build fails its builder requirement check. The activity is only checked: the new
 * component receives just the singleton and retained components stored here.
 */
package app.di;

import android.app.Activity;

import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.internal.Preconditions;

public final class ActivityRetainedBuilder implements ActivityComponentBuilder {
    public final AppComponent singletonCImpl;

    public final ActivityRetainedComponentImpl activityRetainedCImpl;

    public Activity activity;

    public ActivityRetainedBuilder(AppComponent singletonCImpl,
                                   ActivityRetainedComponentImpl activityRetainedCImpl) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityRetainedBuilder activity(Activity activity) {
        this.activity = Preconditions.checkNotNull(activity);
        return this;
    }

    @Override
    public AppComponentImpl build() {
        Preconditions.checkBuilderRequirement(activity, Activity.class);
        return new AppComponentImpl(singletonCImpl, activityRetainedCImpl);
    }
}
