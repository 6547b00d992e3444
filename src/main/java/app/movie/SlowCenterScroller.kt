/*
 * Uses the same centering scroll as CenterScroller but is fifteen times slower per pixel. The
 * item's center is moved onto the center of the visible box.
 */
package app.movie

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller

class SlowCenterScroller(c: Context?) : LinearSmoothScroller(c) {
     override fun getVerticalSnapPreference(): Int{
            return 0
        }

        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // At 320 dpi a pixel takes 15/320, about 0.047 ms, so a 640-pixel move lasts about 30
            // ms.
            return 15f / displayMetrics.densityDpi
        }


        override fun calculateDtToFit(
            viewStart: Int,
            viewEnd: Int,
            boxStart: Int,
            boxEnd: Int,
            snapPreference: Int
        ): Int {
            // Example: box 0..800 and view 600..700 give centers 400 and 650, so the scroll
            // distance is -250.
            val boxCenter = (boxEnd - boxStart) / 2 + boxStart
            val elCenter: Int = (viewEnd - viewStart) / 2 + viewStart
            return boxCenter - elCenter
        }
}
