package app.di;

import android.app.Application;

import com.tv.qsmart.App;

/** Base class of the application that holds its component manager and runs app level injection. */
public abstract class HiltBaseApplication extends Application implements r7.b_2 {

    /** Creates and holds the application component. */
    public final dagger.hilt.android.internal.managers.d_2 componentManager =
            new dagger.hilt.android.internal.managers.d_2(
                    new dagger.hilt.android.internal.managers.e_2() {});

    @Override
    public final Object c() {
        // Hands out the single component held by componentManager, so every caller gets the same
        // instance.
        return componentManager.c();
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
            AppInjector component = (AppInjector) componentManager.c();
            App app = (App) this;
            component.injectApp();
        }

        super.onCreate();
    }
}
