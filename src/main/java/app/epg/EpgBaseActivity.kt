/*
 * Creates the activity component lazily with double-checked locking. When the context becomes
 * available, it injects the activity once through the injector that matches its concrete type.
 * View models come from Hilt's activity factory, which wraps the superclass factory.
 */
package app.epg

import androidx.lifecycle.ViewModelProvider
import app.base.BaseThemedActivity
import app.tortania.TortaNiaInjector
import com.tv.qsmart.screen.fullvideo.FullScreenVideoActivity
import com.tv.qsmart.screen.tortania.TortaNiaActivity
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Hilt base of the full-screen player and the catch-up player: owns the activity component,
 * injects the screen once its context is available and makes its view models through Hilt.
 */
abstract class EpgBaseActivity : BaseThemedActivity(), GeneratedComponentManager<Any> {
    /**
     * Volatile lets the unlocked null check see a fully constructed manager.
     */
    @Volatile
    private var componentManager: ActivityComponentManager? = null
    private val componentLock = Any()
    private var injected = false

    init {
        addOnContextAvailableListener {
            if (!injected) {
                injected = true
                // A subclass that is neither of these two types is not injected, and the flag is
                // still set.
                when (this) {
                    is FullScreenVideoActivity -> (generatedComponent() as EpgInjector).injectFullScreenVideoActivity(this)
                    is TortaNiaActivity -> (generatedComponent() as TortaNiaInjector).injectTortaNiaActivity(this)
                }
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
