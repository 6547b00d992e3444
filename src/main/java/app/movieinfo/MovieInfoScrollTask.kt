/*
 * Scroll job that brings one adapter position into view on the movie-info screen.
 */
package app.movieinfo

import androidx.recyclerview.widget.RecyclerView
import com.tv.qsmart.screen.movieinfo.MovieInfo

internal class MovieInfoScrollTask(
    private val rv: RecyclerView,
    private val position: Int,
    private val movieInfo: MovieInfo,
    private val mode: Int
) : Runnable {

    @Suppress("MagicNumber")
    override fun run() {
        when (mode) {
            0 -> {
                val holder = rv.findViewHolderForAdapterPosition(position)
                // If that position has no view holder yet, for example because it is not laid out,
                // the RecyclerView itself is used as the view to scroll to.
                val targetView = holder?.itemView ?: rv
                movieInfo.scrollToView(targetView, rv)
                movieInfo.scrollToPosition(position, rv)
            }
            else -> {
                val holder = rv.findViewHolderForAdapterPosition(position)
                // Here focus is requested only when a holder exists; the scroll by position still
                // runs when it does not.
                holder?.itemView?.requestFocus()
                movieInfo.scrollToPosition(position, rv)
            }
        }
    }
}
