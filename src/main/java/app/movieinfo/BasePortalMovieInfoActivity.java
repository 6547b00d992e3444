/*
 * Base for the portal movie info activity that owns its Hilt activity component and triggers
 * injection. The constructor registers a PortalMovieInfoInjector that, when a context becomes
 * available, fetches the component through generatedComponent and calls it.
 */
package app.movieinfo;

import app.base.BaseThemedActivity;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class BasePortalMovieInfoActivity extends BaseThemedActivity implements GeneratedComponentManager<Object> {
    /**
     * Volatile so the unlocked first check in generatedComponent sees a fully constructed manager.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public BasePortalMovieInfoActivity() {
        addOnContextAvailableListener(new PortalMovieInfoInjector(this));
    }

    @Override
    public final Object generatedComponent() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                // The second null check under the lock stops two threads from each creating a
                // manager.
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
