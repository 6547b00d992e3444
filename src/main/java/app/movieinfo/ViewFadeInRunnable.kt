/*
 * Runnable that fades a LinearLayout to full opacity while sliding it back to zero horizontal
 * offset over 500 ms after the given delay.
 */
package app.movieinfo

import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout

class ViewFadeInRunnable(
    private val view: LinearLayout,
    private val delay: Long
) : Runnable {
    override fun run() {
        // Starting alpha and offset are whatever the view holds when this runs.
        view.animate()
            .alpha(1f)
            .translationX(0f)
            .setDuration(500L)
            .setStartDelay(delay)
            .setInterpolator(DecelerateInterpolator())
            .start()
    }
}
