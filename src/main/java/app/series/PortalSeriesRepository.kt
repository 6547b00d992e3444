/*
 * Every portal action goes through call, which gets a token from ensureAuthenticated, sends a GET
 * with buildHeaders, and handshakes and retries once when the answer lacks js. Token, cookie and
 * base url live in PortalAuthState, outside this instance, so a handshake here changes what every
 * reader of that state sends. getSeriesPagingFlow builds pages through call and publishes each
 * list's total in totalCountFlow, which nothing resets, so a new list shows the old total until
 * its first page arrives.
 */
package app.series

import android.content.Context
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.helper.AppUtils
import app.search.portal.StreamParser
import com.tv.qsmart.db.dao.TvDao
import com.tv.qsmart.model.PlayList
import com.tv.qsmart.model.SeriesCategory
import com.tv.qsmart.model.SeriesStream
import com.tv.qsmart.network.PortalAuthState
import com.tv.qsmart.network.PortalPhpDetector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import okhttp3.Headers.Companion.toHeaders
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject
import java.net.URLEncoder
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * The series side of a Stalker-style portal: categories, paged lists and searches
 * (type=series&action=get_ordered_list), seasons and episodes of one series, and playable links
 * (create_link), all with the portal's MAC cookie and Bearer token from the handshake.
 */
class PortalSeriesRepository(val tvDao: TvDao?) {

    constructor() : this(null)

    /** Playable URL and the headers the player sends with it. */
    data class PortalPlayback(val url: String, val headers: Map<String, String>)

    /**
     * Timeouts and other I/O failures surface as exceptions, which ensureAuthenticated and call
     * turn into false or an empty body.
     */
    val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    /** Total items of the list paged last. */
    val totalCountFlow = MutableStateFlow(0)

    private fun root(playList: PlayList) = PortalPhpDetector.getPortalRootBase(playList.url)

    /**
     * An empty cached name counts as missing; detection runs only then, with a no-op callback, and
     * portal.php is the last resort.
     */
    private fun php(context: Context, playList: PlayList): String =
        PortalPhpDetector.getCachedPhp(context, playList.url)?.takeIf { it.isNotEmpty() }
            ?: PortalPhpDetector.detect(context, playList.url) { } ?: "portal.php"

    /** Headers of every portal request: the STB user agent, the MAC cookie and the token. */
    fun buildHeaders(context: Context): Map<String, String> {
        // Cookie values are URL-encoded, so colons in the MAC become %3A and a zone id with a
        // slash gets %2F.
        val mac = URLEncoder.encode(AppUtils.getUpperCaseMacAddress(context), "UTF-8")
        val timezone = URLEncoder.encode(TimeZone.getDefault().id, "UTF-8")
        val stbCookie = "mac=$mac; stb_lang=en; timezone=$timezone"
        // The handshake cookie, when one is held, goes first and the device part follows after a
        // semicolon.
        val headers = linkedMapOf(
            "User-Agent" to USER_AGENT,
            "X-User-Agent" to "Model: MAG250; Link: WiFi",
            "Cookie" to if (PortalAuthState.cookies.isNotEmpty()) "${PortalAuthState.cookies}; $stbCookie" else stbCookie
        )
        // Sent only while a token is held, so a handshake, which clears the token first, goes out
        // without it.
        PortalAuthState.token?.let { headers["Authorization"] = "Bearer $it" }
        return headers
    }

    private fun get(context: Context, url: String): String {
        val request = Request.Builder().url(url).headers(buildHeaders(context).toHeaders()).get().build()
        // The body is returned whatever the status code, and a missing body becomes an empty
        // string; the call blocks, so callers wrap it in an IO dispatcher.
        return client.newCall(request).execute().use { it.body?.string() ?: "" }
    }

    /** Handshakes when there is no token yet (or when [force]); true when the portal gave one. */
    suspend fun ensureAuthenticated(context: Context, playList: PlayList, force: Boolean): Boolean = withContext(Dispatchers.IO) {
        if (!force && !PortalAuthState.token.isNullOrEmpty()) return@withContext true
        try {
            PortalAuthState.token = null
            val url = "${root(playList)}/${php(context, playList)}?type=stb&action=handshake&token=&JsHttpRequest=1-xml"
            val request = Request.Builder().url(url).headers(buildHeaders(context).toHeaders()).get().build()
            // Only the first Set-Cookie counts, cut to its name=value part, so a=b; path=/ is
            // stored as a=b; with none the old cookie stays.
            client.newCall(request).execute().use { response ->
                response.headers("Set-Cookie").firstOrNull()?.substringBefore(";")?.let { PortalAuthState.cookies = it }
                // An empty or non-JSON body makes JSONObject throw, which the catch below turns
                // into false.
                val token = JSONObject(response.body?.string() ?: "").optJSONObject("js")?.optString("token").orEmpty()
                if (token.isEmpty()) return@withContext false
                PortalAuthState.token = token
                PortalAuthState.baseUrl = root(playList)
                true
            }
        } catch (e: Exception) {
            false
        }
    }

