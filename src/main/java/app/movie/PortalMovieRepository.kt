/*
 * Every vod request goes through call. It authenticates through a private PortalSeriesRepository
 * and reuses that repository's client and headers. Each request also records baseUrl and
 * portalPath, which getMoviePage then uses to build stream links. As a result, call must have run
 * before those fields are read. getMoviePage publishes the server's total in totalCountFlow and
 * tells the caller whether another page follows.
 */
package app.movie

import android.content.Context
import app.search.portal.StreamParser
import app.series.PortalSeriesRepository
import com.tv.qsmart.db.dao.TvDao
import com.tv.qsmart.model.MovieCategory
import com.tv.qsmart.model.MovieStream
import com.tv.qsmart.model.PlayList
import com.tv.qsmart.network.PortalPhpDetector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import okhttp3.Headers.Companion.toHeaders
import okhttp3.Request
import org.json.JSONObject
import java.net.URLEncoder

/**
 * The movie (vod) side of a Stalker-style portal: categories and paged lists or searches
 * (type=vod&action=get_ordered_list). The handshake, MAC cookie and Bearer token are the series
 * client's ([PortalSeriesRepository.ensureAuthenticated], [PortalSeriesRepository.buildHeaders]).
 */
class PortalMovieRepository(val tvDao: TvDao?) {

    constructor() : this(null)

    /**
     * Built from the same dao, this series repository supplies the handshake, headers and HTTP
     * client for every movie request.
     */
    private val portal = PortalSeriesRepository(tvDao)

    /** Total items of the list paged last. */
    val totalCountFlow = MutableStateFlow(0)

    /** Portal root and php file of the last request (passed on to the details screen). */
    var baseUrl: String = ""
    var portalPath: String = "portal.php"

    /**
     * A cached but empty php name counts as missing; when detection also fails, "portal.php" is
     * used.
     */
    private fun php(context: Context, playList: PlayList): String =
        PortalPhpDetector.getCachedPhp(context, playList.url)?.takeIf { it.isNotEmpty() }
            ?: PortalPhpDetector.detect(context, playList.url) { } ?: "portal.php"

    /** Runs a vod action, handshaking first and once more when the answer has no "js". */
    suspend fun call(context: Context, playList: PlayList, query: String): JSONObject? {
        // The second attempt calls ensureAuthenticated with true; a false answer from it ends the
        // call with null at once.
        repeat(2) { attempt ->
            if (!portal.ensureAuthenticated(context, playList, attempt > 0)) return null
            val body = withContext(Dispatchers.IO) {
                try {
                    // Written on every attempt, so they always describe the latest request,
                    // including one that failed.
                    baseUrl = PortalPhpDetector.getPortalRootBase(playList.url)
                    portalPath = php(context, playList)
                    val request = Request.Builder().url("$baseUrl/$portalPath?$query&JsHttpRequest=1-xml")
                        .headers(portal.buildHeaders(context).toHeaders()).get().build()
                    portal.client.newCall(request).execute().use { it.body?.string() ?: "" }
                } catch (e: Exception) {
                    ""
                }
            }
            // Any body containing a "js" key counts as an answer; otherwise one more attempt runs,
            // then null.
            if (body.contains("\"js\"")) return JSONObject(body)
        }
        return null
    }

    suspend fun getMovieCategories(context: Context, playList: PlayList): List<MovieCategory> {
        // The "*" entry, the all-movies pseudo-category, is dropped; a missing js array gives an
        // empty list.
        val js = call(context, playList, "type=vod&action=get_categories")?.optJSONArray("js") ?: return emptyList()
        return (0 until js.length()).map { js.getJSONObject(it) }
            .filter { it.optString("id") != "*" }
            .map { MovieCategory(it.optString("id"), it.optString("title"), playList.url) }
    }

    /**
     * One page of a category ("*" or null for all), of the favourites, or of a search; the total
     * goes to [totalCountFlow]. Returns the items and whether more pages follow.
     */
    suspend fun getMoviePage(
        context: Context,
        playList: PlayList,
        categoryId: String?,
        isFavorites: Boolean,
        searchQuery: String?,
        page: Int
    ): Pair<List<MovieStream>, Boolean>? {
        // Favourites always use category "*"; categoryId "12" on page 3 gives
        // category=12&sortby=added&hd=1&p=3.
        val query = StringBuilder("type=vod&action=get_ordered_list&category=")
            .append(if (categoryId.isNullOrEmpty() || isFavorites) "*" else URLEncoder.encode(categoryId, "UTF-8"))
            .append("&sortby=added&hd=1")
        if (isFavorites) query.append("&fav=1")
        // The search text is trimmed and then URL-encoded; a blank search adds nothing.
        if (!searchQuery.isNullOrBlank()) query.append("&search=").append(URLEncoder.encode(searchQuery.trim(), "UTF-8"))
        query.append("&p=").append(page)
        val js = call(context, playList, query.toString())?.optJSONObject("js") ?: return null
        val total = js.optInt("total_items")
        // The total is published before the data is checked, so it updates even for a page with no
        // data array.
        totalCountFlow.value = total
        val data = js.optJSONArray("data") ?: return Pair(emptyList(), false)
        val parser = StreamParser(tvDao!!)
        // baseUrl here is the value call just stored for this request.
        val items = (0 until data.length()).map { parser.parseMovieStream(data.getJSONObject(it), baseUrl) }
        // The page size falls back to this page's item count and is at least 1. With a total of 45
        // and 20 per page, page 2 reports more (40 < 45) and page 3 does not (60 ≥ 45).
        val perPage = js.optInt("max_page_items", items.size).coerceAtLeast(1)
        return Pair(items, items.isNotEmpty() && page * perPage < total)
    }
}
