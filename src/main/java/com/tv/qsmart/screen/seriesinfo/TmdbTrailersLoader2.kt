package com.tv.qsmart.screen.seriesinfo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import ua.m_2
import ya.x_2

/**
 * Returns an empty list on any failure, including an unparsable body.
 */
internal suspend fun SeriesInfo.tmdbTrailers(tvId: Int): List<TrailerAdapter.Trailer> = withContext(Dispatchers.IO) {
    try {
        val url = "${apiBaseUrl}/tv/$tvId/videos"
        val request = x_2.a_2().h(url).a()
        helper.b(request).g().use { response ->
            val body = response.j?.l() ?: ""
            val json = JSONObject(body)
            val results = json.optJSONArray("results") ?: JSONArray()
            val list = mutableListOf<TrailerAdapter.Trailer>()
            val len = results.length()
            for (i in 0 until len) {
                val obj = results.getJSONObject(i)
                val type = obj.optString("type")
                val site = obj.optString("site")
                // Keeps only entries whose type is "Trailer" and whose site is "YouTube" or
                // "Vimeo", in response order.
                if (m_2.J0(type, "Trailer") && (m_2.J0(site, "YouTube") || m_2.J0(site, "Vimeo"))) {
                    list.add(TrailerAdapter.Trailer(obj.optString("key"), site, obj.optString("name")))
                }
            }
            list
        }
    } catch (e: Exception) {
        emptyList()
    }
}
