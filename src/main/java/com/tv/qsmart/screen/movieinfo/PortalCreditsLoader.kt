/*
 * Reads the credits response for one movie through PortalMovieInfo's tmdbBaseUrl and lazyDefault
 * client. It maps the first cast entries, in response order, to CastListAdapter.Cast values.
 */
package com.tv.qsmart.screen.movieinfo

import org.json.JSONArray
import org.json.JSONObject
import okhttp3.Request

// PortalCreditsLoader — loads the cast of a movie.
// Fetches GET {baseUrl}/movie/{id}/credits. Returns the first 15 cast members.
// Any failure yields an empty list.
class PortalCreditsLoader(
    private val movieInfo: PortalMovieInfo,
    private val movieId: Int,
) {
    suspend fun load(): List<CastListAdapter.Cast> {
        return try {
            val request = Request.Builder().apply { url("${movieInfo.tmdbBaseUrl}/movie/$movieId/credits") }.build()
            val response = movieInfo.lazyDefault.value.newCall(request).execute()
            // use closes the response on the normal return and when parsing throws.
            response.use {
                val body = response.body?.string() ?: ""
                // A missing cast key becomes an empty array, so the result is an empty list.
                val arr = JSONObject(body).optJSONArray("cast") ?: JSONArray()
                val castList = ArrayList<CastListAdapter.Cast>()
                // minOf caps the loop: 40 entries give 15, and 3 give 3.
                for (i in 0 until minOf(arr.length(), 15)) {
                    val item = arr.getJSONObject(i)
                    // optString yields an empty string for absent fields, so a Cast can have no
                    // profile path.
                    castList.add(CastListAdapter.Cast(
                        name = item.optString("name"),
                        profile = item.optString("profile_path"),
                        character = item.optString("character")
                    ))
                }
                castList
            }
        } catch (e: Exception) {
            emptyList()
        }
    }
}
