/*
 * Handles two player buttons by action code: code 0 flips play/pause, and any other code opens
 * text track selection. Each path posts user interaction and the button to focus, then shows the
 * controls.
 */
package app.episodes.ui

import android.view.View
import com.tv.qsmart.screen.epidsode_player.EpisodePlayerActivity

class PlaybackSubtitleClickListener(
    private val activity: EpisodePlayerActivity,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                activity.getViewModel().userInteraction.postValue(1)
                activity.getViewModel().focusedButton.postValue(1)
                // The toggle's checked state means paused, so flipping it to checked pauses
                // whichever player is in use, VLC or Exo.
                val isChecked = !activity.binding.tbPlayPause.isChecked
                activity.binding.tbPlayPause.isChecked = isChecked
                if (isChecked) {
                    if (activity.useVlc) activity.vlcPlayer?.pause() else activity.exoPlayer?.pause()
                } else {
                    if (activity.useVlc) activity.vlcPlayer?.play() else activity.exoPlayer?.play()
                }
                activity.showControls()
            }
            else -> {
                activity.getViewModel().userInteraction.postValue(1)
                // A layout with fewer than 8 buttons focuses index 4; any other layout focuses
                // index 5.
                activity.getViewModel().focusedButton.postValue(if (activity.getViewModel().buttonCount < 8) 4 else 5)
                activity.showTrackSelection("text")
                activity.showControls()
            }
        }
    }
}
