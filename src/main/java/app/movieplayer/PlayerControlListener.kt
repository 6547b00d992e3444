/*
 * Dispatches a control click by action: 0 shows or hides the metadata overlay, 1 seeks forward 10
 * seconds, and any other value hands playback to an external player. Seeking reads the duration
 * and position from VLC or ExoPlayer according to useVlc and writes the new position back to that
 * same backend.
 */
package app.movieplayer

import android.view.View
import com.tv.qsmart.screen.movie_player.MoviePlayerActivity

class PlayerControlListener(
    val activity: MoviePlayerActivity,
    val action: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val active = MoviePlayerActivity.INITIAL_STATE
        if (action == 0) {
            // A hidden overlay leads to showControls, while a visible one is hidden together with
            // the return button, which may be absent.
            if (activity.binding.metaInfo.visibility == View.GONE) {
                activity.showControls()
                activity.viewModel.pageCount.postValue(1)
                return
            }
            activity.binding.metaInfo.visibility = View.GONE
            activity.binding.btnReturn?.visibility = View.GONE
            return
        }
        if (action == 1) {
            activity.viewModel.pageCount.postValue(1)
            activity.viewModel.currentPage.postValue(2)
            // Either the VLC player or the ExoPlayer is in use, depending on useVlc
            val durationMs = if (activity.useVlc) activity.vlcPlayer?.length ?: 0L else activity.exoPlayer?.duration ?: 0L
            val currentMs = if (activity.useVlc) activity.vlcPlayer?.time ?: 0L else activity.exoPlayer?.currentPosition ?: 0L
            // Skips 10000 ms ahead, capped at the duration once it is known; a missing
            // player counts as 0 for both values.
            val updatedPosition = if (durationMs > 0) (currentMs + 10000).coerceAtMost(durationMs) else currentMs + 10000
            // For example, at 95000 ms of a 100000 ms stream the target 105000 is capped to
            // 100000.
            if (activity.useVlc) {
                activity.vlcPlayer?.setTime(updatedPosition)
            } else {
                activity.exoPlayer?.seekTo(updatedPosition)
            }
            activity.showControls()
            return
        }
        activity.viewModel.pageCount.postValue(1)
        activity.viewModel.currentPage.postValue(5)
        activity.openExternalPlayer()
        activity.showControls()
    }
}
