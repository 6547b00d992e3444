/*
 * Adapts Player.Listener to two lambdas: errors pass the PlaybackException through and state
 * changes pass the raw Player state int. All other callbacks keep their empty defaults.
 */
package app.live.callbacks

import androidx.media3.common.PlaybackException
import androidx.media3.common.Player

/**
 * A player listener that hands errors and playback states to the two callbacks it was built with.
 */
class PlayerErrorListener(
    private val errorCallback: (PlaybackException) -> Unit,
    private val stateCallback: (Int) -> Unit
) : Player.Listener {

    override fun onPlayerError(error: PlaybackException) {
        errorCallback(error)
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        stateCallback(playbackState)
    }
}
