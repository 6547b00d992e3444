/*
 * Scrolls a RecyclerView so the item at a given position sits near its middle, with the mode
 * chosen by the action code. Modes 0, 1 and 3 subtract half the first attached child's size from
 * half the list's size. Mode 2 and every other value use a fixed 50-pixel offset instead.
 */
package app.episodes.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Reusable Runnables that scroll the item at a position toward the center of a RecyclerView.
 */
class CenterScrollRunnable(
    private val recyclerView: RecyclerView,
    private val layoutManager: LinearLayoutManager,
    private val position: Int,
    private val action: Int
) : Runnable {
    override fun run() {
        when (action) {
            0 -> { // episodes
                val height = recyclerView.width
                // A size of 0 means the list is not laid out yet, so nothing scrolls.
                if (height > 0) {
                    // Mode 0 measures along the width, not the height.
                    val itemHeight = recyclerView.getChildAt(0)?.width ?: 0
                    // A 1920-wide list with 300-wide items gives 960 - 150 = 810, so the item
                    // spans 810 to 1110 around 960. With no attached child the item size counts as
                    // 0, which puts the item's leading edge at the middle.
                    layoutManager.scrollToPositionWithOffset(position, height / 2 - (itemHeight / 2))
                }
            }
            1 -> { // live
                val height = recyclerView.height
                if (height > 0) {
                    val itemHeight = recyclerView.getChildAt(0)?.height ?: 0
                    layoutManager.scrollToPositionWithOffset(position, height / 2 - (itemHeight / 2))
                }
            }
            2 -> { // movies
                val height = recyclerView.height
                if (height > 0) layoutManager.scrollToPositionWithOffset(position, height / 2 - 50)
            }
            3 -> { // portal movies
                val height = recyclerView.height
                if (height > 0) {
                    val itemHeight = recyclerView.getChildAt(0)?.height ?: 0
                    layoutManager.scrollToPositionWithOffset(position, height / 2 - (itemHeight / 2))
                }
            }
            else -> { // series
                val height = recyclerView.height
                if (height > 0) layoutManager.scrollToPositionWithOffset(position, height / 2 - 50)
            }
        }
    }
}
