/*
 * Fetches one page of VOD search results from the portal and turns each JSON item into a
 * MovieStream through the provider. The URL builder is handed to executeRequestWithRetry, which
 * supplies only the PHP path, and the request runs on the IO dispatcher. The "js" field may be an
 * array or an object wrapping "data", and an empty response or a parse failure yields an empty
 * list.
 */
package app.search.portal

import android.content.Context
import com.tv.qsmart.model.MovieStream
import com.tv.qsmart.model.PlayList
import com.tv.qsmart.network.PortalPhpDetector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.net.URLEncoder

// ── MovieStream search ──────────────────────────────────────────────────────────────
// Uses action=get_ordered_list, with search= for a non-blank query, for one page of movies.
internal suspend fun searchMovies(
    searchText: String,
    pageNumber: Int,
    playList: PlayList,
    provider: StreamParser,
    applicationContext: Context
): List<MovieStream> {
    val portalBaseUrl = PortalPhpDetector.getPortalRootBase(playList.url)
    val queryText = searchText.trim()
    // URLEncoder encodes a space as '+', so "star wars" is sent as "star+wars".
    val encodedQuery = URLEncoder.encode(queryText, "UTF-8")
    var pageNum = pageNumber

    // Blank query uses get_ordered_list; non-blank query uses get_ordered_list + search=
    val actionBlock = if (queryText.isBlank()) {
        "type=vod&action=get_ordered_list&category=*&hd=1&p="
    } else {
        "type=vod&action=get_ordered_list&category=*&hd=1&search=" + encodedQuery + "&p="
    }

    val itemList = ArrayList<MovieStream>()
    // For path P and page 2 the builder yields
    // base/P?type=vod&action=get_ordered_list&category=*&hd=1&p=2&JsHttpRequest=1-xml, plus
    // search= before p= when the query is non-blank.
    val urlBuilder = object : Function1<String, String> {
        override fun invoke(p0: String): String {
            val path = p0
            val sb = StringBuilder()
            sb.append(portalBaseUrl)
            sb.append('/')
            sb.append(path)
            sb.append('?')
            sb.append(actionBlock)
            sb.append(pageNum)
            sb.append("&JsHttpRequest=1-xml")
            return sb.toString()
        }
    }

    val response = withContext(Dispatchers.IO) {
        executeRequestWithRetry(provider, applicationContext, playList, urlBuilder)
    }

    if (response.isEmpty()) return emptyList()

    val resultLen: Int
    try {
        val jsonResp = JSONObject(response)
        val jsElem = jsonResp.opt("js")
        val jsArr: JSONArray = when (jsElem) {
            is JSONArray -> {
                resultLen = jsElem.length()
                jsElem
            }
            is JSONObject -> {
                val inner = jsElem.optJSONArray("data") ?: JSONArray()
                resultLen = inner.length()
                inner
            }
            else -> {
                resultLen = 0
                JSONArray()
            }
        }

        // resultLen equals the chosen array's length in every branch, so each index is in range;
        // any item that is not an object throws.
        for (i in 0 until resultLen) {
            val movieJson = jsArr.getJSONObject(i)
            val movie = provider.parseMovieStream(movieJson, portalBaseUrl)
            itemList.add(movie)
        }
    } catch (e: Exception) {
        e.message
        // A failure on any item drops the items already parsed from this page.
        return emptyList()
    }

    return itemList
}
