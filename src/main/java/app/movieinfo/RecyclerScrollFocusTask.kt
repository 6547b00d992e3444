/*
 * Runnable that brings the item at position into view on PortalMovieInfo, with mode 0 scrolling
 * toward the item's view and other modes moving focus to it.
 */
package app.movieinfo

import androidx.recyclerview.widget.RecyclerView
import com.tv.qsmart.screen.movieinfo.PortalMovieInfo

class RecyclerScrollFocusTask(
    private val recyclerView: RecyclerView,
    private val position: Int,
    private val movieInfo: PortalMovieInfo,
    private val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                val holder = recyclerView.findViewHolderForAdapterPosition(position)
                // When no holder is bound at position, the whole RecyclerView is used as the
                // scroll target.
                val view = holder?.itemView ?: recyclerView
                
                movieInfo.scrollToFocus(view, recyclerView)
                movieInfo.scrollToPosition(position, recyclerView)
            }
            else -> {
                val holder = recyclerView.findViewHolderForAdapterPosition(position)
                // A missing holder leaves focus unchanged; unlike RecyclerFocusTask there is no
                // fallback.
                holder?.itemView?.requestFocus()
                movieInfo.scrollToPosition(position, recyclerView)
            }
        }
    }
}
