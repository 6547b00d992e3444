/*
 * Shows the cached movie categories for a playlist first, then fetches fresh ones from the network
 * and replaces the cache with them. load reads the DAO, drops the categories hidden for this
 * profile under the "movie" kind, and posts the rest to viewModel.categories. It then hands the
 * URL to the network repository with a callback that filters and posts the reply in the same way
 * and rewrites the stored categories.
 */
package app.movie

import androidx.lifecycle.viewModelScope
import com.tv.qsmart.model.MovieCategory
import com.tv.qsmart.network.ResponseCallback
import com.tv.qsmart.screen.movie.MovieViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MovieCategoryLoader(
	private val viewModel: MovieViewModel,
	private val playlistId: String,
	private val profileId: Int,
	private val url: String
) {
	suspend fun load() {
		val categories = viewModel.tvDao.getMovieCategoriesByPlaylist(playlistId)
		// With an empty cache nothing is posted here, so the shown list waits for the network
		// reply.
		if (categories.isNotEmpty()) {
			val hiddenIds = viewModel.tvDao.getHiddenCategoryIds("movie", profileId)
			val visible =
				if (hiddenIds.isNotEmpty()) {
					categories.filter { !hiddenIds.contains(it.category_id) }
				} else {
					categories
				}
			viewModel.categories.postValue(visible)
		}

		val responseCallback = CategoryResponseCallback(viewModel, playlistId, profileId)
		viewModel.networkRepository.getMovieCategories(url, responseCallback)
	}

	private class CategoryResponseCallback(
		private val viewModel: MovieViewModel,
		private val playlistId: String,
		private val profileId: Int
	) : ResponseCallback<List<MovieCategory>> {
		override fun onError(e: Throwable) {}

		override fun onSuccess(response: List<MovieCategory>) {
			val movies = response

			// Runs on the IO dispatcher in viewModelScope, so it is cancelled with the view model;
			// postValue is used because this is not the main thread.
			viewModel.viewModelScope.launch(Dispatchers.IO) {
				val hiddenIds = viewModel.tvDao.getHiddenCategoryIds("movie", profileId)
				val visible =
					if (hiddenIds.isNotEmpty()) {
						movies.filter { !hiddenIds.contains(it.category_id) }
					} else {
						movies
					}

				viewModel.categories.postValue(visible)
				viewModel.tvDao.deleteMovieCategoriesByPlaylist(playlistId)
				// The whole reply, hidden categories included, is stored, so hiding is applied
				// again on each read.
				viewModel.tvDao.insertMovieCategories(movies.map { it.copy(playlistUrl = playlistId) })
			}
		}
	}
}
