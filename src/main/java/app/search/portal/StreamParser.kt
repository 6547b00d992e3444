package app.search.portal

import android.content.Context
import app.helper.AppUtils
import com.tv.qsmart.db.dao.TvDao
import com.tv.qsmart.model.LiveStream
import com.tv.qsmart.model.MovieStream
import com.tv.qsmart.model.PlayList
import com.tv.qsmart.model.SeriesStream
import com.tv.qsmart.network.PortalAuthState
import com.tv.qsmart.network.PortalClientFactory
import com.tv.qsmart.network.PortalPhpDetector
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Pattern
import org.json.JSONObject
import okhttp3.OkHttpClient
import app.series.PortalSeriesRepository

/**
 * Maps portal JSON into app models. Portals use inconsistent field names and sometimes return the
 * literal string "null", so each field has fallbacks.
 */
class StreamParser(val tvDao: TvDao) {

    var cache: OkHttpClient? = null

    /** The portal client, made on first use and kept in [cache]. */
    val client: OkHttpClient get() = cache ?: OkHttpClient().also { cache = it }

    /** Handshakes with the portal when no token is held; true when a token is there. */
    suspend fun ensureAuthenticated(context: Context, playList: PlayList): Boolean =
        PortalSeriesRepository(tvDao).ensureAuthenticated(context, playList, false)

    // Builds the STB cookie header for portal requests
    fun buildCookies(context: Context): String {
        // MAC address and timezone are URL-encoded; the raw value is kept if encoding fails
        var macAddress = AppUtils.getUpperCaseMacAddress(context)
        // If encoding fails, the raw value is kept and the request is still sent.
        try {
            macAddress = URLEncoder.encode(macAddress, "UTF-8")
        } catch (e: Exception) {
        }
        var timezone = TimeZone.getDefault().id
        try {
            timezone = URLEncoder.encode(timezone, "UTF-8")
        } catch (e: Exception) {
        }

        val csss = "sn=00000BYPASSMOL; mac=$macAddress; timezone=$timezone; stb_lang=en"

        // uses stored PortalAuthState cookies if available, otherwise falls back to placeholder
        val stored = PortalAuthState.cookies
        // When there are no stored cookies, a PHPSESSID placeholder is sent so the header always
        // has the same shape.
        return if (stored.isNotEmpty()) {
            "$stored; $csss"
        } else {
            "PHPSESSID=null; $csss"
        }
    }

    // resolves the portal PHP file, using the cached one when available
    fun resolvePhp(context: Context, playList: PlayList): String {
        var phpFilePath = PortalPhpDetector.getCachedPhp(
            context,
            playList.url
        )
        // Detection only runs when there is no cached value or the cached value is empty.
        if (phpFilePath == null || phpFilePath.isEmpty()) {
            phpFilePath = PortalPhpDetector.detect(
                context,
                playList.url,
                ClearAuthAction
            )
        }
        return phpFilePath ?: PortalClientFactory.currentPortalPath
    }

    // maps portal channel JSON to LiveStream model — handles relative logo paths
    fun parseLiveStream(json: JSONObject, cookieDomain: String): LiveStream {
        val num = json.optString("number", "0")
        val name = json.optString("name", "No Name")
        val id = json.optString("id", "0")
        var logo = json.optString("logo", "")

        // relative → absolute logo URL (some portals return "/logo/abc.png")
        if (logo != null && !logo.isEmpty() && logo != "null") {
            // A logo value such as "logo/a.png" becomes "<domain>/logo/a.png", and "/logo/a.png"
            // becomes "<domain>/logo/a.png". Values starting with "http" are used unchanged.
            if (!logo.startsWith("http")) {
                logo = if (!logo.startsWith("/")) {
                    "$cookieDomain/$logo"
                } else {
                    cookieDomain + logo
                }
            }
        } else {
            logo = ""
        }

        // The null fallback lets LiveStream tell a missing EPG id apart from an empty one.
        val epgId = json.optString("epg_id", null)
        val added = json.optString("added", "0")
        val cmd = json.optString("cmd", "")
        val genreId = json.optString("genre_id", "")
        val tvArchive = json.optInt("tv_archive", 0)

        return LiveStream(
            num, name, id,
            logo,
            epgId, added, "", cmd, genreId, tvArchive
        )
    }

