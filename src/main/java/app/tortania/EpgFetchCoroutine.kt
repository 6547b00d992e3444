/*
 * Loads the EPG for a stream into the view model's epgData, either from the repository's day table
 * for today's date or from the playlist's live-stream info URL. The network path blocks on
 * OkHttp's execute, so it must run off the main thread, and postValue lets the result be set from
 * that thread. A non-success HTTP status or missing epg_listings returns without posting, leaving
 * epgData unchanged, while any thrown exception posts an empty list.
 */
package app.tortania

import app.helper.AppUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tv.qsmart.model.EpgData
import com.tv.qsmart.model.LiveStream
import com.tv.qsmart.model.PlayList
import com.tv.qsmart.model.SimpleDataTable
import com.tv.qsmart.screen.tortania.TortaNiaViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import okhttp3.OkHttpClient
import okhttp3.Request

suspend fun TortaNiaViewModel.fetchEpgList(fromCache: Boolean, stream: LiveStream, playlist: PlayList) {
    try {
        val epgList: List<EpgData>? = if (fromCache) {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            // Today's date is formatted as yyyy-MM-dd in the device's default time zone.
            val date = dateFormat.format(Date())
            // The portal's day table takes the channel's own id.
            val channelId = stream.stream_id
            repository.getEpgTable(getApplication(), playlist, channelId, date)
        } else {
            val url = AppUtils.getLiveStreamInfoUrl(playlist, stream)
            val httpClient = OkHttpClient()
            val requestBuilder = Request.Builder()
            requestBuilder.url(url)
            val response = httpClient.newCall(requestBuilder.build()).execute()
            if (!response.isSuccessful) return
            val body = response.body?.string()
            val type = object : TypeToken<SimpleDataTable>() {}.type
            val result = Gson().fromJson<SimpleDataTable>(body, type)
            // A null epg_listings returns from the whole function, not just from this branch.
            result.epg_listings ?: return
        }
        // A null list from the cache path is posted as it is.
        epgData.postValue(epgList)
    } catch (e: Exception) {
        epgData.postValue(emptyList())
    }
}
