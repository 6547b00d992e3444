/*
 * Runnable that performs one MovieInfo action chosen by mode: modes 0 and 1 scroll to the selected
 * item, mode 2 plays the selected stream, and any other value fades in the overlay.
 */
package app.movieinfo

import android.view.View
import com.tv.qsmart.screen.movieinfo.MovieInfo

class MovieInfoDelayedAction(private val movieInfo: MovieInfo, private val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                movieInfo.scrollToSelected()
            }
            1 -> {
                movieInfo.scrollToSelected()
            }
            2 -> {
                movieInfo.playSelectedStream()
            }
            else -> {
                movieInfo.binding.overlayView.visibility = View.VISIBLE
                val overlayView = movieInfo.binding.overlayView
                // Alpha is reset to zero after the overlay is made visible, so the 300 ms fade
                // always starts from fully transparent.
                overlayView.alpha = 0f
                movieInfo.binding.overlayView.animate().alpha(1f).setDuration(300L).start()
            }
        }
    }
}
