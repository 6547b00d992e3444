/*
 * Forwards the outcome of a series stream request to the view model's seriesStreamInfo, wrapped as
 * a Success or an Error ResponseState.
 */
package app.episode

import com.tv.qsmart.model.SeriesStreamInfo
import com.tv.qsmart.network.ResponseCallback
import com.tv.qsmart.network.ResponseState
import com.tv.qsmart.screen.season.EpisodeViewModel

class SeriesStreamCallback(private val viewModel: EpisodeViewModel) : ResponseCallback<SeriesStreamInfo> {
    override fun onError(throwable: Throwable) {
        // Posting rather than setting lets this callback fire from any thread.
        viewModel.seriesStreamInfo.postValue(ResponseState.Error(throwable))
    }

    override fun onSuccess(response: SeriesStreamInfo) {
        viewModel.seriesStreamInfo.postValue(ResponseState.Success(response))
    }
}
