/*
 * One key listener whose kind picks the behaviour: 0 handles Back and DPAD down for the movie
 * screen's search field, and 1 forwards key-downs to the search screen. 2 moves focus to a button
 * on DPAD down, and any other kind clicks the target view on center or Enter. The target is cast
 * for each kind, so a target of the wrong type throws ClassCastException.
 */
package app.movie

import android.view.KeyEvent
import android.view.View
import android.widget.Button
import com.tv.qsmart.screen.movie.PortalMovie
import com.tv.qsmart.screen.search.PortalSearch

class PortalKeyListener(private val kind: Int, private val target: Any) : View.OnKeyListener {
	override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
		when (kind) {
			0 -> {
				val screen = target as PortalMovie
				// Key-ups return false and are not consumed.
				if (event.action != KeyEvent.ACTION_DOWN) return false
				when (keyCode) {
					KeyEvent.KEYCODE_BACK -> {
						// Back is consumed only while the keyboard is shown; otherwise it passes
						// on.
						if (!screen.keyboardShown) return false
						screen.hideKeyboard()
					}

					KeyEvent.KEYCODE_DPAD_DOWN -> {
						// While loading, DPAD down is swallowed and focus stays put.
						if (screen.isLoadingState()) return true
						if (screen.keyboardShown) {
							screen.hideKeyboard()
						}
					}

					else -> return false
				}
				// Both handled keys end here, leaving the search field and jumping to the first
				// page.
				screen.binding.searchEdit.clearFocus()
				screen.scrollToFirstPage()
				return true
			}
			1 -> {
				val screen = target as PortalSearch
				return if (event.action == KeyEvent.ACTION_DOWN) {
					screen.handleKeyDown(keyCode)
				} else {
					false
				}
			}
		}
		when (kind) {
			2 -> {
				val button = target as Button
				if (event.action != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_DPAD_DOWN) {
					return false
				}
				button.requestFocus()
				return true
			}
		}
		val clickTarget = target as View
		if (event.action != KeyEvent.ACTION_DOWN) return false
		if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER) {
			return false
		}
		clickTarget.performClick()
		return true
	}
}
