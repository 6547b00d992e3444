/*
 * Gives the SeriesInfo activity its injection component and its default view-model factory. The
 * constructor registers a SeriesInfoInjector, which fires when a context becomes available and
 * uses the injected flag to run only once. generatedComponent creates a single
 * ActivityComponentManager on first use, under a lock. The overridden factory wraps the superclass
 * factory so that injected view models can be built.
 */
package app.seriesinfo.listeners;

import androidx.lifecycle.ViewModelProvider;

import app.base.BaseThemedActivity;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class SeriesInfoHiltBase extends BaseThemedActivity implements GeneratedComponentManager<Object> {
    /**
     * False until SeriesInfoInjector sets it, so a repeated context callback skips injection.
     */
    public boolean injected;
    public final Object componentLock;
    /**
     * Volatile so that a thread skipping the lock in generatedComponent still sees a fully
     * constructed manager.
     */
    public volatile ActivityComponentManager componentManager;

    public SeriesInfoHiltBase() {
        injected = false;
        this.componentLock = new Object();
        this.addOnContextAvailableListener(new SeriesInfoInjector(this));
    }

    @Override
    public final Object generatedComponent() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                // Checked again under the lock so that two racing callers create only one manager.
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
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
