package app.movieinfo

import com.tv.qsmart.model.MovieStreamInfo
import com.tv.qsmart.network.ResponseCallback
import com.tv.qsmart.network.ResponseState
import com.tv.qsmart.screen.movieinfo.MovieInfoViewModel

@Suppress("IgnoredParameter")
internal class MovieInfoResponseCallback(private val viewModel: MovieInfoViewModel) :
    ResponseCallback {

    /**
     * A non-MovieStreamInfo response throws ClassCastException instead of posting an error.
     */
    override fun onSuccess(response: Any) {
        val stream = response as MovieStreamInfo
        viewModel.movieInfoState.postValue(ResponseState.Success(stream))
    }

    override fun onError(e: Throwable) {
        viewModel.movieInfoState.postValue(ResponseState.Error(e))
    }
}
