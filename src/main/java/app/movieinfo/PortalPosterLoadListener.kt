/*
 * Glide listener for a poster load on PortalMovieInfo that posts a follow-up action to that
 * screen's handler on success or failure.
 */
package app.movieinfo

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.tv.qsmart.screen.movieinfo.PortalMovieInfo

class PortalPosterLoadListener(
    private val portalMovieInfo: PortalMovieInfo
) : RequestListener<Drawable> {

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        // Posting through the handler runs the action later on the handler's thread rather than
        // inside Glide's callback.
        portalMovieInfo.handler.post(PortalMovieInfoDelayedAction(portalMovieInfo, 4))
        // Returning false in both callbacks lets Glide go on to update the target as usual.
        return false
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
         // Failure posts a different action class with mode 3 instead.
         portalMovieInfo.handler.post(PortalMovieInfoVisibilityAction(portalMovieInfo, 3))
        return false
    }
}
