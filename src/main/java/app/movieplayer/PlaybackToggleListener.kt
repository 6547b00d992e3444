/*
 * Runs one of two click actions chosen by action: 0 toggles playback on whichever backend useVlc
 * selects, and any other value opens the text track selector. Each path posts page values to the
 * view model and ends by showing the controls.
 */
package app.movieplayer

import android.view.View
import com.tv.qsmart.screen.movie_player.MoviePlayerActivity

class PlaybackToggleListener(
    val activity: MoviePlayerActivity,
    val action: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val active = MoviePlayerActivity.INITIAL_STATE
        if (action == 0) {
            activity.viewModel.pageCount.postValue(1)
            activity.viewModel.currentPage.postValue(1)
            // After the click the toggle's checked state equals paused, so a click on an unchecked
            // toggle pauses playback.
            val paused = !activity.binding.tbPlay.isChecked
            activity.binding.tbPlay.isChecked = paused
            if (paused) {
                if (activity.useVlc) activity.vlcPlayer?.pause() else activity.exoPlayer?.pause()
            } else {
                if (activity.useVlc) activity.vlcPlayer?.play() else activity.exoPlayer?.play()
            }
            activity.showControls()
            return
        }
        activity.viewModel.pageCount.postValue(1)
        activity.viewModel.currentPage.postValue(4)
        activity.showTrackSelector("text")
        activity.showControls()
    }
}
