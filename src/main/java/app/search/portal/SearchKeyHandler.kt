package app.search.portal

import android.view.KeyEvent
import android.view.View
import com.tv.qsmart.screen.search.PortalSearch
import com.tv.qsmart.screen.series.PortalSeries

// Key listener for focusable views in the portal search and series screens.
// The 'mode' discriminator identifies the context:
//   0 = 'target' is a PortalSearch; key-down events go to its handleKeyDown
//   1 = 'target' is a PortalSeries; handles back and down keys on its search field
//   any other value = 'target' is a View that receives focus on DPAD_UP.
internal class SearchKeyHandler(private val mode: Int, private val target: Any) : View.OnKeyListener {
    /**
     * Action 0 is KeyEvent.ACTION_DOWN, so key-up events are never consumed.
     */
    override fun onKey(p0: View?, p1: Int, p2: KeyEvent): Boolean {
        val keyCode = p1
        val event = p2
        when (mode) {
            0 -> {
                val self = target as PortalSearch
                // Passing up-events unconsumed keeps the default handling for them.
                if (event.action != 0) {
                    return false
                }
                return self.handleKeyDown(keyCode)
            }
            1 -> {
                val self = target as PortalSeries
                if (event.action != 0) {
                    return false
                }
                when (keyCode) {
                    // Key code 4 is KEYCODE_BACK; it is consumed only while the keyboard is shown.
                    4 -> {
                        // Back key
                        if (!self.keyboardShown) {
                            return false
                        }
                        // Hide the keyboard and clear focus from the edit field.
                        self.hideKeyboard()
                        self.binding.searchEdit.clearFocus()
                        self.scrollToFirstItem()
                        return true
                    }
                    // Key code 20 is KEYCODE_DPAD_DOWN; it is always consumed, so focus never
                    // moves down by default.
                    20 -> {
                        // Down-arrow key — consumed as is when content is loaded;
                        // otherwise hide the keyboard and leave the edit field.
                        if (self.isLoaded()) {
                            return true
                        }
                        if (self.keyboardShown) {
                            self.hideKeyboard()
                        }
                        self.binding.searchEdit.clearFocus()
                        self.scrollToFirstItem()
                        return true
                    }
                    else -> return false
                }
            }
            else -> {
                // 'target' holds a View; when DPAD_UP is pressed, request focus on that view.
                val anchorView = target as View
                if (event.action != 0) {
                    return false
                }
                // Key code 19 is KEYCODE_DPAD_UP.
                if (keyCode != 19) {
                    return false
                }
                // The event is consumed even if requestFocus fails.
                anchorView.requestFocus()
                return true
            }
        }
    }
}
