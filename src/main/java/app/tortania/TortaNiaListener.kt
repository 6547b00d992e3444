/*
 * A player listener that moves to the next event when playback reaches the end, and shows any
 * playback error as a long toast with the error message.
 */
package app.tortania

import android.widget.Toast
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import com.tv.qsmart.screen.tortania.TortaNiaActivity

class TortaNiaListener(private val activity: TortaNiaActivity) : Player.Listener {
    override fun onPlaybackStateChanged(playbackState: Int) {
        if (playbackState == Player.STATE_ENDED) {
            activity.showNextEvent()
        }
    }
    
    override fun onPlayerError(error: PlaybackException) {
        Toast.makeText(activity, "Playback Error: ${error.message}", Toast.LENGTH_LONG).show()
    }
}