    /** Runs a portal action, handshaking first and once more when the answer is no "js". */
    private suspend fun call(context: Context, playList: PlayList, query: String): JSONObject? {
        // Attempt 0 uses any held token; attempt 1 forces a new handshake. A failed handshake
        // returns null from call itself, since repeat is inline.
        repeat(2) { attempt ->
            if (!ensureAuthenticated(context, playList, attempt > 0)) return null
            // A thrown request becomes an empty body, which fails the js test and so earns the
            // retry.
            val body = withContext(Dispatchers.IO) {
                try {
                    get(context, "${root(playList)}/${php(context, playList)}?$query&JsHttpRequest=1-xml")
                } catch (e: Exception) {
                    ""
                }
            }
            if (body.contains("\"js\"")) return JSONObject(body)
            // Dropping the token means a second failure also leaves none, so the next call starts
            // with a handshake.
            PortalAuthState.token = null
        }
        return null
    }

    suspend fun getSeriesCategories(context: Context, playList: PlayList): List<SeriesCategory> {
        val js = call(context, playList, "type=series&action=get_categories")?.optJSONArray("js") ?: return emptyList()
        // The portal's * entry is dropped; the paging source sends * itself for all series.
        return (0 until js.length()).map { js.getJSONObject(it) }
            .filter { it.optString("id") != "*" }
            .map { SeriesCategory(it.optString("id"), it.optString("title"), playList.url) }
    }

    /** The raw answer of the seasons of [seriesId] (page [page]). */
    suspend fun getEpisodes(context: Context, playList: PlayList, seriesId: Int, page: Int): String =
        call(context, playList, "type=series&action=get_ordered_list&movie_id=$seriesId&season_id=0&episode_id=0&p=$page")?.toString() ?: ""

    /** The episodes of season [seasonNumber] of [seasonId] ("ID:N" or the series id). */
    suspend fun getPortalSeasonEpisodes(context: Context, playList: PlayList, seasonId: String, seasonNumber: Int): JSONArray {
        // For 123:4 the series id is 123; a value without a colon is used whole.
        val seriesId = seasonId.substringBefore(":")
        val data = JSONArray()
        var page = 1
        while (true) {
            // A failed call or a page without js or data stops the loop and returns what was
            // gathered so far, possibly nothing.
            val js = call(context, playList, "type=series&action=get_ordered_list&movie_id=$seriesId&season=$seasonNumber&p=$page")
                ?.optJSONObject("js") ?: break
            val items = js.optJSONArray("data") ?: break
            for (i in 0 until items.length()) data.put(items.get(i))
            // Stops on an empty page or once total_items is reached: 25 items at 10 a page stop
            // after page 3; a missing total stops after page 1.
            if (items.length() == 0 || data.length() >= js.optInt("total_items")) break
            page++
        }
        return data
    }

    /** Asks the portal for the link of a (Base64) episode [cmd]. */
    suspend fun createVodLink(context: Context, playList: PlayList, cmd: String): PortalPlayback? {
        if (!ensureAuthenticated(context, playList, false)) return null
        // The cmd is URL-encoded because base64 text holds +, / and =, which a query would
        // otherwise misread.
        val url = "${root(playList)}/${php(context, playList)}?type=vod&action=create_link&cmd=${URLEncoder.encode(cmd, "UTF-8")}" +
            "&series=&forced_storage=&disable_ad=0&download=0&force_ch_link_check=0&JsHttpRequest=1-xml"
        return withContext(Dispatchers.IO) { resolvePlaybackCoroutine(url, context, playList, root(playList)) }
    }

