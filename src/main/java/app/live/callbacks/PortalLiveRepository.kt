/*
 * All portal calls funnel through call, which authenticates, builds the endpoint from the detected
 * php file and parses the "js" member. Login state (token, cookies, base URL) lives in the shared
 * PortalAuthState, not in this instance. Two repositories on the same playlist therefore reuse one
 * handshake. A handshake for another playlist URL replaces it. Paged endpoints loop until an empty
 * page or the reported total. Category and channel lists go through the database-backed helper
 * classes. Stream URLs go through PortalUrlResolver and its create_link cache.
 */
package app.live.callbacks

import android.content.Context
import app.helper.AppUtils
import app.search.portal.StreamParser
import com.tv.qsmart.db.dao.TvDao
import com.tv.qsmart.model.EpgData
import com.tv.qsmart.model.LiveCategory
import com.tv.qsmart.model.LiveStream
import com.tv.qsmart.model.PlayList
import com.tv.qsmart.model.PlayerInfo
import com.tv.qsmart.model.ServerInfo
import com.tv.qsmart.model.Userinfo
import com.tv.qsmart.network.PortalAuthState
import com.tv.qsmart.network.PortalClientFactory
import com.tv.qsmart.network.PortalPhpDetector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * The portal client of the live screens: the handshake (MAC cookie, Bearer token), the profile and
 * account, genres, channels, short EPG, the day table and the week, and create_link.
 */
class PortalLiveRepository(private val context: Context, val dao: TvDao) {

    /**
     * Built by PortalClientFactory from the context; every call in this class goes through this
     * one client.
     */
    val client: OkHttpClient = PortalClientFactory.getInstance(context)
    /**
     * The channel parser is bound to the same dao the repository was built with.
     */
    private val parser = StreamParser(dao)

    /**
     * Prefers the php file cached for the playlist URL and detects it only when nothing is cached;
     * the detection callback is ignored.
     */
    fun resolvePortalPhp(playList: PlayList): String? =
        PortalPhpDetector.getCachedPhp(context, playList.url)
            ?: PortalPhpDetector.detect(context, playList.url) { }

    /**
     * Null when no php file could be found, which makes call and authenticate give up. Otherwise
     * the query is followed by JsHttpRequest=1-xml.
     */
    private fun endpoint(playList: PlayList, query: String): String? {
        val php = resolvePortalPhp(playList) ?: return null
        return "${PortalPhpDetector.getPortalRootBase(playList.url)}/$php?$query&JsHttpRequest=1-xml"
    }

    /** One GET with the set-top-box headers; the body, or "" on any failure. */
    private fun get(ctx: Context, url: String): String = try {
        val builder = Request.Builder().url(url)
            .header("User-Agent", USER_AGENT)
            .header("X-User-Agent", "Model: MAG254; Link: Ethernet")
            .header("Cookie", buildCookieHeader(ctx))
        // A Bearer header is sent only once a handshake has stored a token; the handshake request
        // itself goes without one.
        PortalAuthState.token?.let { builder.header("Authorization", "Bearer $it") }
        client.newCall(builder.get().build()).execute().use { response ->
            response.headers("Set-Cookie").firstOrNull()?.substringBefore(';')?.let { PortalAuthState.cookies = it }
            // A non-2xx status gives "" just like an exception. js then sees an unparsable body
            // and returns null.
            if (response.isSuccessful) response.body?.string().orEmpty() else ""
        }
    } catch (e: Exception) {
        ""
    }

    /** The "js" member of a reply, or null when the reply is not a portal answer. */
    private fun js(body: String): Any? = try {
        // opt returns the member as is, so callers get a JSONObject or a JSONArray depending on
        // the action.
        JSONObject(body).opt("js")
    } catch (e: Exception) {
        null
    }

    /** Runs the handshake when no token is held; true when a token is held afterwards. */
    suspend fun authenticate(ctx: Context, playList: PlayList): Boolean = withContext(Dispatchers.IO) {
        // A token is reused only for the playlist URL that obtained it; switching playlists forces
        // a fresh handshake.
        if (!PortalAuthState.token.isNullOrEmpty() && PortalAuthState.baseUrl == playList.url) return@withContext true
        PortalAuthState.token = null
        val url = endpoint(playList, "type=stb&action=handshake&token=") ?: return@withContext false
        // The token is read from js.token; a missing member, a non-object reply or a failed
        // request all end as an empty string and a false result.
        val token = (js(get(ctx, url)) as? JSONObject)?.optString("token").orEmpty()
        if (token.isEmpty()) return@withContext false
        PortalAuthState.token = token
        PortalAuthState.baseUrl = playList.url
        true
    }

