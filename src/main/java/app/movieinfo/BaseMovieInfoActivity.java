package app.movieinfo;

import app.base.BaseThemedActivity;

import components.GeneratedComponentHolder;

import hilt.HiltViewModelFactories;

/**
 * Lazily creates the component manager and registers the injector before any context exists.
 */
public abstract class BaseMovieInfoActivity extends BaseThemedActivity implements GeneratedComponentHolder {
    public volatile dagger.hilt.android.internal.managers.a_2 componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public BaseMovieInfoActivity() {
        // Registered in the constructor so injection happens before the first context callback.
        z(new MovieInfoInjector(this));
    }

    @Override // components.GeneratedComponentHolder
    public final Object generatedComponent() {
        // Double-checked locking; the field is volatile so a fully built manager is seen by other
        // threads.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new dagger.hilt.android.internal.managers.a_2(this);
                }
            }
        }
        return this.componentManager.c();
    }

    @Override
    public final androidx.lifecycle.n0_2.b_2 e() {
        return HiltViewModelFactories.getActivityFactory(this, super.e());
    }
}
