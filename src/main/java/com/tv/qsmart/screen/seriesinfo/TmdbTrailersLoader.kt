package com.tv.qsmart.screen.seriesinfo

import org.json.JSONArray
import org.json.JSONObject
import ua.m_2
import ya.v_2
import ya.x_2

/**
 * Every failure, whether from the request, the body or JSON parsing, collapses into an empty list,
 * so callers never see an exception from here.
 */
internal object TmdbTrailersLoader {
    fun load(seriesInfo: PortalSeriesInfo, tmdbId: Int): List<TrailerAdapter.Trailer> =
        try {
            val url = "${seriesInfo.tmdbBaseUrl}/tv/$tmdbId/videos"
            val response = (seriesInfo.lazyProvider.value as v_2).b(
                x_2.a_2().h(url).a()
            ).g()

            // The response is closed once the body has been read, on success or failure.
            response.use { currentResponse ->
                val body = currentResponse.j?.l().orEmpty()
                // A body without a "results" array yields no trailers rather than an error.
                val results = JSONObject(body).optJSONArray("results") ?: JSONArray()
                val trailers = mutableListOf<TrailerAdapter.Trailer>()
                for (index in 0 until results.length()) {
                    val item = results.getJSONObject(index)
                    val type = item.optString("type")
                    val site = item.optString("site")
                    // Only entries whose type is Trailer and whose site is YouTube or Vimeo are
                    // kept; teasers, clips and other hosts are dropped.
                    if (m_2.J0(type, "Trailer") && (m_2.J0(site, "YouTube") || m_2.J0(site, "Vimeo"))) {
                        trailers.add(
                            TrailerAdapter.Trailer(
                                videoId = item.optString("key"),
                                platform = site,
                                title = item.optString("name")
                            )
                        )
                    }
                }
                trailers
            }
        } catch (_: Exception) {
            emptyList()
        }
}
