/*
 * Loads one category's live streams, first from the local DAO in 500-row pages and then from the
 * network. Whichever source yields data is passed to indexStreams, and then true is posted to
 * categoryLockState. The network callback also stores the response with StreamPlaylistSaver, and
 * it posts true on error as well.
 */
package app.live.callbacks

import androidx.lifecycle.viewModelScope
import com.tv.qsmart.model.LiveStream
import com.tv.qsmart.network.ResponseCallback
import com.tv.qsmart.screen.live.LiveViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LiveStreamsLoader(
    private val viewModel: LiveViewModel,
    private val categoryId: String,
    private val url: String
) {
    suspend fun load() {
        try {
            val totalCount = viewModel.dao.getStreamsCount(categoryId)

            if (totalCount > 0) {
                val allChannels = mutableListOf<LiveStream>()
                val chunkSize = 500

                // Pages through the cached rows by offset; for 1201 rows the starts are 0, 500 and
                // 1000, and the last chunk holds 201.
                for (start in 0 until totalCount step chunkSize) {
                    val chunk = viewModel.dao.getLiveStreamsChunked(categoryId, chunkSize, start)
                    allChannels.addAll(chunk)
                }

                viewModel.indexStreams(allChannels.toTypedArray())

                withContext(Dispatchers.Main) {
                    viewModel.categoryLockState.postValue(true)
                }
            }
        } catch (e: Exception) {
            // Local failures fall through to the network fetch below
        }

        // Runs even after a cache load succeeds, so indexStreams can be called twice, once per
        // source.
        viewModel.api.fetchLiveStreamMeta(LiveStreamsCallback(viewModel, categoryId), url)
    }

    class LiveStreamsCallback(
        private val viewModel: LiveViewModel,
        private val categoryId: String
    ) : ResponseCallback<Array<LiveStream>> {
        override fun onSuccess(response: Array<LiveStream>) {
            viewModel.viewModelScope.launch(Dispatchers.Default) {
                viewModel.indexStreams(response)
                withContext(Dispatchers.Main) {
                    viewModel.categoryLockState.postValue(true)
                }
            }
            // Saving runs on IO alongside the indexing on Default, and nothing orders the two
            // coroutines.
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                StreamPlaylistSaver(response, viewModel, categoryId).run()
            }
        }

        override fun onError(e: Throwable) {
            viewModel.viewModelScope.launch(Dispatchers.Main) {
                viewModel.categoryLockState.postValue(true)
            }
        }
    }
}
