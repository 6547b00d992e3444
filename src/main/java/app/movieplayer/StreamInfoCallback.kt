/*
 * Forwards the outcome of a stream info request to the view model, posting Success or Error to
 * movieInfoState. Because postValue is used, either callback may run off the main thread.
 */
package app.movieplayer

import com.tv.qsmart.model.MovieStreamInfo
import com.tv.qsmart.network.ResponseCallback
import com.tv.qsmart.network.ResponseState
import com.tv.qsmart.screen.movie_player.MoviePlayerViewModel

class StreamInfoCallback(
    val viewModel: MoviePlayerViewModel
) : ResponseCallback<MovieStreamInfo> {
    override fun onSuccess(response: MovieStreamInfo) {
        viewModel.movieInfoState.postValue(ResponseState.Success(response))
    }

    override fun onError(throwable: Throwable) {
        viewModel.movieInfoState.postValue(ResponseState.Error(throwable))
    }
}
