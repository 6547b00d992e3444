/*
 * Smooth-scrolls a RecyclerView so the target item ends up centred, at 60 divided by screen dpi
 * milliseconds per pixel, taking 1.5 times the base scroll time.
 */
package app.episodes.ui

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller

class CenterSmoothScroller(context: Context?) : LinearSmoothScroller(context) {

    override fun getVerticalSnapPreference(): Int = SNAP_TO_ANY

    // Puts the centre of the target view at the centre of the box
    override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
        // Example: box 0–1000 and view 100–300 give 500 − 200 = 300, so the view moves 300 px
        // toward the box end and its centre lands on 500.
        return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2)
    }

    override fun calculateTimeForScrolling(dx: Int): Int {
        return Math.ceil((super.calculateTimeForScrolling(dx) * 1.5).toDouble()).toInt()
    }

    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        return 60.0f / displayMetrics.densityDpi
    }
}
