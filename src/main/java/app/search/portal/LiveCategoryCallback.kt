/*
 * Takes the live category list for a playlist and stores it through insertLiveCategories on an IO
 * coroutine in the view model scope. The categories cached before the request are held for the
 * error path.
 */
package app.search.portal

import androidx.lifecycle.viewModelScope
import com.tv.qsmart.model.LiveCategory
import com.tv.qsmart.network.ResponseCallback
import com.tv.qsmart.screen.search.SearchViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class LiveCategoryCallback(
    private val viewModel: SearchViewModel,
    private val playlistId: String,
    private val categories: List<LiveCategory>,
) : ResponseCallback<List<LiveCategory>> {
    override fun onSuccess(response: List<LiveCategory>) {
        response.let { list ->
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                list.insertLiveCategories(viewModel, playlistId)
            }
        }
    }
    override fun onError(error: Throwable) {
        if (categories.isEmpty()) Timber.tag("SearchViewModel")
    }
}
