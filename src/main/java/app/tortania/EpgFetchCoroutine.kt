package app.tortania

import app.helper.AppUtils
import com.tv.qsmart.model.EpgData
import com.tv.qsmart.model.LiveStream
import com.tv.qsmart.model.PlayList
import com.tv.qsmart.model.SimpleDataTable
import com.tv.qsmart.screen.tortania.TortaNiaViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Loads today's cached table when fromCache is true, otherwise fetches over the network; posts the
 * result to epgData.
 */
suspend fun TortaNiaViewModel.fetchEpgList(fromCache: Boolean, stream: LiveStream, playlist: PlayList) {
    try {
        val epgList: List<EpgData>? = if (fromCache) {
            // The cache key uses the device's local date, so entries change at local midnight.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val date = dateFormat.format(Date())
            // Falls back to stream_id when the EPG channel id is empty; a null epg_channel_id
            // throws and is caught below.
            val channelId = if (stream.epg_channel_id!!.isNotEmpty()) stream.epg_channel_id else stream.stream_id
            repository.getEpgTable(getApplication(), playlist, channelId, date)
        } else {
            val url = AppUtils.getLiveStreamInfoUrl(playlist, stream)
            val httpClient = ya.v_2()
            val requestBuilder = ya.x_2.a_2()
            requestBuilder.h(url)
            val response = httpClient.b(requestBuilder.a()).g()
            // An unsuccessful response returns without posting, leaving the previous epgData in
            // place.
            if (!response.c()) return
            val body = response.j?.l()
            val type = object : v5.a_2<SimpleDataTable>() {}.b
            val result = o5.h_2().a(body, type) as SimpleDataTable
            // Missing listings also return without posting.
            result.epg_listings ?: return
        }
        epgData.postValue(epgList)
    } catch (e: Exception) {
        // Any failure, including a parse error, posts a replacement value instead of propagating.
        epgData.postValue(w7.v_2.d)
    }
}
