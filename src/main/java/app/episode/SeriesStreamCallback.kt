package app.episode

import com.tv.qsmart.model.SeriesStreamInfo
import com.tv.qsmart.network.ResponseCallback
import com.tv.qsmart.network.ResponseState
import com.tv.qsmart.screen.season.EpisodeViewModel

/**
 * Posts from any thread; observers receive the state on the main thread.
 */
class SeriesStreamCallback(private val viewModel: EpisodeViewModel) : ResponseCallback {
    override fun onError(e: Throwable) {
        viewModel.seriesStreamInfo.postValue(ResponseState.Error(e))
    }

    override fun onSuccess(response: Any) {
        // The cast throws if the response is not a SeriesStreamInfo.
        viewModel.seriesStreamInfo.postValue(ResponseState.Success(response as SeriesStreamInfo))
    }
}
