package app.live.callbacks

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller

class CenterSmoothScroller(
    context: Context
) : LinearSmoothScroller(context) {

    /**
     * Always returns 0.
     */
    override fun getVerticalSnapPreference(): Int {
        return 0
    }

    // Controls the base scroll speed
    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        // Smaller value = faster animation
        return 1f / displayMetrics.densityDpi
    }

    // Centers the item instead of aligning to start
    override fun calculateDtToFit(
        viewStart: Int,
        viewEnd: Int,
        boxStart: Int,
        boxEnd: Int,
        snapPreference: Int
    ): Int {

        val viewCenter = viewStart + (viewEnd - viewStart) / 2
        val boxCenter = boxStart + (boxEnd - boxStart) / 2

        // Positive result moves the view toward the end; e.g. view 100..200 in box 0..1000 gives
        // 500 - 150 = 350.
        return boxCenter - viewCenter
    }
}
