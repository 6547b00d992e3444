/*
 * Runnable that moves a NestedScrollView vertically from targetY to currentY, animating large
 * moves and jumping small ones; every mode runs the same steps.
 */
package app.movieinfo

import android.animation.ObjectAnimator
import android.view.animation.DecelerateInterpolator
import androidx.core.widget.NestedScrollView

class NestedScrollAnimator(
    private val scrollView: NestedScrollView,
    private val targetY: Int,
    private val currentY: Int,
    private val mode: Int
) : Runnable {
    // Jumps to targetY first; for larger distances it then animates to currentY.
    override fun run() {
        when (mode) {
            0 -> {
                // The view is first placed at targetY, so any animation starts from there rather
                // than from the current scroll position.
                scrollView.scrollTo(0, targetY)
                // Gaps over 20 pixels animate: targetY 100 and currentY 400 give a 300 px, 400 ms
                // decelerating slide, while 100 to 115 jumps at once.
                if (Math.abs(targetY - currentY) > 20) {
                    // ObjectAnimator drives the scrollY property by name, setting it through the
                    // view's scroll setter on each frame.
                    val animator = ObjectAnimator.ofInt(scrollView, "scrollY", currentY)
                    animator.duration = 400L
                    animator.interpolator = DecelerateInterpolator()
                    animator.start()
                } else {
                    scrollView.scrollTo(0, currentY)
                }
            }
            else -> {
                scrollView.scrollTo(0, targetY)
                if (Math.abs(targetY - currentY) > 20) {
                    val animator = ObjectAnimator.ofInt(scrollView, "scrollY", currentY)
                    animator.duration = 400L
                    animator.interpolator = DecelerateInterpolator()
                    animator.start()
                } else {
                    scrollView.scrollTo(0, currentY)
                }
            }
        }
    }
}
