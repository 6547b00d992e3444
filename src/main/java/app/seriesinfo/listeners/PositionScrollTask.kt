/*
 * Runnable for PortalSeriesInfo that scrolls the item at a position into view, with focus
 * behaviour chosen by mode. Mode 0 only scrolls. Mode 1 focuses the item, or the RecyclerView when
 * the item is not bound. Any other value focuses the item only if it is bound. Every mode ends
 * with scrollItemIntoView.
 */
package app.seriesinfo.listeners

import androidx.recyclerview.widget.RecyclerView
import com.tv.qsmart.screen.seriesinfo.PortalSeriesInfo

class PositionScrollTask(
    private val recyclerView: RecyclerView,
    private val position: Int,
    private val info: PortalSeriesInfo,
    private val mode: Int
) : Runnable {
    /**
     * This constructor takes the position first and always uses mode 0, which scrolls without
     * changing focus.
     */
    constructor(position: Int, recyclerView: RecyclerView, info: PortalSeriesInfo)
            : this(recyclerView, position, info, 0)

    override fun run() {
        info.run {
            when (mode) {
                0 -> {
                    scrollItemIntoView(position, recyclerView)
                }
                1 -> {
                    val holder = recyclerView.findViewHolderForAdapterPosition(position)
                    if (holder != null) {
                        holder.itemView.requestFocus()
                    } else {
                        recyclerView.requestFocus()
                    }
                    scrollItemIntoView(position, recyclerView)
                }
                else -> {
                    // Unlike mode 1, an unbound item leaves focus unchanged here.
                    recyclerView.findViewHolderForAdapterPosition(position)?.itemView?.requestFocus()
                    scrollItemIntoView(position, recyclerView)
                }
            }
        }
    }
}
