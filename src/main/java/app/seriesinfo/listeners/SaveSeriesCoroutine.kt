/*
 * Stores a series through the DAO under the current playlist id. It does nothing when there is no
 * playlist or the id is 0, and any exception is dropped silently.
 */
package app.seriesinfo.listeners

import com.tv.qsmart.model.SeriesStream
import com.tv.qsmart.screen.seriesinfo.PortalSeriesInfoViewModel

suspend fun PortalSeriesInfoViewModel.saveSeriesToDb(series: SeriesStream) {
    try {
        val listId = sessionPlayList.currentPlayList?.id ?: 0
        if (listId == 0) return
        // copy leaves the caller's series unchanged and sets playlistId on the stored copy.
        dao.insertSeries(series.copy(playlistId = listId))
        series.series_id
    } catch (e: Exception) {
    }
}
