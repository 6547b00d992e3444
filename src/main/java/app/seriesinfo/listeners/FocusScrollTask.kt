/*
 * Runnable for PortalSeriesInfo that restores focus or scroll for the RecyclerView item at a given
 * position. Mode 0 focuses the item when it is bound. Other modes pass the item, or the
 * RecyclerView itself when the item is not bound, to scrollToFocus together with the watch
 * section. Both modes then call scrollItemIntoView.
 */
package app.seriesinfo.listeners

import androidx.recyclerview.widget.RecyclerView
import com.tv.qsmart.screen.seriesinfo.PortalSeriesInfo

class FocusScrollTask(
    private val recyclerView: RecyclerView,
    private val position: Int,
    private val info: PortalSeriesInfo,
    private val mode: Int
) : Runnable {
    override fun run() {
        info.run {
            when (mode) {
                0 -> {
                    val holder = recyclerView.findViewHolderForAdapterPosition(position)
                    // If no holder exists for the position, focus stays where it is and only the
                    // scroll runs.
                    if (holder?.itemView != null) holder.itemView.requestFocus()
                    scrollItemIntoView(position, recyclerView)
                }
                else -> {
                    val holder = recyclerView.findViewHolderForAdapterPosition(position)
                    val target = holder?.itemView ?: recyclerView
                    scrollToFocus(target, binding.sectionWatch)
                    scrollItemIntoView(position, recyclerView)
                }
            }
        }
    }
}
