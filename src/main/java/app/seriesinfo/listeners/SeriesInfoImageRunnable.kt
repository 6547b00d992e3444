/*
 * Main-thread steps for the series screen, picked by kind. Kind 0 scrolls to the selected entry.
 * Kind 1 loads the image at categoryName into the back image with a cross-fade. Any other kind
 * fades the title logo in over 300 ms.
 */
package app.seriesinfo.listeners

import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.tv.qsmart.screen.seriesinfo.SeriesInfo

class SeriesInfoImageRunnable(private val seriesInfo: SeriesInfo,private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                seriesInfo.scrollToSelected()
            }

            1 -> {
                val logoUrl = seriesInfo.categoryName
                // The load is skipped when the URL is null or the activity is destroyed or
                // finishing, because the runnable may run after the screen closes and Glide.with
                // rejects a destroyed activity.
                if (logoUrl != null && !seriesInfo.isDestroyed && !seriesInfo.isFinishing) {
                    Glide.with(seriesInfo)
                        .load(logoUrl)
                        .transition(DrawableTransitionOptions.withCrossFade())

                        .into(seriesInfo.binding.ivBack)
                }
            }

            else -> {
                seriesInfo.binding.ivTitleLogo.visibility = View.VISIBLE
                // Alpha starts at 0 so each run replays the full fade.
                seriesInfo.binding.ivTitleLogo.alpha = 0f
                seriesInfo.binding.ivTitleLogo
                    .animate()
                    .alpha(1f)
                    .setDuration(300)
                    .start()
            }

        }
    }
}
