/*
 * Runnable that brings one episode item into view and focus inside SeriesInfo, posted to run
 * later. Mode 0 scrolls to the position first and focuses the item only if it is bound. Any other
 * mode falls back to focusing the RecyclerView itself when the item is not bound. Both modes
 * finish with the activity's scrollIntoView.
 */
package app.seriesinfo.listeners

import androidx.recyclerview.widget.RecyclerView
import com.tv.qsmart.screen.seriesinfo.SeriesInfo

class EpisodeScrollTask(
    private val recyclerView: RecyclerView,
    private val position: Int,
    private val info: SeriesInfo,
    private val mode: Int
) : Runnable {
    override fun run() {
        info.run {
            when (mode) {
                0 -> {
                    recyclerView.scrollToPosition(position)
                    // findViewHolderForAdapterPosition returns null until the item has been laid
                    // out, so right after scrollToPosition this step may focus nothing.
                    recyclerView.findViewHolderForAdapterPosition(position)?.itemView?.requestFocus()
                    scrollIntoView(position, recyclerView)
                }
                else -> {
                    val holder = recyclerView.findViewHolderForAdapterPosition(position)
                    if (holder != null) holder.itemView.requestFocus()
                    else recyclerView.requestFocus()
                    scrollIntoView(position, recyclerView)
                }
            }
        }
    }
}
