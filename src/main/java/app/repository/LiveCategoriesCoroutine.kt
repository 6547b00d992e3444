/*
 * Fetches the live categories of one stream type, removes those hidden for the current playlist,
 * and delivers the rest through the callback.
 */
package app.repository

import com.tv.qsmart.model.LiveCategory
import com.tv.qsmart.network.ResponseCallback
import kotlinx.coroutines.launch

internal fun NetworkService.getLiveCategories(
    streamType: String,
    result: ResponseCallback<List<LiveCategory>>
) {
    launch(coroutineContext) {
        try {
            // A null response body is treated as an empty list, so the caller gets onSuccess with
            // nothing rather than an error.
            val body = clientApi.getLiveCategories(streamType).body() ?: emptyList()
            val hiddenCategoryIds =
                appDatabase.tvDao().getHiddenCategoryIds("live", getPlayListId())
            // Categories hidden for the current playlist under "live" are dropped by
            // category_id before delivery.
            val finalList = body.filterNot { hiddenCategoryIds.contains(it.category_id) }
            result.onSuccess(finalList)
        } catch (e: Exception) {
            result.onError(e)
        }
    }
}
