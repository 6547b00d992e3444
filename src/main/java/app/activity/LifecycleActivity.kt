/*
 * A plain Activity that acts as its own LifecycleOwner. ReportFragment, injected in onCreate,
 * reports lifecycle events into the exposed LifecycleRegistry. Key events pass through
 * KeyEventDispatcher, so the decor view's pre-hierarchy handling runs before normal dispatch.
 */
package app.activity

import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.core.view.KeyEventDispatcher
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ReportFragment

open class LifecycleActivity : Activity(), LifecycleOwner, KeyEventDispatcher.Component {
    val registry = LifecycleRegistry(this)
    override val lifecycle: Lifecycle
        get() = registry
    
    /**
     * KeyEventDispatcher calls this to reach the framework dispatch directly, so it does not
     * re-enter the dispatchKeyEvent override below.
     */
    final override fun superDispatchKeyEvent(event: KeyEvent): Boolean {
        return super.dispatchKeyEvent(event)
    }
    
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val child: View = window.decorView
        if (KeyEventDispatcher.dispatchBeforeHierarchy(child, event)) return true
        return KeyEventDispatcher.dispatchKeyEvent(this, child, this, event)
    }
    
    final override fun dispatchKeyShortcutEvent(event: KeyEvent): Boolean {
        val child: View = window.decorView
        if (KeyEventDispatcher.dispatchBeforeHierarchy(child, event)) return true
        return super.dispatchKeyShortcutEvent(event)
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ReportFragment.injectIfNeededIn(this)
    }
    
    override fun onSaveInstanceState(outState: Bundle) {
        // Moving to CREATED before saving means observers see the activity as stopped once its
        // state is being saved.
        registry.currentState = Lifecycle.State.CREATED
        super.onSaveInstanceState(outState)
    }
}
