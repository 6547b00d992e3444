/*
 * Smooth-scrolls a RecyclerView so the target item's center lands on the center of the visible
 * box, not on an edge, at a fast per-pixel speed.
 */
package app.movie

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller

class CenterScroller(c: Context?) : LinearSmoothScroller(c) {
    override fun getVerticalSnapPreference(): Int {
        return 0
    }

    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        // At 320 dpi each pixel takes 1/320 ms, so a 640-pixel scroll lasts about 2 ms.
        return 1f / displayMetrics.densityDpi
    }

    override fun calculateDtToFit(
        viewStart: Int,
        viewEnd: Int,
        boxStart: Int,
        boxEnd: Int,
        snapPreference: Int
    ): Int {
        // Example: box 0..1000 and view 100..300 give centers 500 and 200, so the scroll distance
        // is +300; snapPreference is ignored.
        val boxCenter = (boxEnd - boxStart) / 2 + boxStart
        val elCenter: Int = (viewEnd - viewStart) / 2 + viewStart
        return boxCenter - elCenter
    }
}
