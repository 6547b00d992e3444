/*
 * When the current playlist has no stored movies, resets the selected category to the first one;
 * returns at once if no playlist is selected.
 */
package app.movie

import com.tv.qsmart.screen.movie.MovieViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun checkAndForceCategoryReset(
    viewModel: MovieViewModel
) {
    val currentPlaylistId = viewModel.sessionPlayList.currentPlayList?.id ?: return
    val movieCount = viewModel.tvDao.getMovieCount(currentPlaylistId)
    if (movieCount == 0) {
        // Only the index write switches to the main thread; the count query runs on the caller's
        // dispatcher.
        withContext(Dispatchers.Main) {
            viewModel.categoryIndex = 0
        }
    }
}
