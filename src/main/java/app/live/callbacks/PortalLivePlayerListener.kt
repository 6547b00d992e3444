package app.live.callbacks

import android.view.View
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import com.tv.qsmart.screen.live.PortalLive
import com.tv.qsmart.screen.main.MainActivity
import org.videolan.libvlc.MediaPlayer

/**
 * Player listener for the portal live screen (ExoPlayer and libVLC): hides the splash on buffering,
 * ready or error, so a failed stream never leaves the splash up.
 */
class PortalLivePlayerListener(private val portalLive: PortalLive) : Player.Listener, MediaPlayer.EventListener {

    // libVLC's events: Buffering and Playing as buffering/ready, EncounteredError as an error.
    override fun onEvent(event: MediaPlayer.Event) {
        when (event.type) {
            MediaPlayer.Event.Buffering, MediaPlayer.Event.Playing -> onPlaybackStateChanged(Player.STATE_READY)
            MediaPlayer.Event.EncounteredError -> {
                portalLive.binding.playError.text = "Stream Offline"
                portalLive.binding.playError.visibility = View.VISIBLE
                (portalLive.activity as? MainActivity)?.hideSplash()
            }
        }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            Player.STATE_BUFFERING, Player.STATE_READY -> {
                portalLive.binding.playError.visibility = View.GONE
                (portalLive.activity as? MainActivity)?.hideSplash()
            }
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        // Shows the player's own error message; unlike the live screen, no retry is scheduled
        // here.
        portalLive.binding.playError.text = error.message
        portalLive.binding.playError.visibility = View.VISIBLE
        (portalLive.activity as? MainActivity)?.hideSplash()
    }
}
