/*
 * Wraps the outcome of the movie-info request in a ResponseState and posts it to the view model's
 * movieInfoState.
 */
package app.movieinfo

import com.tv.qsmart.model.MovieStreamInfo
import com.tv.qsmart.network.ResponseCallback
import com.tv.qsmart.network.ResponseState
import com.tv.qsmart.screen.movieinfo.MovieInfoViewModel

@Suppress("IgnoredParameter")
internal class MovieInfoResponseCallback(private val viewModel: MovieInfoViewModel) :
    ResponseCallback<MovieStreamInfo> {

    override fun onSuccess(response: MovieStreamInfo) {
        val stream = response
        viewModel.movieInfoState.postValue(ResponseState.Success(stream))
    }

    /**
     * The throwable itself is carried in the Error state, so observers can inspect it.
     */
    override fun onError(throwable: Throwable) {
        viewModel.movieInfoState.postValue(ResponseState.Error(throwable))
    }
}
