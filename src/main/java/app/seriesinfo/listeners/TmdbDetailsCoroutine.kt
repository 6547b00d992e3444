/*
 * Fetches TMDB details for a TV series on the IO dispatcher. It returns the episode count, a
 * comma-joined genre list and the vote average as a Triple. Any failure in the request or in
 * parsing yields three nulls.
 */
package app.seriesinfo.listeners

import com.tv.qsmart.screen.seriesinfo.PortalSeriesInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONObject

suspend fun PortalSeriesInfo.tmdbDetails(seriesId: Int): Triple<Int?, String?, Double?> {
    return withContext(Dispatchers.IO) {
        try {
            val url = "$tmdbBaseUrl/tv/$seriesId"
            val requestBuilder = Request.Builder()
            requestBuilder.url(url)
            // execute blocks the calling thread, which is why this runs inside
            // withContext(Dispatchers.IO); use closes the response afterwards.
            lazyProvider.value.newCall(requestBuilder.build()).execute().use { response ->
                val bodyTmdb = response.body?.string() ?: ""
                // A missing body becomes an empty string, which JSONObject rejects, so it ends in
                // the catch and the result is three nulls.
                val json = JSONObject(bodyTmdb)
                // The value named seasons holds number_of_episodes; 0 or a missing field becomes
                // null in the result.
                val seasons = json.optInt("number_of_episodes", 0)
                val genresArr = json.optJSONArray("genres")
                val genresStr = buildString {
                    val count = genresArr?.length() ?: 0
                    for (i in 0 until count) {
                        if (i > 0) append(", ")
                        // Example: genres Drama and Crime give "Drama, Crime". No genres give an
                        // empty string, which is returned as null.
                        append(genresArr!!.getJSONObject(i).optString("name"))
                    }
                }
                // vote_average defaults to 0.0 and is returned as is, so a 0.0 is not turned into
                // null like the other two values.
                val ratePercent = json.optDouble("vote_average", 0.0)
                Triple(
                    seasons.takeIf { it > 0 },
                    genresStr.takeIf { it.isNotEmpty() },
                    ratePercent
                )
            }
        } catch (e: Exception) { Triple(null, null, null) }
    }
}
