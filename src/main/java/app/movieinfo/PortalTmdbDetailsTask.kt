/*
 * Fetches a movie's details from TMDB and reduces them to a certification, a comma-joined genre
 * list and a runtime. fetchDetails blocks on the HTTP call through the client in info.lazyDefault
 * and returns all three as null if any step throws.
 */
package app.movieinfo

import com.tv.qsmart.screen.movieinfo.PortalMovieInfo
import org.json.JSONObject

class PortalTmdbDetailsTask(
    private val info: PortalMovieInfo,
    private val movieId: Int
) {
    fun fetchDetails(): Triple<String?, String?, Int?> {
        // append_to_response=release_dates puts the release dates in the same reply, so one
        // request yields all three values.
        val url = "${info.tmdbBaseUrl}/movie/$movieId?append_to_response=release_dates"
        
        return try {
            val builder = okhttp3.Request.Builder()
            builder.url(url)
            
            info.lazyDefault.value.newCall(builder.build()).execute().use { response ->
                val jsonResult = response.body?.string() ?: ""
                
                // An empty or non-JSON body makes JSONObject throw, which lands in the catch and
                // gives three nulls.
                val json = JSONObject(jsonResult)
                
                val genresArray = json.optJSONArray("genres")
                // Genres become one string, e.g. Action and Drama give "Action, Drama"; with no
                // genres array the result is an empty string, not null.
                val genreNames = if (genresArray != null) {
                    (0 until genresArray.length()).joinToString(", ") { i -> genresArray.getJSONObject(i).optString("name") }
                } else ""
                
                // release_dates results for US certification
                var certification: String? = null
                val releaseDates = json.optJSONObject("release_dates")
                val results = releaseDates?.optJSONArray("results")
                if (results != null) {
                    // Only the first US entry is read, and only the certification of its first
                    // release date, which may be an empty string.
                    for (i in 0 until results.length()) {
                        val item = results.getJSONObject(i)
                        if (item.optString("iso_3166_1") == "US") {
                            val dates = item.optJSONArray("release_dates")
                            if (dates != null && dates.length() > 0) {
                                certification = dates.optJSONObject(0)?.optString("certification")
                            }
                            break
                        }
                    }
                }
                
                // Runtime from the top-level "runtime" field
                val runtimeVal = json.optInt("runtime", 0)
                // A runtime of 0 or an absent field is reported as null.
                val runtime = if (runtimeVal > 0) runtimeVal else null
                
                Triple(certification, genreNames, runtime)
            }
        } catch (ignored: Exception) {
            Triple(null, null, null)
        }
    }
}
