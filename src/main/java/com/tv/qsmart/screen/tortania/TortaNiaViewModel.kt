/*
 * Finds catch-up addresses for a channel's programmes. For portal playlists, getPortalArchiveUrl
 * logs in through the shared repository and asks the portal's PHP endpoint, on an IO coroutine, to
 * create an archive link. It then posts the cleaned address, or null, to archiveUrl for observers.
 * For Xtream playlists, xtreamArchiveUrl builds the timeshift address from the EPG entry alone,
 * with no network call.
 */
package com.tv.qsmart.screen.tortania

import android.app.Application
import android.content.SharedPreferences
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.helper.stringPreference
import com.tv.qsmart.model.EpgData
import app.live.callbacks.PortalLiveRepository
import app.repository.NetworkService
import com.tv.qsmart.db.dao.TvDao
import com.tv.qsmart.model.PlayList
import com.tv.qsmart.network.PortalAuthState
import com.tv.qsmart.network.PortalPhpDetector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Request
import org.json.JSONObject
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Locale

class TortaNiaViewModel(
    application: Application,
    preferences: SharedPreferences,
    private val tvDao: TvDao,
    networkService: NetworkService
) : AndroidViewModel(application) {
    val selectedTab = MutableLiveData(1)
    val selectedChannel = MutableLiveData(1)
    val maxCount = 3
    var externalPlayerUri by preferences.stringPreference("EXTERNAL_PLAYER", "")
    val archiveUrl = MutableLiveData<String?>()
    val epgData = MutableLiveData<List<EpgData>>()
    /**
     * Shared by the portal calls below: it authenticates, resolves the PHP path and supplies the
     * HTTP client.
     */
    val repository = PortalLiveRepository(application, tvDao)
    fun getPortalArchiveUrl(playList: PlayList, streamId: String, epgId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val ctx = getApplication<Application>()
            // Runs on the IO dispatcher because the login and the request below block; a failed
            // login yields a null address.
            val url = if (repository.authenticate(ctx, playList)) {

                val baseUrl = PortalPhpDetector.getPortalRootBase(playList.url)
                val phpPath = repository.resolvePortalPhp(playList)
                if (phpPath != null) {

                    // An epgId without an underscore gets the stream id appended, so epgId 42 on
                    // stream 7 asks for auto /media/42_7.ts, URL-encoded as the cmd parameter.
                    val _archiveUrl = "$baseUrl/$phpPath?type=tv_archive&action=create_link&cmd=" + URLEncoder.encode("auto /media/${if (!epgId.contains("_")) "${epgId}_$streamId" else epgId}.ts","UTF-8") + "&series=&forced_storage=undefined&disable_ad=0&JsHttpRequest=1-xml"
                    try {
                        val request = Request.Builder()
                            .url(_archiveUrl)
                            .apply {
                                // The token is read when the request is built, after authenticate
                                // has returned true.
                                header("Authorization", "Bearer ${PortalAuthState.token}")
                                header("User-Agent", "Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2738 Mobile Safari/533.3")
                                header("Cookie", PortalLiveRepository.buildCookieHeader(ctx))
                                get()
                            }
                            .build()
                        // This is a blocking call; a missing body becomes null and takes the null
                        // branch, and a JSON parse error is caught below.
                        val response = repository.client.newCall(request).execute().body?.string()?.trim()
                        if (!response.isNullOrEmpty() && response.contains("\"cmd\"")) {
                            val cmd = JSONObject(response).optJSONObject("js")?.optString("cmd")
                            if (!cmd.isNullOrEmpty()) {
                                // The portal returns a player command; keep only the stream address
                                cmd.replace("ffmpeg ", "").replace("auto ", "").trim()
                            } else null
                        } else null
                    } catch (e: Exception) {
                        null
                    }
                } else null
            } else null
            // The value is posted rather than set because this runs off the main thread; every
            // failure posts null.
            archiveUrl.postValue(url)
        }
    }

    companion object {
        /**
         * The Xtream archive (timeshift) address of [epg] on channel [streamId], built like the
         * panel's live addresses: `<url>/timeshift/<user>/<pass>/<minutes>/<yyyy-MM-dd:HH-mm>/<id>.ts`,
         * the start in the panel's own time as the EPG gives it. Null when the programme has no
         * readable start or length.
         */
        @JvmStatic
        fun xtreamArchiveUrl(playList: PlayList, streamId: String, epg: EpgData): String? {
            val serverTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
            // A missing or unreadable start makes the whole address null.
            val startDate = try { serverTime.parse(epg.start ?: "") } catch (e: Exception) { null } ?: return null
            val startTs = epg.start_timestamp?.toLongOrNull()
            val stopTs = epg.stop_timestamp?.toLongOrNull()
            // Numeric timestamps come first, so start_timestamp 1000 and stop_timestamp 4600 give
            // 3600 seconds; the end text is used only when either timestamp is missing or not a
            // number.
            val seconds = if (startTs != null && stopTs != null) {
                stopTs - startTs
            } else {
                val endDate = try { serverTime.parse(epg.end ?: "") } catch (e: Exception) { null } ?: return null
                (endDate.time - startDate.time) / 1000
            }
            if (seconds <= 0) return null
            // Parsing and formatting use the same default time zone, so the panel's clock time
            // passes through unchanged and is only rewritten as yyyy-MM-dd:HH-mm.
            val start = SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.US).format(startDate)
            // The length is given in whole minutes: 3600 seconds gives 60, and 5430 gives 90.
            return "${playList.url}/timeshift/${playList.userName}/${playList.password}/${seconds / 60}/$start/$streamId.ts"
        }
    }
}
