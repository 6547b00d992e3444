/*
 * Sends key presses to the portal search screen, or turns confirm keys into clicks, depending on
 * mode. The target's type must match the mode, or the cast fails with ClassCastException.
 */
package app.search.portal

import android.view.KeyEvent
import android.view.View
import com.tv.qsmart.screen.search.PortalSearch

class PortalSearchKeyListener(private val mode: Int, private val target: Any?) : View.OnKeyListener {
    override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        when (mode) {
            0 -> {
                val search = target as PortalSearch
                return if (event.action == 0) search.handleKeyDown(keyCode) else false
            }

            1 -> {
                val search = target as PortalSearch
                return if (event.action == 0) search.handleKeyDown(keyCode) else false
            }

            else -> {
                val v = target as View
                if (event.action != 0) return false
                // Only key codes 66 and 23 on an action-0 event click the target and consume the
                // event. Every other key returns false, so other handlers still receive it.
                if (keyCode == 66 || keyCode == 23) {
                    v.performClick()
                    return true
                }
                return false
            }
        }
    }
}
