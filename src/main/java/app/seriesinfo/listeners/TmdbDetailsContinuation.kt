/*
 * Fetches TV details for one id from apiBaseUrl using the SeriesInfo's OkHttp client. It reduces
 * the JSON to the episode count, a comma-joined list of genre names and the vote average.
 */
package app.seriesinfo.listeners

import com.tv.qsmart.screen.seriesinfo.SeriesInfo
import okhttp3.Request
import org.json.JSONObject

class TmdbDetailsContinuation(
    private val seriesInfo: SeriesInfo,
    private val tmdbId: Int
) {
    // Returns (number of episodes, genres, vote average); all null when the request fails
    suspend fun invoke(): Triple<Int?, String?, Double?> {
        return try {
            val url = "${seriesInfo.apiBaseUrl}/tv/$tmdbId"
            // execute blocks the calling thread, so invoke has to run off the main thread; use
            // closes the response when the block ends.
            seriesInfo.helper.newCall(Request.Builder().url(url).build()).execute().use { response ->
                val json = JSONObject(response.body?.string() ?: "")
                val seasons = json.optInt("number_of_episodes", 0)
                val gArr = json.optJSONArray("genres")
                // Names are joined in array order, so genres Drama and Crime give "Drama, Crime";
                // a missing genres array gives an empty string.
                val genreList = (0 until (gArr?.length() ?: 0)).joinToString(", ") { gArr!!.getJSONObject(it).optString("name") }
                // A count of zero and an empty genre string both become null, but a missing vote
                // average comes back as 0.0 rather than null.
                Triple(if (seasons > 0) seasons else null,
                    if (genreList.isNotEmpty()) genreList else null,
                    json.optDouble("vote_average", 0.0))
            }
        } catch (e: Exception) {
            Triple(null, null, null)
        }
    }
}
