package app.repository

import com.tv.qsmart.model.MovieCategory
import com.tv.qsmart.network.ResponseCallback

class MovieCategorySettingLoader(
    private val service: NetworkService,
    private val playlistId: String,
    private val callback: ResponseCallback<List<MovieCategory>>
) {
    suspend fun load() {
        try {
            // Hidden categories are kept here, unlike MovieCategoryLoader; a null body gives an
            // empty list.
            val movieCategories = service.clientApi.getMovieCategory(playlistId).body()
            callback.onSuccess(movieCategories.orEmpty())
        } catch (e: Exception) {
            callback.onError(e)
        }
    }
}
