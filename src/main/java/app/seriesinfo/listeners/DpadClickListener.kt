/*
 * Handles a click in SeriesInfo in one of two modes fixed at construction. Mode 0 turns the click
 * into a D-pad up key press. Any other mode starts EpisodeActivity for the selected series, and a
 * null selected id is sent as 0. The listener keeps no state and reads the activity's fields at
 * click time.
 */
package app.seriesinfo.listeners

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import com.tv.qsmart.screen.season.EpisodeActivity
import com.tv.qsmart.screen.seriesinfo.SeriesInfo

class DpadClickListener(
    private val info: SeriesInfo,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        info.run {
            when (mode) {
                0 -> {
                    // The down and up events are sent as a pair so the activity handles one
                    // complete up-key press, as if it came from the remote.
                    info.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP))
                    info.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP))
                }
                else -> {
                    // Opens the episode screen for the selected series, passed as the series_id
                    // and tmdb_id extras EpisodeActivity reads.
                    startActivity(
                        Intent(this, EpisodeActivity::class.java)
                            .putExtra("series_id", selectedSeriesId ?: 0)
                            .putExtra("tmdb_id", currentStream?.tmdb_id)
                    )
                }
            }
        }
    }
}
