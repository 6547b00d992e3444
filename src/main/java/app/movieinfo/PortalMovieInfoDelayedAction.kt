/*
 * Fades the portal movie info overlay in; it touches views, so it must run on the main thread.
 */
package app.movieinfo

import android.view.View
import com.tv.qsmart.screen.movieinfo.PortalMovieInfo

/**
 * Posted by [PortalPosterLoadListener] once the backdrop has loaded (mode 4, the only mode posted):
 * the overlay is shown and faded in over 300 ms, as MovieInfoDelayedAction does for MovieInfo.
 */
class PortalMovieInfoDelayedAction(private val movieInfo: PortalMovieInfo, private val mode: Int) : Runnable {
    override fun run() {
        movieInfo.binding.overlayView.visibility = View.VISIBLE
        // Starting from zero makes every run fade from transparent, even when the overlay was
        // already visible.
        movieInfo.binding.overlayView.alpha = 0f
        movieInfo.binding.overlayView.animate().alpha(1f).setDuration(300L).start()
    }
}
