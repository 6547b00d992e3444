package app.repository

import com.tv.qsmart.model.SeriesStreamInfo
import com.tv.qsmart.network.ResponseCallback

class SeriesInfoFetcher(
    private val service: NetworkService,
    private val seriesId: String,
    private val callback: ResponseCallback<SeriesStreamInfo>
) {
    suspend fun load() {
        try {
            val seriesStreamInfo = service.clientApi.getSeriesStreamMeta(seriesId)
                .body()

            if (seriesStreamInfo != null) {
                callback.onSuccess(seriesStreamInfo)
            } else {
                callback.onError(Exception("Empty Data"))
            }
        } catch (e: Exception) {
            // This also catches an exception thrown by onSuccess, so onError may follow a success
            // call.
            callback.onError(e)
        }
    }
}
