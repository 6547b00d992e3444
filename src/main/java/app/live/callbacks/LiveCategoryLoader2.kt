/*
 * Fetches the live categories for one playlist from the network service and stores them through
 * the view model's DAO. load builds a callback that carries the playlist id and index. On success
 * the callback tags each category with that id, inserts the tagged list and passes the untagged
 * list to hideAdultCategories, all on an IO coroutine. On error it posts an empty list only when
 * the DAO holds no categories for the playlist.
 */
package app.live.callbacks

import androidx.lifecycle.viewModelScope
import app.repository.getLiveCategories
import app.repository.NetworkService
import com.tv.qsmart.model.LiveCategory
import com.tv.qsmart.network.ResponseCallback
import com.tv.qsmart.screen.live.LiveViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LiveCategoryLoader2(
    private val viewModel: LiveViewModel,
    private val url: String,
    @JvmField val index: Int,
    private val playlistId: String
) {
    fun load() {
        // The cast throws ClassCastException if api is any other type.
        val networkService = viewModel.api as NetworkService
        val categoryCallback = LiveCategoryCallback(viewModel, index, playlistId)
        networkService.getLiveCategories(url, categoryCallback)
    }

    class LiveCategoryCallback(
        private val viewModel: LiveViewModel,
        private val index: Int,
        private val playlistId: String
    ) : ResponseCallback<List<LiveCategory>> {
        override fun onSuccess(response: List<LiveCategory>) {
            val categories = response
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                try {
                    // Each copy gets playlistId as its playlistUrl, so the inserted rows are tied
                    // to this playlist rather than to the fetch url.
                    val updatedCategories = categories.map { 
                        it.copy(playlistUrl = this@LiveCategoryCallback.playlistId) 
                    }
                    viewModel.dao.insertCategories(updatedCategories)
                    // This call gets the original response list, not the tagged copies that were
                    // inserted.
                    viewModel.hideAdultCategories(categories, this@LiveCategoryCallback.index)
                } catch (e: Exception) {}
            }
        }

        override fun onError(throwable: Throwable) {
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                val existing = viewModel.dao.getCategoriesByPlaylist(playlistId)
                // Stored categories are left as they are on failure; the empty list is posted only
                // when there is nothing stored to show.
                if (existing.isEmpty()) {
                    viewModel.categoriesLiveData.postValue(emptyList())
                }
            }
        }
    }
}
