/*
 * Gives the portal series activity its injection component and its default view-model factory. The
 * constructor registers a PortalSeriesInfoInjector, which runs once a context is available and
 * reads and sets the injected flag. generatedComponent builds a single ActivityComponentManager on
 * first use, under a lock. The view-model factory wraps the superclass factory so that injected
 * view models can be created.
 */
package app.seriesinfo.listeners;

import androidx.lifecycle.ViewModelProvider;

import app.base.BaseThemedActivity;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class PortalSeriesInfoHiltBase extends BaseThemedActivity implements GeneratedComponentManager<Object> {
    /**
     * Starts false and is set only by PortalSeriesInfoInjector, so the injection step is skipped
     * if the context callback fires again.
     */
    public boolean injected;
    public final Object componentLock;

    /**
     * Volatile so that the unlocked first check in generatedComponent sees a fully built manager.
     */
    public volatile ActivityComponentManager componentManager;

    public PortalSeriesInfoHiltBase() {
        injected = false;
        this.componentLock = new Object();
        this.addOnContextAvailableListener(new PortalSeriesInfoInjector(this));
    }

    @Override
    public final Object generatedComponent() {
        if (this.componentManager == null) {
            // The second null check inside the lock stops two threads that both passed the first
            // check from each building a manager.
            synchronized (this.componentLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
