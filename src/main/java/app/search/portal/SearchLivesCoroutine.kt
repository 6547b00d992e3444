package app.search.portal

import android.content.Context
import app.live.callbacks.PortalLiveRepository
import com.tv.qsmart.model.LiveStream
import com.tv.qsmart.model.PlayList
import com.tv.qsmart.network.PortalPhpDetector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.net.URLEncoder

// ── Live channel search ───────────────────────────────────────────────────────

/**
 * Returns the channels loaded by PortalLiveRepository: all of them for an empty query,
 *   otherwise those whose name contains the query (case-insensitive).
 * Falls back to the portal API (at most two pages) only when the repository returns no channels.
 */
internal suspend fun searchLives(
    applicationContext: Context,
    playList: PlayList,
    provider: StreamParser,
    searchText: String
): List<LiveStream> {
    // The trimmed text is used both for the local name filter and for the encoded API query.
    val trimmedText = searchText.trim()

    // ── Primary path: filter the channels of the live repository ─────────────
    try {
        val cachedChannels = PortalLiveRepository(
            applicationContext, provider.tvDao
        ).loadChannels(applicationContext, playList)
        // An empty repository result falls through to the API, as does any exception.
        if (cachedChannels.isNotEmpty()) {
            // Empty query → the complete list; otherwise filter by name.
            return if (trimmedText.isEmpty()) cachedChannels
            else cachedChannels.filter { it.name.contains(trimmedText, ignoreCase = true) }
        }
    } catch (cachedException: Exception) {
        // The exception is swallowed so a repository failure still reaches the network fallback.
    }

    // ── Fallback: API call when the repository has no channels ───────────────
    val portalBaseUrl = PortalPhpDetector.getPortalRootBase(playList.url)
    // An empty query encodes to an empty string, but that branch sends no search parameter at all.
    val encodedQuery = URLEncoder.encode(trimmedText, "UTF-8")
    val maxPages = 2
    var currentPage = 1
    val results = ArrayList<LiveStream>()
    loop@ while (true) {
        if (currentPage > maxPages) break@loop
        // Captured before the call so the URL lambda keeps this iteration's page number.
        val limitedPageNumber = currentPage
        val rawJson = withContext(Dispatchers.IO) {
            executeRequestWithRetry(
                provider, applicationContext, playList,
                // Empty query → get_ordered_list without search; typed query → get_ordered_list + search
                { phpPath ->
                    val urlBuilder = StringBuilder()
                    urlBuilder.append(portalBaseUrl)
                    urlBuilder.append('/')
                    urlBuilder.append(phpPath)
                    val tailPart = if (trimmedText.isEmpty()) {
                        "?type=itv&action=get_ordered_list&p="
                    } else {
                        // For a typed query the search part goes into the builder directly, and
                        // the returned tail only adds "&p=".
                        urlBuilder.append("?type=itv&action=get_ordered_list&genre=*&search=")
                        urlBuilder.append(encodedQuery)
                        "&p="
                    }
                    urlBuilder.append(tailPart).append(limitedPageNumber).append("&JsHttpRequest=1-xml").toString()
                }
            )
        }
        var hasMorePages = false
        // An empty response leaves hasMorePages false, so the loop ends with what it has so far.
        if (rawJson.isNotEmpty()) {
            try {
                val rootJson = JSONObject(rawJson)
                val jsValue = rootJson.opt("js")

                var jsArray = JSONArray()
                var pageSize = 0
                when (jsValue) {
                    is JSONArray -> {
                        // "js" holds the array directly
                        jsArray = jsValue
                        pageSize = jsValue.length()
                    }
                    is JSONObject -> {
                        // "js" wraps the array: {"data":[...], "max_page_items":N, ...}
                        jsArray = jsValue.optJSONArray("data") ?: JSONArray()
                        // With no max_page_items, the page size is the returned count, so a full
                        // page always asks for the next one.
                        pageSize = jsValue.optInt("max_page_items", jsArray.length())
                    }
                    else -> {
                        jsArray = JSONArray()
                        pageSize = 0
                    }
                }

                var idx = 0
                while (idx < jsArray.length()) {
                    val itemObj = jsArray.getJSONObject(idx)
                    results.add(provider.parseLiveStream(itemObj, portalBaseUrl))
                    idx++
                }

                // Example: 14 items with max_page_items 14 means more pages; 9 items means this
                // was the last page.
                hasMorePages = jsArray.length() >= pageSize && pageSize > 0
                currentPage += 1
            } catch (parseException: Exception) {
                // A parse error keeps the items already added from this page and earlier ones,
                // then stops.
                hasMorePages = false
            }
        }
        // With maxPages 2, at most pages 1 and 2 are requested.
        if (!hasMorePages || currentPage > maxPages) return results
    }
    return results
}
