package app.movieinfo

import android.view.View
import com.tv.qsmart.screen.movieinfo.MovieInfo

class MovieInfoVisibilityAction(private val movieInfo: MovieInfo, private val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                movieInfo.scrollToSelected()
            }
            1 -> {
                // Mode 1 only clears the isHorizontalNav flag; anything that reads it is expected to
                // treat navigation as vertical again.
                movieInfo.isHorizontalNav = false
            }
            else -> {
                movieInfo.binding.overlayView.visibility = View.GONE
            }
        }
    }
}
