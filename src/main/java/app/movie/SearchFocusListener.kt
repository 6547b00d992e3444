/*
 * Ties the search box's background and the custom keyboard to its focus. Gaining focus sets the
 * selector background, sets loading on both adapters, marks keyboardShown and shows the keyboard.
 * Losing it restores the given background, clears the flag and posts a refresh task that clears
 * loading according to creditsLive.
 */
package app.movie

import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import com.stb.qsmart.R
import com.tv.qsmart.screen.movie.PortalMovie

class SearchFocusListener(private val owner: PortalMovie, private val defaultBackground: Drawable) : View.OnFocusChangeListener {
	override fun onFocusChange(v: View, hasFocus: Boolean) {
		if (hasFocus) {
			owner.binding.searchLayout.setBackground(
				ContextCompat.getDrawable(owner.requireContext(), R.drawable.series_selector)
			)
			// Posting runs the task after the current focus change finishes.
			owner.binding.root.post(PortalMovieSearchTask(owner, 1))
			owner.keyboardShown = true
			owner.customKeyboard.show(owner.binding.searchEdit, false)
		} else {
			owner.binding.searchLayout.setBackground(defaultBackground)
			owner.keyboardShown = false
			owner.binding.root.post(PortalMovieRefreshTask(owner, 1))
		}
	}
}