    // maps portal VOD JSON to MovieStream
    fun parseMovieStream(json: JSONObject, cookieDomain: String): MovieStream {
        val id = json.optString("id", "")
        val name = json.optString("name", "No Title")

        // portal uses 'screenshot_uri' as poster
        val cover = json.optString("screenshot_uri", "")
        val cover2 = if (cover == null || cover.isEmpty() || cover == "null") {
            ""
        } else if (cover.startsWith("http")) {
            cover
        } else if (cover.startsWith("/")) {
            cookieDomain + cover
        } else {
            "$cookieDomain/$cover"
        }

        var ratingString = json.optString("rating", "")
        // A rating of "0" is treated as missing, like an empty value or "null", so the alternate
        // rating fields are tried next.
        if (ratingString == null || ratingString.isEmpty() || ratingString == "0" || ratingString == "null") {
            ratingString = json.optString("rating_im", json.optString("rating_kinopoisk", ""))
        }
        var rating: String?
        if (ratingString != null && !ratingString.isEmpty() && ratingString != "0" && ratingString != "null") {
            // rating normalised to 0–5 scale — Portal may return 0–10 so divide by 2 if >5
            val ratingValue = ratingString.toFloatOrNull() ?: 0.0f
            // For example, 8.4 becomes "4.2" and 4.4 stays "4.4". A value that does not parse
            // becomes "0.0".
            if (ratingValue > 5.0f) {
                rating = String.format(Locale.US, "%.1f", ratingValue / 2.0f)
            } else {
                rating = String.format(Locale.US, "%.1f", ratingValue)
            }
        } else {
            rating = "n/a"
        }

        // handle unix timestamp, or a UTC "yyyy-MM-dd HH:mm:ss" / "yyyy-MM-dd" date
        val addedString = json.optString("added", "0")
        var added: Long = 0
        // A digits-only value is taken as unix seconds. Otherwise, dates are read as UTC, full
        // date-time first and then date only. If neither format parses, the value stays 0.
        if (Pattern.compile("\\d+").matcher(addedString).matches()) {
            added = addedString.toLongOrNull() ?: 0L
        } else {
            try {
                val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                format.setTimeZone(TimeZone.getTimeZone("UTC"))
                val parse = format.parse(addedString)
                if (parse != null) {
                    // The value is stored in seconds, not milliseconds.
                    added = parse.time / 1000
                }
            } catch (e3: Exception) {
                try {
                    val format2 = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                    format2.setTimeZone(TimeZone.getTimeZone("UTC"))
                    val parse2 = format2.parse(addedString)
                    if (parse2 != null) {
                        added = parse2.time / 1000
                    }
                } catch (e4: Exception) {
                }
            }
        }

        // category defaults to "*" when missing
        return MovieStream(
            stream_id = id.toIntOrNull() ?: 0,
            name = name,
            stream_type = "vod",
            stream_icon = cover2,
            rating_5based = rating,
            category_id = json.optString("category_id", "*"),
            added = added.toString()
        ).also { stream ->
            stream.portalTmdbId = json.optString("tmdb_id", null)
            stream.portalDescription = json.optString("description", null)
            stream.portalYear = json.optString("year", null)
            // A runtime that is not numeric becomes null.
            stream.portalRuntime = json.optString("time", null)?.toIntOrNull()
            stream.portalGenres = json.optString("genres_str", null)
            stream.portalDirector = json.optString("director", null)
            stream.portalActors = json.optString("actors", null)
            stream.portalAge = json.optString("age", null)
            stream.portalCmd = json.optString("cmd", null)
        }
    }

