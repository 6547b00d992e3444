package app.repository

import com.tv.qsmart.model.SeriesCategory
import com.tv.qsmart.network.ResponseCallback

class SeriesCategoryLoader(
    private val service: NetworkService,
    private val playlistId: String,
    private val callback: ResponseCallback<List<SeriesCategory>>
) {
    suspend fun load() {
        try {
            val response = service.clientApi.getSeriesCategories(playlistId)
            val categories = response.body().orEmpty()

            // The hidden ids are looked up with service.getPlayListId() rather than the playlistId
            // parameter. As a set, they give hashed membership checks in the filter below.
            val hiddenIds = service.appDatabase.tvDao()
                .getHiddenCategoryIds("series", service.getPlayListId())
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
