/*
 * Sets the RecyclerView's end padding so that its last item can scroll to the horizontal centre.
 * It measures the first attached child and uses half the space that child leaves free. Clipping is
 * then turned off so items drawn inside the padding stay visible. Mode 0 and every other mode run
 * the same steps.
 */
package app.movieinfo

import androidx.recyclerview.widget.RecyclerView

class CenterPaddingRunnable(
    private val mode: Int,
    private val recyclerView: RecyclerView
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                // With no attached children there is nothing to measure, so a run before the first
                // layout leaves the padding unchanged.
                if (recyclerView.childCount > 0) {
                    val firstChild = recyclerView.getChildAt(0)
                    if (firstChild != null) {
                        // The measured width is preferred, and the laid-out width is the fallback;
                        // if both are 0, the padding is not touched.
                        val itemWidth = if (firstChild.measuredWidth > 0) firstChild.measuredWidth
                        else firstChild.width

                        if (itemWidth > 0) {
                            // For example, a RecyclerView 1920 px wide with 400 px items gets
                            // (1920 - 400) / 2 = 760 px; an item wider than the list gives a
                            // negative value, which is clamped to 0.
                            val padding = (recyclerView.width - itemWidth) / 2
                            val safePadding = if (padding < 0) 0 else padding

                            // The third argument of setPaddingRelative is the end side, so only
                            // end padding changes while start, top and bottom keep their current
                            // values.
                            recyclerView.setPaddingRelative(
                                recyclerView.paddingStart,
                                recyclerView.paddingTop,
                                safePadding,
                                recyclerView.paddingBottom
                            )
                            recyclerView.clipToPadding = false
                            recyclerView.clipChildren = false
                        }
                    }
                }
            }
            else -> {
                if (recyclerView.childCount > 0) {
                    val firstChild = recyclerView.getChildAt(0)
                    if (firstChild != null) {
                        val itemWidth = if (firstChild.measuredWidth > 0) firstChild.measuredWidth
                        else firstChild.width

                        if (itemWidth > 0) {
                            val padding = (recyclerView.width - itemWidth) / 2
                            val safePadding = if (padding < 0) 0 else padding

                            recyclerView.setPaddingRelative(
                                recyclerView.paddingStart,
                                recyclerView.paddingTop,
                                safePadding,
                                recyclerView.paddingBottom
                            )
                            recyclerView.clipToPadding = false
                            recyclerView.clipChildren = false
                        }
                    }
                }
            }
        }
    }
}
