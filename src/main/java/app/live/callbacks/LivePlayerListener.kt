/*
 * Shows or hides the live screen's error overlay from ExoPlayer state and, on a playback error,
 * stops the player and schedules a reload of the stream.
 */
package app.live.callbacks

import android.view.View
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import com.tv.qsmart.screen.live.Live

class LivePlayerListener(private val live: Live) : Player.Listener {

    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            Player.STATE_BUFFERING, Player.STATE_READY -> live.binding.playError.visibility = View.GONE
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        live.binding.playError.visibility = View.VISIBLE
        live.exoPlayer?.stop()

        // Retry loading the stream after a short delay
        val delay = if (live.restartPending) live.hideDelayMs else 500L
        // Clearing everything queued on retryHandler first leaves only the newest retry when
        // errors repeat.
        live.retryHandler.removeCallbacksAndMessages(null)
        live.retryHandler.postDelayed(LiveStreamLoadRunnable(live, 1), delay)
    }
}
