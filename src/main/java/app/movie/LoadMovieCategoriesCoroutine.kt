/*
 * Fetches a playlist's movie categories from the repository, removes those hidden for that
 * playlist, and posts the result to the categories LiveData.
 */
package app.movie

import android.content.Context
import com.tv.qsmart.model.PlayList
import com.tv.qsmart.screen.movie.PortalMovieViewModel

internal suspend fun loadMovieCategories(
    context: Context,
    playList: PlayList,
    viewModel: PortalMovieViewModel
) {
    try {
        var list = viewModel.movieRepository.getMovieCategories(context, playList)
        val hiddenIds = viewModel.tvDao.getHiddenCategoryIds(
            "movie",
            playList.id
        )
        if (hiddenIds.isNotEmpty()) {
            list = list.filter { it.category_id !in hiddenIds }
        }
        viewModel.categories.postValue(list)
    } catch (e: Exception) {
        viewModel.categories.postValue(emptyList())
    }
}
