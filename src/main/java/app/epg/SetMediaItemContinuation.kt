/*
 * Loads a URL into the activity's ExoPlayer, starts it once it is prepared and attaches it to the
 * player view, showing any thrown exception's message in playError.
 */
package app.epg

import android.net.Uri
import android.view.View

import androidx.media3.common.MediaItem

import com.tv.qsmart.screen.fullvideo.FullScreenVideoActivity

class SetMediaItemContinuation(
    private val url:String,
    private val activity : FullScreenVideoActivity
    ) {

    operator fun invoke() {
        try {
            val mediaItem =
                MediaItem.Builder().apply {
                    setUri(Uri.parse(url))
                }.build()

            // With a null exoPlayer these calls are skipped, yet the retry count is still reset,
            // the error is cleared and the view is given a null player.
            activity.exoPlayer?.setMediaItem(mediaItem)
            activity.exoPlayer?.prepare()
            activity.exoPlayer?.playWhenReady = true

            activity.retryCount     = 0
            activity.setErrorMessage(null, false)
            activity.binding.playerView.player =
                activity.exoPlayer
        } catch (e: java.lang.Exception) {
            activity.binding.playError.text = e.message
            activity.binding.playError.visibility = View.VISIBLE
        }
    }
}
