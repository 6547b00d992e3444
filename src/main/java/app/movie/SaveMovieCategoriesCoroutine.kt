/*
 * Replaces a playlist's stored movie categories with the given ones, each copied with the playlist
 * key. It then posts them, minus the hidden ids, to the view model.
 */
package app.movie

import com.tv.qsmart.model.MovieCategory
import com.tv.qsmart.screen.movie.MovieViewModel

internal suspend fun saveMovieCategories(
    playlistKey: String,
    playlistId: Int,
    categories: List<MovieCategory>,
    viewModel: MovieViewModel
) {
    val updated = categories.map { it.copy(playlistUrl = playlistKey) }
    // Deleting before inserting keeps categories that are missing from the new list from lingering
    // in storage.
    viewModel.tvDao.deleteMovieCategoriesByPlaylist(playlistKey)
    viewModel.tvDao.insertMovieCategories(updated)
    val hiddenIds = viewModel.tvDao.getHiddenCategoryIds(
        "movie",
        playlistId
    )
    val result = if (hiddenIds.isNotEmpty()) {
        updated.filter { it.category_id !in hiddenIds }
    } else {
        updated
    }
    viewModel.categories.postValue(result)
}