    /** The link of episode [episodeNumber] of the series whose cmd is [seriesCmd]. */
    suspend fun resolvePortalEpisodePlayback(context: Context, playList: PlayList, seriesCmd: String, episodeNumber: Int): PortalPlayback? {
        // series= carries the episode number here, where createVodLink leaves it empty and adds
        // the storage and ad flags.
        val url = "${root(playList)}/${php(context, playList)}?type=vod&action=create_link&cmd=${URLEncoder.encode(seriesCmd, "UTF-8")}" +
            "&series=$episodeNumber&JsHttpRequest=1-xml"
        if (!ensureAuthenticated(context, playList, false)) return null
        return withContext(Dispatchers.IO) { resolvePlaybackCoroutine(url, context, playList, root(playList)) }
    }

    /** Adds or removes [seriesId] from the portal's favourites. */
    suspend fun setFavourite(context: Context, playList: PlayList, seriesId: Int, favourite: Boolean): Boolean =
        call(context, playList, "type=series&action=${if (favourite) "set_fav" else "del_fav"}&video_id=$seriesId") != null

    /**
     * pageSize 14 is only the size Paging asks for; the portal decides how many items a page
     * holds, and keys are page numbers, not offsets.
     */
    fun getSeriesPagingFlow(
        context: Context,
        playList: PlayList,
        categoryId: String?,
        isFavorites: Boolean,
        searchQuery: String?
    ): Flow<PagingData<SeriesStream>> = Pager(PagingConfig(pageSize = 14, enablePlaceholders = false)) {
        SeriesPagingSource(context, playList, categoryId, isFavorites, searchQuery)
    }.flow

    /**
     * Pages of a category ("*" or null for all), of the favourites, or of a search; category
     * "-3" is the recently watched series kept in Room.
     */
    inner class SeriesPagingSource(
        private val context: Context,
        private val playList: PlayList,
        private val categoryId: String?,
        private val isFavorites: Boolean,
        private val searchQuery: String?
    ) : PagingSource<Int, SeriesStream>() {

        /**
         * Nearest page to the anchor: its prevKey + 1, or on page 1 its nextKey - 1; an anchor in
         * page 3 gives 2 + 1. Null restarts at page 1.
         */
        override fun getRefreshKey(state: PagingState<Int, SeriesStream>): Int? =
            state.anchorPosition?.let { state.closestPageToPosition(it)?.prevKey?.plus(1) ?: state.closestPageToPosition(it)?.nextKey?.minus(1) }

        suspend fun loadRecentlyWatched(): List<SeriesStream> = withContext(Dispatchers.IO) {
            val list = ArrayList(tvDao?.getAllSeries(playList.id) ?: emptyList())
            totalCountFlow.value = list.size
            list
        }

        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, SeriesStream> {
            val page = params.key ?: 1
            if (categoryId == "-3") {
                // The whole recent list arrives as page 1 with no neighbours, so Paging asks for
                // nothing more.
                return LoadResult.Page(if (page == 1) loadRecentlyWatched() else emptyList(), null, null)
            }
            // Favourites and an empty or null category send *; favourites are then narrowed by
            // fav=1.
            val query = StringBuilder("type=series&action=get_ordered_list&category=")
                .append(if (categoryId.isNullOrEmpty() || isFavorites) "*" else categoryId)
                .append("&sortby=added&hd=1")
            if (isFavorites) query.append("&fav=1")
            if (!searchQuery.isNullOrBlank()) query.append("&search=").append(URLEncoder.encode(searchQuery.trim(), "UTF-8"))
            query.append("&p=").append(page)
            // No answer becomes LoadResult.Error, so Paging shows a failed load instead of an
            // empty list.
            val js = call(context, playList, query.toString())?.optJSONObject("js")
                ?: return LoadResult.Error(IllegalStateException("Portal did not answer"))
            val total = js.optInt("total_items")
            totalCountFlow.value = total
            val data = js.optJSONArray("data") ?: JSONArray()
            val parser = StreamParser(tvDao!!)
            val items = (0 until data.length()).map { parser.parseSeriesStream(data.getJSONObject(it), root(playList)) }
            // Page size is max_page_items, else this page's count, at least 1. With total 30 and
            // 14 a page, page 2 reaches 28 and asks for page 3; page 3 reaches 42 and ends the
            // list.
            val perPage = js.optInt("max_page_items", items.size).coerceAtLeast(1)
            val next = if (items.isEmpty() || page * perPage >= total) null else page + 1
            return LoadResult.Page(items, if (page == 1) null else page - 1, next)
        }
    }

    companion object {
        const val USER_AGENT =
            "Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 2 rev: 250 Safari/533.3"
    }
}
