package app.di;

import android.app.Application;

import com.tv.qsmart.App;

import app.module.AppModule;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/** Base class of the application that holds its component manager and runs app level injection. */
public abstract class HiltBaseApplication extends Application implements GeneratedComponentManagerHolder {

    /** Creates and holds the application component. */
    public final ApplicationComponentManager componentManager =
            new ApplicationComponentManager(
                    new ComponentSupplier() {
                        @Override
                        public Object get() {
                            // The singleton component, built once on first use with this
                            // application as its context.
                            return new AppComponent(new ApplicationContextModule(HiltBaseApplication.this),
                                    new AppModule());
                        }
                    });

    @Override
    public final ApplicationComponentManager componentManager() {
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        // Hands out the single component held by componentManager, so every caller gets the same
        // instance.
        return componentManager().generatedComponent();
    }

    /** Set once app level injection has run in onCreate(). */
    public boolean injected = false;

    /**
     * Injection runs before super.onCreate(), so injected members are set before any base class
     * startup code runs.
     */
    @Override
    public void onCreate() {
        // This guard keeps injection to one run even if onCreate() is called again.
        if (!injected) {
            injected = true;
            // The cast holds only if the component from the manager also implements AppInjector.
            AppInjector component = (AppInjector) generatedComponent();
            App app = (App) this;
            component.injectApp();
        }

        super.onCreate();
    }
}
