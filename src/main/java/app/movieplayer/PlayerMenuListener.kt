/*
 * Handles a menu click by action: 0 rewinds 10 seconds on the backend that useVlc selects, and 1
 * posts page values and then opens either an external player or the audio track selector. Any
 * other value acts as a back press.
 */
package app.movieplayer

import android.view.View
import com.tv.qsmart.screen.movie_player.MoviePlayerActivity

class PlayerMenuListener(
    val activity: MoviePlayerActivity,
    val action: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val active = MoviePlayerActivity.INITIAL_STATE
        if (action == 0) {
            activity.viewModel.pageCount.postValue(1)
            activity.viewModel.currentPage.postValue(0)
            val currentMs = if (activity.useVlc) activity.vlcPlayer?.time ?: 0L else activity.exoPlayer?.currentPosition ?: 0L
            // Rewinds 10000 ms; at 4000 ms the raw value is -6000, which is raised to 0
            // instead of seeking before the start.
            val updatedPosition = (currentMs - 10000).coerceAtLeast(0L)
            if (activity.useVlc) {
                activity.vlcPlayer?.setTime(updatedPosition)
            } else {
                activity.exoPlayer?.seekTo(updatedPosition)
            }
            activity.showControls()
            return
        }
        if (action == 1) {
            activity.viewModel.pageCount.postValue(1)
            activity.viewModel.currentPage.postValue(3)
            // A maxPages below 6, such as 5, opens the external player, while 6 or more shows the
            // audio tracks.
            if (activity.viewModel.maxPages < 6) {
                activity.openExternalPlayer()
            } else {
                activity.showTrackSelector("audio")
            }
            activity.showControls()
            return
        }
        // This path skips the page updates and the showControls call that the other actions make.
        activity.onBackPressedDispatcher.onBackPressed()
    }
}
