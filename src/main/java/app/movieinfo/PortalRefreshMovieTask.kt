/*
 * Searches the portal's VOD list for one movie and publishes it as the selected stream. refresh
 * blocks on the network: it finds the script name, builds a search request with the shared token
 * and cookies, then scans the returned data array for an entry whose id equals movieId and posts a
 * new MovieStream to the view model. Any exception along the way ends the call with nothing
 * posted.
 */
package app.movieinfo

import com.tv.qsmart.model.MovieStream
import com.tv.qsmart.model.PlayList
import com.tv.qsmart.network.PortalAuthState
import com.tv.qsmart.network.PortalClientFactory
import com.tv.qsmart.network.PortalPhpDetector
import com.tv.qsmart.screen.movieinfo.PortalMovieInfoViewModel
import java.net.URLEncoder
import org.json.JSONObject

class PortalRefreshMovieTask(
    private val viewModel: PortalMovieInfoViewModel,
    private val playList: PlayList,
    private val searchQuery: String,
    private val movieId: Int
) {
    fun refresh() {
        try {
            val context = viewModel.context
            val client = PortalClientFactory.getInstance(context)
            val baseUrl = PortalPhpDetector.getPortalRootBase(playList.url)
            // The cached script name is preferred; detection runs only when none is cached, with
            // an empty callback, and a null result ends the refresh.
            val php = PortalPhpDetector.getCachedPhp(context, playList.url) ?: PortalPhpDetector.detect(context, playList.url) { }
            if (php == null) return
            
            // Token and cookies are read at call time from shared state, so the request carries
            // whatever session is current.
            val token = PortalAuthState.token
            val cookies = PortalAuthState.cookies
            // The query is URL-encoded because it goes into the search parameter.
            val url = "$baseUrl/$php?type=vod&action=get_ordered_list&search=${URLEncoder.encode(searchQuery, "UTF-8")}&JsHttpRequest=1-xml"
            val builder = okhttp3.Request.Builder()
            builder.url(url)
            builder.header("Authorization", "Bearer $token")
            builder.header("Cookie", cookies)
            builder.get()
                
            client.newCall(builder.build()).execute().use { response ->
                val body = response.body?.string() ?: ""
                // The body is parsed only if it contains a quoted js key; an empty or missing body
                // posts nothing, and malformed JSON throws into the catch.
                if (body.contains("\"js\"")) {
                    val wrapper = JSONObject(body)
                    val js = wrapper.optJSONObject("js")
                    val data = js?.optJSONArray("data")
                    if (data != null) {
                         for (i in 0 until data.length()) {
                             val obj = data.optJSONObject(i) ?: continue
                             // Ids arrive as strings, so a non-numeric id becomes null and never
                             // matches; only the first match is posted.
                             if (obj.optString("id").toIntOrNull() == movieId) {
                                 // Apart from id and name, the stream carries only the portal
                                 // command and runtime, with time defaulting to 0 when absent.
                                 val s = MovieStream(movieId, 0, obj.optString("name"), "vod", "", "", "")
                                 s.portalCmd = obj.optString("cmd")
                                 s.portalRuntime = obj.optInt("time", 0)
                                 // postValue hands the stream to the main thread, so observers see
                                 // it after this call, not during it.
                                 viewModel.selectedStream.postValue(s)
                                 break
                             }
                         }
                    }
                }
            }
        } catch (e: Exception) {
            // Silently fail
        }
    }
}
