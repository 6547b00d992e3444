/*
 * Click listener where mode 0 hands a back press to the screen's back dispatcher and any other
 * mode sends a complete up-arrow press.
 */
package app.movieinfo

import android.view.KeyEvent
import android.view.View
import com.tv.qsmart.screen.movieinfo.MovieInfo

class MovieInfoKeyDispatchListener(private val movieInfo: MovieInfo, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                movieInfo.onBackPressedDispatcher.onBackPressed()
            }
            else -> {
                // Sending down then up lets the screen's key handling treat this as one up press.
                movieInfo.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP))
                movieInfo.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP))
            }
        }
    }
}
