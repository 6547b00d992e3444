/*
 * Activity-retained component. It hands out ActivityRetainedBuilder instances whose
 * AppComponentImpl products all share this component. It serves one lazily created
 * RetainedLifecycleImpl as its retained lifecycle.
 */
package app.di;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class ActivityRetainedComponentImpl extends ServiceComponentBase {
    public final AppComponent singletonCImpl;

    public final ActivityRetainedComponentImpl selfRef = this;
    public final Provider<ActivityRetainedLifecycle>
            lifecycleProvider;

    public ActivityRetainedComponentImpl(AppComponent singletonCImpl) {
        this.singletonCImpl = singletonCImpl;
        // Built once per instance, and getActivityRetainedLifecycle() returns whatever this provider yields.
        this.lifecycleProvider = DoubleCheck.provider(new LazyObjectProvider<ActivityRetainedLifecycle>());
    }

    @Override
    public ActivityRetainedBuilder activityComponentBuilder() {
        // Each call returns a fresh builder. Every activity component built from it shares this
        // retained component and its lifecycle.
        return new ActivityRetainedBuilder(singletonCImpl, selfRef);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
        return lifecycleProvider.get();
    }

    @SuppressWarnings("unchecked")
    public static final class LazyObjectProvider<T> implements Provider<T> {
        @Override
        public T get() {
            // The unchecked cast holds only while T is a supertype of RetainedLifecycleImpl, as
            // ActivityRetainedLifecycle is here. Any other T fails where the value is used.
            return (T) new RetainedLifecycleImpl();
        }
    }
}
