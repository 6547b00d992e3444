/*
 * Serves four player buttons by action code: 0 sends a D-pad down press, 1 seeks back, 2 opens
 * audio track selection and any other value runs the back-press dispatcher. Codes 1 and 2 first
 * post user interaction and the button to focus.
 */
package app.episodes.ui

import android.view.KeyEvent
import android.view.View
import com.tv.qsmart.screen.epidsode_player.EpisodePlayerActivity

class PlayerSeekBackClickListener(
    private val activity: EpisodePlayerActivity,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN))
                activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN))
                activity.showControls()
            }
            1 -> {
                activity.getViewModel().userInteraction.postValue(1)
                activity.getViewModel().focusedButton.postValue(0)
                val t = if (activity.useVlc) activity.vlcPlayer?.time ?: 0L else activity.exoPlayer?.currentPosition ?: 0L
                // Seeks 10 s back, not below zero: at 4 000 ms the target is 0.
                val target = (t - 10 * 1000L).coerceAtLeast(0L)
                // VLC takes the target through its time property and Exo through seekTo. With no
                // player of the chosen kind, nothing moves.
                if (activity.useVlc) activity.vlcPlayer?.time = target else activity.exoPlayer?.seekTo(target)
                activity.showControls()
            }
            2 -> {
                activity.getViewModel().userInteraction.postValue(1)
                // Fewer than 8 buttons selects focus index 3; otherwise index 4 is selected.
                activity.getViewModel().focusedButton.postValue(if (activity.getViewModel().buttonCount < 8) 3 else 4)
                activity.showTrackSelection("audio")
                activity.showControls()
            }
            else -> activity.onBackPressedDispatcher.onBackPressed()
        }
    }
}
