/*
 * Fetches one movie's details over HTTP on the IO dispatcher and reduces the JSON to three values.
 * Genre names are joined into one string. The certification comes from the US release entry. The
 * vote average is kept only when it is above zero. Any failure returns three nulls, so callers
 * need not catch anything.
 */
package app.movieinfo

import com.tv.qsmart.screen.movieinfo.MovieInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONObject

@Suppress("TooGenericExceptionCaught")
internal class TmdbDetailsFetcher(
    private val movieInfo: MovieInfo,
    private val tmdbId: Int
) {
    /**
     * The Triple holds, in order, certification, joined genres and vote average, and each of them
     * can be null.
     */
    suspend fun fetch(): Triple<String?, String?, Double?> = withContext(Dispatchers.IO) {
        val url = "${movieInfo.baseUrl}/movie/$tmdbId?append_to_response=release_dates"
        try {
            val client = movieInfo.mediaStoreLazy.value
            val request = Request.Builder().url(url).build()
            val response = client.newCall(request).execute()
            // A non-2xx response is closed and yields all nulls, without its body being read.
            if (!response.isSuccessful) {
                response.close()
                return@withContext Triple(null, null, null)
            }
            // A missing body becomes an empty string, which JSONObject rejects; the exception is
            // caught below and gives all nulls.
            val body = response.body?.string() ?: ""
            val json = JSONObject(body)

            val genresArr = json.optJSONArray("genres")
            val genres = buildList {
                if (genresArr != null) {
                    for (i in 0 until genresArr.length()) {
                        add(genresArr.getJSONObject(i).optString("name"))
                    }
                }
            }.let { if (it.isNotEmpty()) it.joinToString(", ") else null }

            val releaseDates = json.optJSONObject("release_dates")
            val results = releaseDates?.optJSONArray("results")
            var mpaa: String? = null
            if (results != null) {
                for (i in 0 until results.length()) {
                    val item = results.getJSONObject(i)
                    val iso = item.optString("iso_3166_1")
                    // Only the first US entry is used, and only the certification of its first
                    // release date; the loop stops there even if that entry has no dates.
                    if (iso == "US") {
                        val datesArr = item.optJSONArray("release_dates")
                        if (datesArr != null && datesArr.length() > 0) {
                            mpaa = datesArr.getJSONObject(0).optString("certification")
                        }
                        break
                    }
                }
            }

            // A missing vote_average defaults to 0.0, and 0.0 or below is turned into null, so an
            // unrated film reads as null rather than zero.
            val voteAverage = json.optDouble("vote_average", 0.0)
                .takeIf { it > 0.0 }

            response.close()
            Triple(mpaa, genres, voteAverage)
        } catch (e: Exception) {
            // A network, I/O or JSON error at any step gives all nulls.
            Triple(null, null, null)
        }
    }
}
