/*
 * Fills the movie screen's category list: favorites and recently watched entries go ahead of the
 * loaded categories, an adapter is attached, the saved category index is checked, and streams for
 * the selected category are requested.
 */
package app.movie

import app.adapter.MovieCategoryAdapter
import app.helper.AppUtils
import com.tv.qsmart.model.MovieCategory
import com.tv.qsmart.screen.movie.Movie

class MovieCategoriesHandler(private val movie: Movie) : Function1<List<MovieCategory>, Unit> {
    override fun invoke(data: List<MovieCategory>) {
        val categories = ArrayList<MovieCategory>().apply {
            add(MovieCategory("-2", "Favorite"))
            add(MovieCategory("-3", "Recently Watched"))
            addAll(data)
        }

        val flag = Movie.DEFAULT_FLAG
        val catCount = movie.movieViewModel.categoryIndex
        // The saved index counts the two fixed entries too, so with three loaded categories the
        // list has five and a saved index of 7 falls back to 0.
        if (catCount >= categories.size) {
            movie.movieViewModel.categoryIndex = 0
        }

        val adapter = MovieCategoryAdapter(categories, MovieCategorySelectHandler(movie))
        movie.binding.categoryList.adapter = adapter

        val focusState = movie.baseViewModel.creditsLive.value ?: 1
        // A missing focus state counts as 1, which leaves the category adapter unhighlighted.
        if (focusState == 1) {
            adapter.setHighlighted(false)
        }

        // Without a playlist no selection is set and no streams are requested.
        movie.playList?.let { playListData ->
            adapter.setSelectedPosition(movie.movieViewModel.categoryIndex)

            // The selected position is the saved index either way; only the scroll goes to the top
            // on first resume.
            if (movie.firstResume) {
                movie.binding.categoryList.scrollToPosition(0)
            } else {
                val index = movie.movieViewModel.categoryIndex
                movie.binding.categoryList.scrollToPosition(index)
            }

            val selectedCategory = adapter.selectedCategory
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
}
