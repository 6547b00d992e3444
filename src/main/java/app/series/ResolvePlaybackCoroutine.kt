/*
 * Asks the portal for a playback command and turns it into an absolute stream URL with headers to
 * play it. Direct play-style URLs are returned at once, and any other URL goes through one
 * redirect hop via resolveRedirectOnce, which also decides the headers. An access-denied reply, an
 * empty command or any exception gives null.
 */
package app.series

import android.content.Context
import com.tv.qsmart.model.PlayList
import com.tv.qsmart.network.PortalAuthState
import okhttp3.Headers.Companion.toHeaders
import okhttp3.Request
import org.json.JSONObject

suspend fun PortalSeriesRepository.resolvePlaybackCoroutine(url: String,
        context: Context,
        playList: PlayList,
        base: String): PortalSeriesRepository.PortalPlayback? {
    try {
        val build = Request.Builder().url(url).headers(buildHeaders(context).toHeaders()).get().build()
        // The call runs synchronously, and use closes the response when the block ends.
        val executeCall = client.newCall(build).execute()
        return executeCall.use {
            val str = executeCall.body?.string() ?: ""
            // An access-denied marker in the body clears the stored portal token.
            if (str.contains("UDONTHAVEACCESS")) {
                PortalAuthState.token = null
                return null
            }
            var cmd = JSONObject(str).optJSONObject("js")?.optString("cmd").orEmpty().trim()
            if (cmd.startsWith("ffmpeg ")) cmd = cmd.substringAfter("ffmpeg ").trim()
            if (cmd.isEmpty()) return null
            val d = if (cmd.startsWith("http")) {
                cmd
            } else if (cmd.startsWith("/")) {
                "$base$cmd"
            } else {
                "$base/$cmd"
            }
            // URLs containing these markers skip the redirect check. The base headers are copied
            // into a new map with Referer and Origin set to base and Accept-Encoding set to
            // identity.
            if (d.contains("/play/") || d.contains("movie.php") || d.contains("play_token")) {
                val linkedHashMap = LinkedHashMap(buildHeaders(context))
                linkedHashMap["Referer"] = base
                linkedHashMap["Origin"] = base
                linkedHashMap["Accept-Encoding"] = "identity"
                return PortalSeriesRepository.PortalPlayback(d, linkedHashMap)
            }
            // first is the final URL and second is the status, which is 0 when the request failed.
            val resolveRedirectOnce = resolveRedirectOnce(d, buildHeaders(context))
            val resolvedUrl = resolveRedirectOnce.first
            val statusCode = resolveRedirectOnce.second
            // The base headers are kept only if no redirect happened, the status is not 405 and
            // the URL has no "/play/" or ".php". A redirect to another host gives the minimal Lavf
            // headers instead.
            val headers = if (resolvedUrl == d && statusCode != 405
                    && !resolvedUrl.contains("/play/") && !resolvedUrl.contains(".php")) {
                buildHeaders(context)
            } else {
                linkedMapOf("User-Agent" to "Lavf/56.41.101", "Accept" to "*/*")
            }
            PortalSeriesRepository.PortalPlayback(resolvedUrl, headers)
        }
    } catch (e: Exception) {
        // Failures in the request and in JSON parsing both end here with null.
        return null
    }
}
