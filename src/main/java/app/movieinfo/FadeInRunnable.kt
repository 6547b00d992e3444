/*
 * Fades a view in and slides it to its resting place. The view ends at alpha 1 and translationX 0
 * over 500 ms after the given delay, so the effect shows only if the caller first sets it
 * transparent or offset.
 */
package app.movieinfo

import android.view.View
import android.view.animation.DecelerateInterpolator

class FadeInRunnable(
    private val view: View,
    private val delay: Long,
    private val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                // Both modes build the same animation.
                view.animate()
                    .alpha(1f)
                    .translationX(0f)
                    .setDuration(500)
                    .setStartDelay(delay)
                    .setInterpolator(DecelerateInterpolator())
                    .start()
            }
            else -> {
                view.animate()
                    .alpha(1f)
                    .translationX(0f)
                    .setDuration(500)
                    .setStartDelay(delay)
                    .setInterpolator(DecelerateInterpolator())
                    .start()
            }
        }
    }
}
