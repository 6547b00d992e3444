/*
 * Scroll job for the portal movie-info screen. It scrolls to a position and, in the default mode,
 * also focuses that item.
 */
package app.movieinfo

import androidx.recyclerview.widget.RecyclerView
import com.tv.qsmart.screen.movieinfo.PortalMovieInfo

internal class PortalMovieInfoScrollTask(
    private val rv: RecyclerView,
    private val position: Int,
    private val movieInfo: PortalMovieInfo,
    private val mode: Int = 0
) : Runnable {

    /**
     * This constructor takes its arguments in a different order and always picks mode 1, so the
     * job only scrolls; the primary constructor defaults to mode 0.
     */
    constructor(movieInfo: PortalMovieInfo, rv: RecyclerView, position: Int) :
            this(rv, position, movieInfo, 1)

    override fun run() {
        when (mode) {
            1 -> {
                movieInfo.scrollToPosition(position, rv)
            }
            else -> {
                val holder = rv.findViewHolderForAdapterPosition(position)
                // With no holder for the position, the focus step is skipped and only the scroll
                // happens.
                holder?.itemView?.requestFocus()
                movieInfo.scrollToPosition(position, rv)
            }
        }
    }
}
