package app.repository

import com.tv.qsmart.model.MovieCategory
import com.tv.qsmart.network.ResponseCallback

class MovieCategoryLoader(
    private val service: NetworkService,
    private val playlistId: String,
    private val callback: ResponseCallback<List<MovieCategory>>
) {
    suspend fun load() {
        try {
            val response = service.clientApi.getMovieCategory(playlistId)
            val categories = response.body().orEmpty()

            // The hidden ids are keyed by service.getPlayListId(), not by the playlistId
            // parameter. Turning them into a set makes each membership check in the filter below a
            // hash lookup.
            val hiddenIds = service.appDatabase.tvDao()
                .getHiddenCategoryIds("movie", service.getPlayListId())
                .toSet()

            val filteredCategories = categories.filterNot { category ->
                category.category_id in hiddenIds
            }

            callback.onSuccess(filteredCategories)
        } catch (e: Exception) {
            callback.onError(e)
        }
    }
}
