/*
 * Builds the portal's create_link GET request for a command and sends it on the shared portal HTTP
 * client off the main thread. It then turns the answer's js.cmd into an absolute URL.
 */
package portal

import android.content.Context
import com.tv.qsmart.network.PortalClientFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONObject
import java.net.URLEncoder

/**
 * Asks a portal's create_link for the playable URL of a [cmd], with the session's cookies and
 * Bearer token, as the other portal requests are built.
 */
object PortalLinkCreator {

    /** The link from create_link without its ffmpeg prefix, joined to [baseUrl] when relative; null on failure. */
    suspend fun createLink(
        ctx: Context,
        cmd: String,
        baseUrl: String,
        cookies: String?,
        PHP: String,
        type: String,
        authToken: String?
    ): String? = withContext(Dispatchers.IO) {
        try {
            // The command is URL-encoded; the other query values are sent as fixed literals.
            val url = "$baseUrl/$PHP?type=$type&action=create_link&cmd=${URLEncoder.encode(cmd, "UTF-8")}" +
                "&series=&forced_storage=&disable_ad=0&download=0&force_ch_link_check=0&JsHttpRequest=1-xml"
            val builder = Request.Builder().url(url)
            // Each header is added only when its value is non-empty.
            if (!authToken.isNullOrEmpty()) builder.header("Authorization", "Bearer $authToken")
            if (!cookies.isNullOrEmpty()) builder.header("Cookie", cookies)
            // A missing body, a body that is not JSON, or any network error all end as null.
            PortalClientFactory.getInstance(ctx).newCall(builder.get().build()).execute().use { response ->
                val body = response.body?.string() ?: return@withContext null
                var link = JSONObject(body).optJSONObject("js")?.optString("cmd").orEmpty().trim()
                if (link.startsWith("ffmpeg ")) link = link.substringAfter("ffmpeg ").trim()
                when {
                    link.isEmpty() -> null
                    // Example: "ffmpeg /play/x.ts" loses its prefix, starts with a slash, and
                    // becomes baseUrl followed by "/play/x.ts"; a bare "play/x.ts" gets the slash
                    // added.
                    link.startsWith("http") -> link
                    link.startsWith("/") -> "$baseUrl$link"
                    else -> "$baseUrl/$link"
                }
            }
        } catch (e: Exception) {
            null
        }
    }
}
