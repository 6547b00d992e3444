/*
 * A RecyclerView smooth scroller that stops with the target item centred in the visible area
 * rather than aligned to an edge, at a speed scaled by screen density.
 */
package app.series

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller

class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {

    // Offset that places the view's center on the box's center
    override fun calculateDtToFit(
        viewStart: Int,
        viewEnd: Int,
        boxStart: Int,
        boxEnd: Int,
        snapPreference: Int
    ): Int {
        val boxCenter = boxStart + (boxEnd - boxStart) / 2
        val viewCenter = viewStart + (viewEnd - viewStart) / 2
        // Example: a box of 0..1000 and a view at 1200..1400 give 500 - 1300 = -800.
        return boxCenter - viewCenter
    }

    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        // This is milliseconds per pixel, so at 320 dpi an inch of 320 pixels takes 1 ms.
        return 1f / displayMetrics.densityDpi
    }

    override fun getVerticalSnapPreference(): Int {
        return 0
    }
}
