/*
 * Applies the same trailer filter as MovieInfoTrailersLoader, but reads PortalMovieInfo's
 * tmdbBaseUrl and lazyDefault client. It returns every matching entry, uncapped and in response
 * order, and wraps the response in use so it is closed on every path.
 */
package com.tv.qsmart.screen.movieinfo

import org.json.JSONArray
import org.json.JSONObject
import okhttp3.Request

// PortalTrailersLoader — loads YouTube/Vimeo trailer videos for a movie.
// Fetches GET {baseUrl}/movie/{id}/videos. Filters to Trailer + (YouTube | Vimeo).
// Any failure yields an empty list.
class PortalTrailersLoader(
    private val movieInfo: PortalMovieInfo,
    private val movieId: Int,
) {
    suspend fun load(): List<TrailerAdapter.Trailer> {
        return try {
            val request = Request.Builder().apply { url("${movieInfo.tmdbBaseUrl}/movie/$movieId/videos") }.build()
            val response = movieInfo.lazyDefault.value.newCall(request).execute()
            // Closing happens here both after the list is built and when parsing throws.
            response.use {
                val body = response.body?.string() ?: ""
                // A missing results key yields an empty array, so the loop adds nothing.
                val arr = JSONObject(body).optJSONArray("results") ?: JSONArray()
                val triList = ArrayList<TrailerAdapter.Trailer>()
                for (i in 0 until arr.length()) {
                    val item = arr.getJSONObject(i)
                    val type = item.optString("type")
                    val site = item.optString("site")
                    // The comparison ignores case: "TRAILER" on "vimeo" is kept, while "Clip" on
                    // YouTube is dropped.
                    if (type.equals("Trailer", ignoreCase = true) && (site.equals("YouTube", ignoreCase = true) || site.equals("Vimeo", ignoreCase = true))) {
                        // The site is stored as the response spelled it, and onBindViewHolder
                        // later compares it ignoring case.
                        triList.add(TrailerAdapter.Trailer(
                            key = item.optString("key"),
                            site = site,
                            name = item.optString("name")
                        ))
                    }
                }
                triList
            }
        } catch (e: Exception) {
            // Network failures and JSON errors both return an empty list.
            emptyList()
        }
    }
}
