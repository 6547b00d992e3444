/*
 * Click listener whose mode picks the action: mode 0 starts the player with false, mode 1 saves
 * the favourite state shown by the check box, and any other mode sends a full down-arrow press to
 * the screen.
 */
package app.movieinfo

import android.view.KeyEvent
import android.view.View
import com.tv.qsmart.screen.movieinfo.MovieInfo

class MovieInfoFavoriteDispatchListener(private val movieInfo: MovieInfo, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                movieInfo.startPlayer(false)
            }
            1 -> {
                // The check box state is read as it stands, unlike
                // MovieInfoFavoriteToggleListener, which flips it first; with no current stream
                // nothing is saved and no toast appears.
                val checked = movieInfo.binding.favouriteCheck.isChecked
                val stream = movieInfo.currentStream
                if (stream != null) {
                    movieInfo.viewModelLazy.toggleFavorite(stream, checked)
                    movieInfo.showToast(if (checked) "Added to favorites" else "Removed from favorites")
                }
            }
            else -> {
                // Down then up are both sent, so the screen sees one complete key press.
                movieInfo.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN))
                movieInfo.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN))
            }
        }
    }
}
