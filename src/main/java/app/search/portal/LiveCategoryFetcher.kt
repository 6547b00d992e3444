package app.search.portal

import app.repository.NetworkService
import com.tv.qsmart.screen.search.SearchViewModel
import app.repository.getLiveCategories

class LiveCategoryFetcher(
    private val viewModel: SearchViewModel,
    private val playlistId: String,
    private val url: String,
) {
    suspend fun fetch() {
        // Cached categories are shown first, then refreshed from the network
        val existing = viewModel.tvDao.getCategoriesByPlaylist(playlistId)
        if (existing.isNotEmpty()) {
            viewModel.liveCategoriesState.postValue(existing)
        }
        val repository = viewModel.repository as NetworkService
        // The request runs on the repository's own scope, started by getLiveCategories. The cached
        // list goes to the callback so errors can be judged by whether anything was already shown.
        repository.getLiveCategories(url, LiveCategoryCallback(viewModel, playlistId, existing))
    }
}
