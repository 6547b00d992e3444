/*
 * Reacts to ExoPlayer events by updating the activity's UI and playback state. The error layout is
 * hidden while idle, buffering or ready and shown on a playback error. Once ready, it stores the
 * duration in seconds and as formatted text, sets pendingResume, and then calls applyPendingSeek.
 * Video size changes set a resolution badge.
 */
package app.movieplayer

import android.view.View
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import app.helper.AppUtils
import com.tv.qsmart.screen.movie_player.MoviePlayerActivity

class PlayerEventListener(val activity: MoviePlayerActivity) : Player.Listener {
    override fun onPlaybackStateChanged(state: Int) {
        when (state) {
            Player.STATE_BUFFERING, Player.STATE_IDLE -> {
                activity.binding.errorLayout.visibility = View.GONE
            }
            Player.STATE_READY -> {
                activity.binding.errorLayout.visibility = View.GONE
                activity.pendingResume = true
                val duration = activity.exoPlayer?.duration ?: 0L
                // ExoPlayer reports a negative C.TIME_UNSET while the duration is unknown, so the
                // earlier stored values are kept in that case.
                if (duration > 0) {
                    activity.durationSeconds = duration / 1000
                    activity.durationText = AppUtils.formatDuration(duration)
                }
                activity.applyPendingSeek()
            }
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        activity.binding.errorLayout.visibility = View.VISIBLE
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        val height = videoSize.height
        // Resolution badge by video height; nothing is shown for an unknown height
        val resolution = when {
            // A 1080-pixel-high video maps to FHD, and a 720-pixel one to HD.
            height >= 1600 -> "UHD"
            height >= 721 -> "FHD"
            height >= 600 -> "HD"
            height > 0 -> "SD"
            else -> null
        }
        if (resolution != null) {
            activity.binding.resolutionLabel.text = resolution
            activity.binding.resolutionLabel.visibility = View.VISIBLE
        }
    }
}
