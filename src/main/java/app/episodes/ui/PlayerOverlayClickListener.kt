/*
 * Serves four overlay buttons by action code: 0 sends a D-pad up press, 1 toggles the episode
 * list, 2 skips forward and any other value opens an external player. Codes 2 and above post the
 * focused button and user interaction before calling showControls, so the overlay stays up.
 */
package app.episodes.ui

import android.view.KeyEvent
import android.view.View
import com.tv.qsmart.screen.epidsode_player.EpisodePlayerActivity

/**
 * Consolidated click listener for the player overlay buttons (action via param).
 */
class PlayerOverlayClickListener(
    private val activity: EpisodePlayerActivity,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> { // move focus up
                // Sending both key-down and key-up makes the activity treat this as one full D-pad
                // press, moving focus up.
                activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP))
                activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP))
                activity.showControls()
            }
            1 -> { // episode list toggle
                // When the list is hidden, this branch does not make the list visible; it only
                // shows the controls and reports interaction. When the list is shown, it hides the
                // list and its decorations without refreshing the controls.
                if (activity.binding.svEpisodes.visibility == View.GONE) {
                    activity.showControls()
                    activity.getViewModel().userInteraction.postValue(1)
                } else {
                    activity.binding.svEpisodes.visibility = View.GONE
                    activity.binding.ivEpisodesBackground?.visibility = View.GONE
                    activity.binding.ivEpisodesShadow?.visibility = View.GONE
                    activity.binding.ivEpisodesArrow?.visibility = View.GONE
                }
            }
            2 -> { // fast forward
                activity.getViewModel().userInteraction.postValue(1)
                activity.getViewModel().focusedButton.postValue(2)
                // With no player, both values fall back to 0, so the target is min(10 000, 0) = 0.
                val d = if (activity.useVlc) activity.vlcPlayer?.length ?: 0L else activity.exoPlayer?.duration ?: 0L
                val t = if (activity.useVlc) activity.vlcPlayer?.time ?: 0L else activity.exoPlayer?.currentPosition ?: 0L
                // Skips 10 s ahead, clamped against the duration; at 50 000 ms of 55 000 ms the
                // target is 55 000.
                val target = (t + 10 * 1000L).coerceAtMost(d)
                if (activity.useVlc) activity.vlcPlayer?.setTime(target) else activity.exoPlayer?.seekTo(target)
                activity.showControls()
            }
            else -> {
                activity.getViewModel().userInteraction.postValue(1)
                activity.getViewModel().focusedButton.postValue(if (activity.getViewModel().buttonCount < 8) 3 else 5)
                activity.openExternalPlayer()
                activity.showControls()
            }
        }
    }
}
