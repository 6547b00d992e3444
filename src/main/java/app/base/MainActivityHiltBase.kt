/*
 * Creates one ActivityComponentManager lazily with double-checked locking and asks it for the
 * activity component. When the context becomes available, it casts that component to
 * MainScreenInjector and injects the activity once. View models come from Hilt's activity factory,
 * which wraps the superclass factory.
 */
package app.base

import androidx.lifecycle.ViewModelProvider
import app.mainscreen.MainScreenInjector
import com.tv.qsmart.screen.main.MainActivity
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Hilt base of the main screen: owns its activity component (which the hosted fragments' components
 * come from), injects the activity once its context is available and makes its view models through Hilt.
 */
abstract class MainActivityHiltBase : BaseThemedActivity(), GeneratedComponentManager<Any> {
    /**
     * Volatile lets the first, unlocked null check see a fully constructed manager written by
     * another thread.
     */
    @Volatile
    private var componentManager: ActivityComponentManager? = null
    private val componentLock = Any()
    private var injected = false

    init {
        addOnContextAvailableListener {
            // The flag makes injection happen at most once per instance. The cast below means only
            // a MainActivity may extend this base; any other subclass fails with
            // ClassCastException.
            if (!injected) {
                injected = true
                (generatedComponent() as MainScreenInjector).injectMainActivity(this as MainActivity)
            }
        }
    }

    final override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = ActivityComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)
}
