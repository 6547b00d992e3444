/*
 * Switches the movie screen between its loading and loaded views as the received flag changes.
 */
package app.movie

import android.view.View
import com.tv.qsmart.screen.movie.Movie

class MovieLoadingHandler(private val movie: Movie) : Function1<Boolean, Unit> {
    override fun invoke(loading: Boolean) {
        if (loading) {
            val flag = Movie.DEFAULT_FLAG
            movie.showLoadingState()
            movie.binding.streamList.isEnabled = false
        } else {
            movie.binding.shimmerContainer.stopShimmer()
            movie.binding.shimmerContainer.visibility = View.GONE
            // An empty-content message already on screen keeps the stream list hidden once loading
            // ends.
            if (movie.binding.emptyLayout.visibility != View.VISIBLE) {
                movie.binding.streamList.visibility = View.VISIBLE
            }
            // Both lists are enabled and the category list set to full opacity whatever state
            // loading left them in.
            movie.binding.categoryList.isEnabled = true
            movie.binding.streamList.isEnabled = true
            movie.binding.categoryList.alpha = 1.0f
        }
    }
}
