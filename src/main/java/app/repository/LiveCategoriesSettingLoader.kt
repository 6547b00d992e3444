/*
 * Fetches the live categories for playlistId and passes them to callback.onSuccess. A null
 * response body is delivered as an empty list, and any thrown exception goes to onError.
 */
package app.repository

import com.tv.qsmart.model.LiveCategory
import com.tv.qsmart.network.ResponseCallback

class LiveCategoriesSettingLoader(
    private val service: NetworkService,
    private val playlistId: String,
    private val callback: ResponseCallback<List<LiveCategory>>
) {
    suspend fun load() {
        try {
            val liveCategories = service.clientApi.getLiveCategories(playlistId).body()
            callback.onSuccess(liveCategories.orEmpty())
        } catch (e: Exception) {
            callback.onError(e)
        }
    }
}
