package com.tv.qsmart.screen.movieinfo

import org.json.JSONArray
import org.json.JSONObject
import ya.x_2

// PortalTrailersLoader — loads YouTube/Vimeo trailer videos for a movie.
// Fetches GET {baseUrl}/movie/{id}/videos. Filters to Trailer + (YouTube | Vimeo).
// Any failure yields an empty list.
class PortalTrailersLoader(
    private val movieInfo: PortalMovieInfo,
    private val movieId: Int,
) {
    /**
     * No success check; a non-JSON error body throws and yields an empty list through the catch.
     */
    suspend fun load(): List<TrailerAdapter.Trailer> {
        return try {
            val request = x_2.a_2().apply { h("${movieInfo.tmdbBaseUrl}/movie/$movieId/videos") }.a()
            val response = movieInfo.lazyDefault.value.b(request).g()
            // use guarantees the response is closed even when parsing throws.
            response.use {
                val body = response.j?.l() ?: ""
                val arr = JSONObject(body).optJSONArray("results") ?: JSONArray()
                val triList = ArrayList<TrailerAdapter.Trailer>()
                for (i in 0 until arr.length()) {
                    val item = arr.getJSONObject(i)
                    val type = item.optString("type")
                    val site = item.optString("site")
                    // Keeps only entries whose type is "Trailer" and whose site is YouTube or
                    // Vimeo.
                    if (ua.m_2.J0(type, "Trailer") && (ua.m_2.J0(site, "YouTube") || ua.m_2.J0(site, "Vimeo"))) {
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
            emptyList()
        }
    }
}
