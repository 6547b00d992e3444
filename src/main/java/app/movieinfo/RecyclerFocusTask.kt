/*
 * Runnable that focuses the item at position in a RecyclerView and asks MovieInfo to scroll it
 * into place, focusing the whole list instead when no view holder is bound there.
 */
package app.movieinfo

import androidx.recyclerview.widget.RecyclerView
import com.tv.qsmart.screen.movieinfo.MovieInfo

class RecyclerFocusTask(
    private val recyclerView: RecyclerView,
    private val position: Int,
    private val movieInfo: MovieInfo,
    private val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                // Mode 0 scrolls first and defers the focus step by one post, so the item can be
                // laid out and its holder found.
                recyclerView.scrollToPosition(position)
                recyclerView.post {
                    val holder = recyclerView.findViewHolderForAdapterPosition(position)
                    holder?.itemView?.requestFocus() ?: run {
                        recyclerView.requestFocus()
                    }
                    movieInfo.scrollToPosition(position, recyclerView)
                }
            }
            else -> {
                // Other modes skip the scroll and look up the holder at once, so an off-screen
                // position falls back to focusing the list.
                val holder = recyclerView.findViewHolderForAdapterPosition(position)
                holder?.itemView?.requestFocus() ?: run {
                    recyclerView.requestFocus()
                }
                movieInfo.scrollToPosition(position, recyclerView)
            }
        }
    }
}
