package app.search.portal

import android.content.Context
import com.tv.qsmart.model.PlayList
import com.tv.qsmart.model.SeriesStream
import com.tv.qsmart.network.PortalPhpDetector
import java.net.URLEncoder
import org.json.JSONArray
import org.json.JSONObject

/**
 * Fetches one page of series for a portal playlist. It returns an empty list when the response is
 * empty, is not JSON, or any item fails to parse.
 */
suspend fun seriesSearchCoroutine(
    query: String,
    page: Int,
    playList: PlayList,
    parser: StreamParser,
    appContext: Context,
): List<SeriesStream> {
    val portalRoot = PortalPhpDetector.getPortalRootBase(playList.url)
    val q = query.trim()
    // The query is trimmed before encoding, so a query of only spaces counts as empty and lists
    // everything.
    val encodedQuery = URLEncoder.encode(q, "UTF-8")
    // Builds the series list URL for the detected PHP file; an empty query lists everything
    val buildUrl: (String) -> String = { phpFile ->
        val sb = StringBuilder()
        sb.append(portalRoot).append("/").append(phpFile)
        if (q.isEmpty()) {
            sb.append("?type=series&action=get_ordered_list&category=*&hd=1&p=")
        } else {
            sb.append("?type=series&action=get_ordered_list&category=*&hd=1&search=")
            // For example, "the office" is encoded as "the+office" before "&p=" and the page
            // number are appended.
            sb.append(encodedQuery).append("&p=")
        }
        sb.append(page).append("&JsHttpRequest=1-xml").toString()
    }

    // The retry helper gets the URL builder rather than a finished URL, so each attempt can build
    // the URL for whichever PHP file it resolves.
    val result = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
        executeRequestWithRetry(parser, appContext, playList, buildUrl)
    }
    if (result.isEmpty()) return emptyList()

    return try {
        val json = JSONObject(result)
        // Results come in "js", either as an array or under "data"
        val jsArr = json.opt("js")
        // Any other shape of "js", or a missing "js", gives zero results rather than an error.
        val dataArr = if (jsArr is JSONArray) jsArr 
                      else if (jsArr is JSONObject) jsArr.optJSONArray("data") ?: JSONArray()
                      else JSONArray()
        
        val length = dataArr.length()

        val parsed = mutableListOf<SeriesStream>()
        for (i in 0 until length) {
            // One malformed item throws, and the catch below then drops the whole page, not just
            // that item.
            parsed.add(parser.parseSeriesStream(dataArr.getJSONObject(i), portalRoot))
        }
        parsed
    } catch (e: Exception) {
        emptyList()
    }
}
