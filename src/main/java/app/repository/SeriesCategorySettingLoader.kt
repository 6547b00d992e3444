package app.repository

import com.tv.qsmart.model.SeriesCategory
import com.tv.qsmart.network.ResponseCallback

class SeriesCategorySettingLoader(
    private val service: NetworkService,
    private val playlistId: String,
    private val callback: ResponseCallback<List<SeriesCategory>>
) {
    suspend fun load() {
        try {
            // Hidden categories are kept here, unlike SeriesCategoryLoader; a null body gives an
            // empty list.
            val seriesCategories = service.clientApi.getSeriesCategories(playlistId).body()
            callback.onSuccess(seriesCategories.orEmpty())
        } catch (e: Exception) {
            callback.onError(e)
        }
    }
}
