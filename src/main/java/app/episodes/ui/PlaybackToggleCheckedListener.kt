/*
 * Maps the play/pause toggle to the active player: checked pauses and unchecked resumes, choosing
 * the VLC player when useVlc is set and the Exo player otherwise.
 */
package app.episodes.ui

import android.widget.CompoundButton
import com.tv.qsmart.screen.epidsode_player.EpisodePlayerActivity

class PlaybackToggleCheckedListener(private val activity: EpisodePlayerActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            if (activity.useVlc) activity.vlcPlayer?.pause() else activity.exoPlayer?.pause()
        } else {
            if (activity.useVlc) activity.vlcPlayer?.play() else activity.exoPlayer?.play()
        }
    }
}