    /** A portal call after authenticating; the "js" member, retried once with a new handshake. */
    private suspend fun call(ctx: Context, playList: PlayList, query: String): Any? = withContext(Dispatchers.IO) {
        // Two attempts at most. Clearing the token after a failed attempt makes the second one
        // handshake again, and after two failures the next call also starts with a handshake.
        repeat(2) {
            if (authenticate(ctx, playList)) {
                val url = endpoint(playList, query) ?: return@withContext null
                // Any non-null "js" counts as success, even an empty array.
                js(get(ctx, url))?.let { return@withContext it }
            }
            PortalAuthState.token = null
        }
        null
    }

    /** Handshake and get_profile; the expiry of the billing date as Unix seconds in user_info. */
    suspend fun requestProfile(ctx: Context, playList: PlayList): PlayerInfo? {
        // Null when the profile can't be fetched or "js" isn't an object.
        val profile = call(ctx, playList, "type=stb&action=get_profile&hd=1") as? JSONObject ?: return null
        val billing = profile.optString("expire_billing_date")
        val expiry = try {
            // The billing date is read as UTC. The millisecond time divided by 1000 gives Unix
            // seconds as text. An empty or malformed date makes parse throw and leaves the expiry
            // null.
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
                .parse(billing)?.time?.div(1000)?.toString()
        } catch (e: Exception) {
            null
        }
        // Only the user name, expiry and status come from the portal; the other Userinfo fields
        // are fixed values.
        val info = Userinfo(playList.userName, "", "0", expiry, "1", profile.optString("status"), emptyList())
        return PlayerInfo(info, ServerInfo(playList.url, "80", ""))
    }

    /** The account's expiry text from get_main_info: phone, else expire_date, else end_date. */
    suspend fun getAccountPhone(ctx: Context, playList: PlayList): String {
        val js = call(ctx, playList, "type=account_info&action=get_main_info") as? JSONObject ?: return ""
        // A JSON null reads back from optString as the text "null", so it is skipped like an empty
        // value.
        return listOf("phone", "expire_date", "end_date").map { js.optString(it) }
            .firstOrNull { it.isNotEmpty() && it != "null" }.orEmpty()
    }

    /** The live genres; stored for the playlist, or the stored ones when the portal sends none. */
    suspend fun loadCategories(ctx: Context, playList: PlayList): List<LiveCategory> {
        val genres = call(ctx, playList, "type=itv&action=get_genres") as? JSONArray
        // A failed call leaves genres null, which yields an empty list and falls through to the
        // stored categories.
        val list = (0 until (genres?.length() ?: 0)).map { genres!!.getJSONObject(it) }
            .map { LiveCategory(it.optString("id"), it.optString("title"), playList.url) }
        // Only a non-empty genre list replaces what is stored; an empty answer never wipes the
        // stored categories.
        if (list.isEmpty()) return LocalCategoriesCoroutine(this, playList.url).execute()
        ReplaceCategoriesCoroutine(this, playList.url, list).execute()
        return list
    }

    /** All channels, the cached ones first; fetched ones replace the cache. */
    suspend fun loadChannels(ctx: Context, playList: PlayList): List<LiveStream> {
        // When anything is cached, the portal is not contacted at all.
        val cached = CachedStreamsLoader(this, playList.url).load()
        if (cached.isNotEmpty()) return cached
        val channels = parseChannels(call(ctx, playList, "type=itv&action=get_all_channels"), playList)
        ChannelCacheFill(this, playList.url, channels).run()
        return channels
    }

    /** The channels of one genre, page after page until the portal's total is reached. */
    suspend fun getChannelsByCategory(ctx: Context, playList: PlayList, categoryId: String): List<LiveStream> {
        val result = ArrayList<LiveStream>()
        var page = 1
        while (true) {
            // The category id is URL-encoded; the page number is appended as is.
            val js = call(ctx, playList, "type=itv&action=get_ordered_list&genre=${enc(categoryId)}&force_ch_link_check=&fav=0&sortby=number&hd=0&p=$page")
            val items = parseChannels(js, playList)
            result.addAll(items)
            // A missing total reads as 0, and then the first page already satisfies result.size >=
            // total, so one page is returned. With a total of 25 and 14 items per page, page 1
            // gives 14 and page 2 gives 11; at 25 the loop ends.
            val total = (js as? JSONObject)?.optInt("total_items", 0) ?: 0
            // An empty page also ends the loop, so a total larger than the real list can't loop
            // forever.
            if (items.isEmpty() || result.size >= total) return result
            page++
        }
    }

    private fun parseChannels(js: Any?, playList: PlayList): List<LiveStream> {
        // Handles both answer shapes: a bare array, or an object with a data array. Anything else
        // parses as no channels.
        val data = when (js) {
            is JSONArray -> js
            is JSONObject -> js.optJSONArray("data") ?: JSONArray()
            else -> JSONArray()
        }
        val domain = PortalPhpDetector.getPortalRootBase(playList.url)
        return (0 until data.length()).map { i ->
            parser.parseLiveStream(data.getJSONObject(i), domain).also { it.playlistUrl = playList.url }
        }
    }

