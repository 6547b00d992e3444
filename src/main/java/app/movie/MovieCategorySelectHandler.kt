/*
 * Reacts to the user picking a category: it clears search focus, moves focus state 2 back to 1,
 * shows the loading state and requests streams for the picked id.
 */
package app.movie

import android.view.View
import app.helper.AppUtils
import com.tv.qsmart.model.MovieCategory
import com.tv.qsmart.screen.movie.Movie

class MovieCategorySelectHandler(private val movie: Movie) : Function1<MovieCategory, Unit> {
    override fun invoke(selectedCategory: MovieCategory) {
        movie.binding.searchEdit.clearFocus()

        if (movie.baseViewModel.creditsLive.value == 2) {
            movie.baseViewModel.creditsLive.postValue(1)
        }

        // Without a playlist the handler stops after the focus changes, so no loading state is
        // shown.
        val playListData = movie.playList ?: return
        movie.showLoadingState()
        movie.binding.emptyLayout.visibility = View.GONE
        movie.binding.streamList.visibility = View.VISIBLE

        // The ids -2 and -3 call their own view-model methods, -1 gets a URL built from the
        // playlist alone, and any other id gets a per-category URL.
        when (selectedCategory.category_id) {
            "-1" -> movie.movieViewModel.loadMovieStreams(
                AppUtils.getVodStreamsUrl(playListData)
            )

            "-2" -> movie.movieViewModel.getFavouriteStream()
            "-3" -> movie.movieViewModel.getRecentlyWatchedMovies()
            else -> movie.movieViewModel.fetchMovieStreams(
                AppUtils.getVodStreamsByCategoryUrl(playListData, selectedCategory)
            )
        }
    }
}
