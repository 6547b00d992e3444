package com.tv.qsmart.screen.movieinfo

import org.json.JSONArray
import org.json.JSONObject
import ya.x_2

// MovieInfoTrailersLoader — loads YouTube/Vimeo trailer videos for a movie.
// Fetches GET {baseUrl}/movie/{id}/videos. Filters to Trailer + (YouTube | Vimeo) only.
// Any failure yields an empty list.
class MovieInfoTrailersLoader(
    private val movieInfo: MovieInfo,
    private val movieId: Int,
) {
    /**
     * Same request flow as the images loader; any exception yields an empty list.
     */
    suspend fun load(): List<TrailerAdapter.Trailer> {
        val url = "${movieInfo.baseUrl}/movie/$movieId/videos"
        return try {
            val request = x_2.a_2().apply { h(url) }.a()
            val response = movieInfo.mediaStoreLazy.value.b(request).g()
            // Closes here because the close below is skipped on early return.
            if (!response.c()) { response.close(); return emptyList() }
            val body = response.j?.l() ?: ""
            ua.r_2.t1(200, body)
            val arr = JSONObject(body).optJSONArray("results") ?: JSONArray()

            // Keep only trailers hosted on YouTube or Vimeo
            val list = ArrayList<TrailerAdapter.Trailer>()
            for (i in 0 until arr.length()) {
                val trailerItem = arr.getJSONObject(i)
                val type = trailerItem.optString("type")
                val site = trailerItem.optString("site")
                // Both type and site must match; other video types or hosts are dropped.
                if (ua.m_2.J0(type, "Trailer") && (ua.m_2.J0(site, "YouTube") || ua.m_2.J0(site, "Vimeo"))) {
                    list.add(TrailerAdapter.Trailer(
                        key = trailerItem.optString("key"),
                        site = site,
                        name = trailerItem.optString("name")
                    ))
                }
            }
            // Skipped when an exception is thrown above.
            response.close()
            list
        } catch (e: Exception) {
            emptyList()
        }
    }
}
