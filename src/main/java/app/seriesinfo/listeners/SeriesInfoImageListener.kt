/*
 * Glide listener for the series screen that posts follow-up work to the main handler. A ready
 * image posts SeriesInfoImageRunnable kind 2, which fades the title logo in. A failed load posts
 * SeriesInfoUiRunnable kind 2, which hides the logo.
 */
package app.seriesinfo.listeners

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.tv.qsmart.screen.seriesinfo.SeriesInfo

class SeriesInfoImageListener(private val seriesInfo: SeriesInfo) :  RequestListener<Drawable> {
    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        ds: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        seriesInfo.mainHandler.post(SeriesInfoImageRunnable(seriesInfo, 2))
        // Returning false lets Glide go on to set the drawable on the target itself.
        return false
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        seriesInfo. mainHandler.post(SeriesInfoUiRunnable(seriesInfo,2))
        return false
    }

}