    /** A playable URL for a channel's cmd: the cmd itself, or the portal's create_link answer. */
    suspend fun getStreamUrl(ctx: Context, playList: PlayList, cmd: String): String? {
        val direct = PortalUrlResolver.resolve(cmd)
        // A direct URL is used when create_link already gave one for this cmd, or when the cmd is
        // a plain URL. A loopback, ffmpeg or auto cmd goes to the portal.
        if (direct != null && (PortalUrlResolver.cache.containsKey(cmd) || !PortalUrlResolver.needsLink(cmd))) return direct
        return resolveCreateLink(ctx, playList, cmd)
    }

    /** Asks create_link for a cmd; the link without its ffmpeg/auto prefix, cached per cmd. */
    suspend fun resolveCreateLink(ctx: Context, playList: PlayList, cmd: String): String? {
        val js = call(ctx, playList, "type=itv&action=create_link&cmd=${enc(cmd)}&series=&forced_storage=0&disable_ad=0&download=0") as? JSONObject
        val link = js?.optString("cmd")?.let { PortalUrlResolver.resolve(it) }
        // Only a non-empty resolved link is cached, so a failed create_link is retried on the next
        // request.
        if (!link.isNullOrEmpty()) PortalUrlResolver.cache[cmd] = link
        return link?.takeIf { it.isNotEmpty() }
    }

    /**
     * Asks for at most ten short-EPG entries for the channel; any failure yields an empty list.
     */
    suspend fun getShortEpg(ctx: Context, playList: PlayList, channelId: String): List<EpgData> =
        parseEpg(call(ctx, playList, "type=itv&action=get_short_epg&ch_id=${enc(channelId)}&size=10"))

    /** The programmes of one channel on one day (yyyy-MM-dd), all pages. */
    suspend fun getEpgTable(ctx: Context, playList: PlayList, channelId: String, date: String): List<EpgData> {
        val result = ArrayList<EpgData>()
        var page = 1
        while (true) {
            // Same paging rule as getChannelsByCategory: stops on an empty page or when the
            // collected count reaches total_items.
            val js = call(ctx, playList, "type=epg&action=get_simple_data_table&ch_id=${enc(channelId)}&date=${enc(date)}&p=$page")
            val items = parseEpg(js)
            result.addAll(items)
            val total = (js as? JSONObject)?.optInt("total_items", 0) ?: 0
            if (items.isEmpty() || result.size >= total) return result
            page++
        }
    }

    /**
     * Each day of the portal's week becomes a PortalDate of its human label, its yyyy-MM-dd form
     * and the is_today flag. Any non-array answer gives an empty list.
     */
    suspend fun getPortalDates(ctx: Context, playList: PlayList): List<PortalDate> {
        val week = call(ctx, playList, "type=epg&action=get_week") as? JSONArray ?: return emptyList()
        return (0 until week.length()).map { week.getJSONObject(it) }
            .map { PortalDate(it.optString("f_human"), it.optString("f_mysql"), it.optInt("is_today")) }
    }

    private fun parseEpg(js: Any?): List<EpgData> {
        val data = when (js) {
            is JSONArray -> js
            is JSONObject -> js.optJSONArray("data") ?: JSONArray()
            else -> JSONArray()
        }
        // The title falls back to "name" and the description to "descr" when the first key is
        // missing or empty.
        return (0 until data.length()).map { data.getJSONObject(it) }.map {
            EpgData(
                it.optString("id"), it.optString("epg_id"), it.optString("ch_id"),
                it.optString("time"), it.optString("time_to"), it.optString("lang"),
                it.optString("title").ifEmpty { it.optString("name") },
                it.optString("description").ifEmpty { it.optString("descr") },
                it.optString("start_timestamp"), it.optString("stop_timestamp"), it.optString("time_to"),
                it.optInt("now_playing"), it.optInt("mark_archive")
            )
        }
    }

    /**
     * Encodes query values as UTF-8 form data, so a space becomes '+' and '/' becomes %2F.
     */
    private fun enc(value: String) = URLEncoder.encode(value, "UTF-8")

    companion object {
        const val USER_AGENT =
            "Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2738 Mobile Safari/533.3"

        /** The MAC cookie, with the session cookie the handshake set. */
        fun buildCookieHeader(ctx: Context): String {
            // The MAC is upper-cased and URL-encoded, so its colons travel as %3A.
            val mac = URLEncoder.encode(AppUtils.getUpperCaseMacAddress(ctx), "UTF-8")
            // The device's time-zone id is encoded too, so "Europe/London" is sent as
            // "Europe%2FLondon".
            val stb = "mac=$mac; stb_lang=en; timezone=${URLEncoder.encode(TimeZone.getDefault().id, "UTF-8")}"
            // The session cookie from the last handshake goes first; before any handshake only the
            // device cookie is sent.
            return if (PortalAuthState.cookies.isNotEmpty()) "${PortalAuthState.cookies}; $stb" else stb
        }
    }
}
