/*
 * Glide listener for a poster load in PortalSeriesInfo that reports the outcome back through the
 * activity's handler. On success it posts a PortalSeriesInfoRunnable with mode 2. On failure it
 * posts a PortalSeriesInfoImageRunnable with mode 3.
 */
package app.seriesinfo.listeners

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.tv.qsmart.screen.seriesinfo.PortalSeriesInfo

class PosterLoadListener(private val info: PortalSeriesInfo) : RequestListener<Drawable> {
    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        info.handler.post(PortalSeriesInfoRunnable(info, 2))
        // Returning false lets Glide go on to set the drawable on the target as usual.
        return false
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        info.handler.post(PortalSeriesInfoImageRunnable(info, 3))
        // Returning false here also lets Glide carry on with its normal failure handling for the
        // target.
        return false
    }
}
