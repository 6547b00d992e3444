package app.repository

import com.tv.qsmart.model.MovieStreamInfo
import com.tv.qsmart.network.ResponseCallback

class MovieInfoLoader(
    private val service: NetworkService,
    private val movieId: String,
    private val callback: ResponseCallback<MovieStreamInfo>
) {
    suspend fun load() {
        try {
            val movieStreamInfo = service.clientApi.getMovieInfo(movieId)
                .body()

            if (movieStreamInfo != null) {
                callback.onSuccess(movieStreamInfo)
            } else {
                callback.onError(Exception("Empty Data"))
            }
        } catch (e: Exception) {
            // This also catches an exception thrown by onSuccess itself, so onError can run after
            // onSuccess.
            callback.onError(e)
        }
    }
}