    // maps raw series JSON from get_ordered_list to SeriesStream
    fun parseSeriesStream(json: JSONObject, cookieDomain: String): SeriesStream {
        // Try to get an ID. Portals are inconsistent with field names.
        var idStr = json.optString("id", json.optString("series_id", json.optString("movie_id", "")))

        // IDs like "123:1" keep only the part before the colon
        if (idStr.contains(":")) {
            // For example, "123:1" becomes "123".
            idStr = idStr.split(":")[0]
        }

        val title = json.optString("name", "No Title")

        // Check several cover fields, starting with 'screenshot_uri'
        val cover = json.optString(
            "screenshot_uri",
            json.optString("cover", json.optString("poster", ""))
        )
        val coverUrl =
            if (cover.isNullOrEmpty() || cover == "null") {
                ""
            } else if (cover.startsWith("http")) {
                cover
            } else if (cookieDomain.endsWith("/")) {
                cookieDomain + cover.removePrefix("/")
            } else {
                cookieDomain + "/" + cover
            }

        val ratingString = json.optString("rating_im", json.optString("rating_kinopoisk", ""))
        // As for movies, a 0-10 rating (above 5) is halved to the 0-5 scale, keeping two decimals
        // so that "8.1" gives "4.05" (81%); text that does not parse becomes "0.0".
        val rating = if (ratingString.isNullOrEmpty() || ratingString == "0") {
            "n/a"
        } else {
            val ratingFloat = ratingString.toFloatOrNull() ?: 0.0f
            if (ratingFloat > 5.0f) String.format(Locale.US, "%.2f", ratingFloat / 2.0f) else String.format(Locale.US, "%.1f", ratingFloat)
        }

        val tmdbId = json.optString("tmdb_id", json.optString("tmdb", json.optString("kinopoisk_id", "")))
        
        // last_modified and added are converted to unix timestamps
        val dateModifiedStr = json.optString("last_modified", "0")
        val lastModified = toUnixTimestamp(dateModifiedStr)
        val addedStr = json.optString("added", "0")
        val dateAdded = toUnixTimestamp(addedStr)

        val genre = json.optString(
            "genres_str",
            json.optString("genre_str", json.optString("genres", json.optString("genre", json.optString("category_name", ""))))
        )

        // Category falls back from category_id to genre_id, then to cat_id, when empty or "0"
        var categoryId = json.optString("category_id", "").trim()
        // A value of "0" counts as having no category, the same as an empty value.
        if (categoryId.isEmpty() || categoryId == "0") categoryId = json.optString("genre_id", "").trim()
        if (categoryId.isEmpty() || categoryId == "0") categoryId = json.optString("cat_id", "").trim()

        val releaseDate = json.optString("released", json.optString("year", ""))

        // episode count, falling back to duration
        val epCount = json.optString("total_episodes", json.optString("episodes_count", json.optString("episode_count", "")))
        val duration = json.optString("duration", "")
        // For example, "12" episodes gives "12 Eps". With no episode count or a count of "0", the
        // raw duration string is used instead.
        val durationStr = if (epCount.isNotEmpty() && epCount != "0") {
            "$epCount Eps"
        } else {
            duration
        }

        // An id that is not numeric becomes 0.
        return SeriesStream(
            series_id = idStr.toIntOrNull() ?: 0,
            name = title,
            cover = coverUrl,
            plot = json.optString("description", ""),
            cast = json.optString("actors", ""),
            director = json.optString("director", ""),
            genre = genre,
            added = dateAdded,
            last_modified = lastModified,
            releaseDate = releaseDate,
            rating = rating,
            episode_run_time = durationStr,
            category_id = categoryId,
            tmdb_id = tmdbId
        ).also {
            it.portalCategoryName = json.optString("category_name", json.optString("cat_name", json.optString("genre_name", "")))
        }
    }

    private fun toUnixTimestamp(dateString: String): String {
        // Returns unix seconds as a string. Missing values, "0", "null" and unparseable values all
        // return "0".
        if (dateString.isNullOrEmpty() || dateString == "0" || dateString == "null") return "0"
        val trimmed = dateString.trim()
        // A digits-only value is taken as seconds already and returned unchanged.
        if (trimmed.all { it.isDigit() }) return trimmed
        try {
            // Try parsing YYYY-MM-DD HH:MM:SS
            val sdf = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault())
            val date = sdf.parse(dateString)
            if (date != null) return (date.time / 1000).toString()
        } catch (e: Exception) {
            // Ignore
        }
        return "0"
    }
}
