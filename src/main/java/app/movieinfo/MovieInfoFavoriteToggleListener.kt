/*
 * Click listener where mode 0 flips the favourite check box itself and saves the new state, and
 * any other mode starts the player with true.
 */
package app.movieinfo

import android.view.View
import com.tv.qsmart.screen.movieinfo.MovieInfo

class MovieInfoFavoriteToggleListener(private val movieInfo: MovieInfo, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                // The new state is computed and written first, so the view model and the toast
                // both get the value now shown; with no current stream only the check box changes.
                val newChecked = !movieInfo.binding.favouriteCheck.isChecked
                movieInfo.binding.favouriteCheck.isChecked = newChecked
                
                val stream = movieInfo.currentStream
                if (stream != null) {
                     movieInfo.viewModelLazy.toggleFavorite(stream, newChecked)
                     movieInfo.showToast(if (newChecked) "Added to favorites" else "Removed from favorites")
                }
            }
            else -> {
                movieInfo.startPlayer(true)
            }
        }
    }
}
