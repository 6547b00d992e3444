/*
 * Hides the portal movie info overlay; it touches views, so it must run on the main thread.
 */
package app.movieinfo

import android.view.View
import com.tv.qsmart.screen.movieinfo.PortalMovieInfo

/**
 * Posted by [PortalPosterLoadListener] when the backdrop fails to load (mode 3, the only mode
 * posted): the overlay is hidden, as MovieInfoVisibilityAction does for MovieInfo.
 */
class PortalMovieInfoVisibilityAction(private val movieInfo: PortalMovieInfo, private val mode: Int) : Runnable {
    override fun run() {
        // GONE also frees the overlay's layout space, unlike INVISIBLE.
        movieInfo.binding.overlayView.visibility = View.GONE
    }
}
