package app.live.callbacks

import com.tv.qsmart.model.LiveStream
import com.tv.qsmart.screen.live.LiveViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs after a silent stream refresh succeeded: hands the received streams to
 * the view model, then posts `true` to the category lock state on the main
 * dispatcher.
 */
internal class LiveStreamsSilentRefresh(
    private val viewModel: LiveViewModel,
    private val streams: Array<LiveStream>
) {

    class RefreshDoneNotifier(
        private val viewModel: LiveViewModel
    ) {

        fun run() {
            viewModel.categoryLockState.postValue(true)
        }

    }


    /**
     * Streams are indexed on the caller's dispatcher before the lock state is posted, so observers
     * only see the flag after indexing has finished.
     */
    suspend fun run() {
        viewModel.indexStreams(streams)

        withContext(Dispatchers.Main) {
            RefreshDoneNotifier(viewModel).run()
        }
    }

}
