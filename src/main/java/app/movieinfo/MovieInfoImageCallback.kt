/*
 * Glide listener for the movie-info image that, on either outcome, posts a follow-up action to the
 * screen's handler.
 */
package app.movieinfo

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.tv.qsmart.screen.movieinfo.MovieInfo

@Suppress("MagicNumber")
internal class MovieInfoImageCallback(private val movieInfo: MovieInfo) : RequestListener<Drawable> {

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        ds: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        // Posting through the handler runs the action on that handler's thread rather than inside
        // the Glide callback.
        val action = MovieInfoDelayedAction(movieInfo, 3)
        movieInfo.handler.post(action)
        // Returning false lets Glide go on and set the drawable on its target as usual.
        return false
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        // A failed load posts a visibility action instead of the delayed action; returning false
        // keeps Glide's normal failure handling.
        val action = MovieInfoVisibilityAction(movieInfo, 2)
        movieInfo.handler.post(action)
        return false
    }
}
