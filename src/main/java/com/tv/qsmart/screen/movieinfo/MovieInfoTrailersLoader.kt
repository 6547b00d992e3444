/*
 * Maps the videos response for one movie into trailer entries for TrailerAdapter, using the base
 * URL and lazily created client held by MovieInfo. The call runs synchronously inside fetch, so it
 * runs on whatever dispatcher the caller uses. Entries keep the order of the results array.
 */
package com.tv.qsmart.screen.movieinfo

import org.json.JSONArray
import org.json.JSONObject
import okhttp3.Request

// MovieInfoTrailersLoader — loads YouTube/Vimeo trailer videos for a movie.
// Fetches GET {baseUrl}/movie/{id}/videos. Filters to Trailer + (YouTube | Vimeo) only.
// Any failure yields an empty list.
class MovieInfoTrailersLoader(
    private val movieInfo: MovieInfo,
    private val movieId: Int,
) {
    suspend fun fetch(): List<TrailerAdapter.Trailer> {
        val url = "${movieInfo.baseUrl}/movie/$movieId/videos"
        return try {
            val request = Request.Builder().apply { url(url) }.build()
            val response = movieInfo.mediaStoreLazy.value.newCall(request).execute()
            // A non-2xx status closes the response and returns before the body is read.
            if (!response.isSuccessful) { response.close(); return emptyList() }
            val body = response.body?.string() ?: ""
            body.take(200)
            // A missing results key counts as an empty array, giving an empty list rather than an
            // error.
            val arr = JSONObject(body).optJSONArray("results") ?: JSONArray()

            // Keep only trailers hosted on YouTube or Vimeo
            val list = ArrayList<TrailerAdapter.Trailer>()
            for (i in 0 until arr.length()) {
                val trailerItem = arr.getJSONObject(i)
                val type = trailerItem.optString("type")
                val site = trailerItem.optString("site")
                // The match ignores case: "trailer" on "youtube" is kept, while "Teaser" on
                // YouTube is dropped.
                if (type.equals("Trailer", ignoreCase = true) && (site.equals("YouTube", ignoreCase = true) || site.equals("Vimeo", ignoreCase = true))) {
                    // The site keeps the response's spelling, and TrailerAdapter compares it
                    // ignoring case.
                    list.add(TrailerAdapter.Trailer(
                        key = trailerItem.optString("key"),
                        site = site,
                        name = trailerItem.optString("name")
                    ))
                }
            }
            response.close()
            list
        } catch (e: Exception) {
            // Network errors and malformed JSON both end here.
            emptyList()
        }
    }
}
