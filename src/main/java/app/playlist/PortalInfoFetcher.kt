/*
 * Queries a portal server in two GET steps and turns the outcome into a status, an expiry and
 * connection counts. First a handshake returns a token, then an account-info request is sent with
 * that token as a Bearer header. The result is written onto the given playlist, saved through the
 * fragment's view model on an IO coroutine, and posted as player info. Each step catches its own
 * exceptions, so the defaults or any partial values are kept. The requests use the blocking
 * execute call, so fetch has to run off the main thread.
 */
package app.playlist

import androidx.lifecycle.viewModelScope
import com.tv.qsmart.model.PlayList
import com.tv.qsmart.model.PlayerInfo
import com.tv.qsmart.model.ServerInfo
import com.tv.qsmart.model.Userinfo
import com.tv.qsmart.network.PortalClientFactory
import com.tv.qsmart.network.ResponseState
import com.tv.qsmart.screen.playlist.PlayListFragment
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Sent as the User-Agent header on both requests, together with the MAC cookie.
 */
private const val PORTAL_USER_AGENT =
    "Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2738 Mobile Safari/533.3"

/**
 * Fetches portal info for a playlist (handshake for a token, then account info),
 * stores it on the playlist and publishes it as player info.
 */
class PortalInfoFetcher(
    @JvmField val fragment: PlayListFragment,
    @JvmField val serverUrl: String,
    @JvmField val playList: PlayList
) {
    suspend fun fetch() {
        // These are the values reported when no step succeeds: a handshake that throws leaves the
        // counts at "0", the expiry at "..." and the status at "Error".
        var loginStatus = "Connection Failed"
        var activeCons = "0"
        var maxCons = "0"
        var expDate = "..."

        try {
            val mac = fragment.macAddress
            // The MAC is URL-encoded because it goes into a cookie value, so "00:1A" is sent as
            // "00%3A1A"; both requests use this same cookie.
            val macCookie = "mac=${URLEncoder.encode(mac, "UTF-8")}; stb_lang=en; timezone=Europe/Kiev;"
            val client = PortalClientFactory.getInstance(fragment.requireContext())

            // 1. Handshake to get token
            var token: String? = null
            val url = "$serverUrl/portal.php?type=stb&action=handshake&JsHttpRequest=1-xml"
            val builder = okhttp3.Request.Builder()
            builder.url(url)
            builder.header("User-Agent", PORTAL_USER_AGENT)
            builder.header("Cookie", macCookie)
            builder.get()
            val request = builder.build()
            try {
                // use closes the response even if JSON parsing throws, and any such error reaches
                // the catch below.
                client.newCall(request).execute().use { response ->
                    val txt = response.body?.string() ?: ""
                    if (response.isSuccessful) {
                        if (txt.isNotEmpty()) {
                            val json = JSONObject(txt)
                            if (json.has("js")) {
                                // optString gives an empty string rather than null when js has no
                                // token, so step 2 still runs in that case.
                                token = json.getJSONObject("js").optString("token")
                            }
                        }
                    } else {
                        // A non-2xx reply is recorded as text such as "HTTP 403", and the token
                        // stays null, so step 2 is skipped.
                        loginStatus = "HTTP ${response.code}"
                    }
                }
            } catch (e: Exception) {
                loginStatus = "Error"
            }

            // 2. Account info with token
            if (token != null) {
                try {
                    val url = "$serverUrl/portal.php?type=account_info&action=get_main_info&JsHttpRequest=1-xml"
                    val builder = okhttp3.Request.Builder()
                    builder.url(url)
                    builder.header("Authorization", "Bearer $token")
                    builder.header("User-Agent", PORTAL_USER_AGENT)
                    builder.header("Cookie", macCookie)
                    builder.get()

                    client.newCall(builder.build()).execute().use { response ->
                        val txt = response.body?.string() ?: ""
                        if (response.isSuccessful && txt.isNotEmpty()) {
                            val json = JSONObject(txt)
                            if (json.has("js")) {
                                val js = json.getJSONObject("js")
                                var dateStr = js.optString("expire_date")
                                // The expiry falls back from expire_date to end_date, then to
                                // phone if it is longer than 5 characters. The literal text "null"
                                // counts as missing here.
                                if (dateStr.isEmpty() || dateStr == "null") {
                                    dateStr = js.optString("end_date")
                                }
                                if (dateStr.isEmpty() || dateStr == "null") {
                                    val phone = js.optString("phone")
                                    if (phone.length > 5) dateStr = phone
                                }
                                activeCons = js.optString("active_cons", "0")
                                // This default is "1", unlike the "0" set at the start. The status
                                // becomes "Active" only when the reply has a js object.
                                maxCons = js.optString("max_connections", "1")
                                loginStatus = "Active"
                                expDate = dateStr
                            }
                        }
                    }
                } catch (e: Exception) {
                    // account info failed; keep the values gathered so far
                }
            }
        } catch (e: Exception) {
            // Overall error
        }

        // This runs whatever happened above, so the playlist always holds the last outcome.
        playList.apply {
            status = loginStatus
            exp_date = expDate
            active_cons = activeCons
            max_connections = maxCons
        }
        val model = fragment.playListViewModel
        // The database write is launched and not awaited, so the post below can happen before it
        // finishes.
        model.viewModelScope.launch(Dispatchers.IO) {
            model.updatePlaylistInDb(playList)
        }

        val info = Userinfo(playList.userName, "", activeCons, expDate, maxCons, loginStatus, emptyList())
        // Posted as Success in every case; the outcome is carried by loginStatus inside Userinfo,
        // and the port is fixed at "80".
        fragment.playListViewModel.playerInfoState.postValue(ResponseState.Success(PlayerInfo(info, ServerInfo(serverUrl, "80", ""))))
    }
}
