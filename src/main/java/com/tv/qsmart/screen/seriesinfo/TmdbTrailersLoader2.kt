/*
 * Requests a TV id's video list on the IO dispatcher and keeps only entries whose type is Trailer
 * and whose site is YouTube or Vimeo, all compared ignoring case. Any exception returns an empty
 * list.
 */
package com.tv.qsmart.screen.seriesinfo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import okhttp3.Request

internal suspend fun SeriesInfo.tmdbTrailers(tvId: Int): List<TrailerAdapter.Trailer> = withContext(Dispatchers.IO) {
    try {
        val url = "${apiBaseUrl}/tv/$tvId/videos"
        val request = Request.Builder().url(url).build()
        helper.newCall(request).execute().use { response ->
            val body = response.body?.string() ?: ""
            val json = JSONObject(body)
            val results = json.optJSONArray("results") ?: JSONArray()
            val list = mutableListOf<TrailerAdapter.Trailer>()
            val len = results.length()
            // Unlike the credits and images loaders, this loop has no cap, so every matching entry
            // is kept in response order.
            for (i in 0 until len) {
                val obj = results.getJSONObject(i)
                val type = obj.optString("type")
                val site = obj.optString("site")
                if (type.equals("Trailer", ignoreCase = true) && (site.equals("YouTube", ignoreCase = true) || site.equals("Vimeo", ignoreCase = true))) {
                    list.add(TrailerAdapter.Trailer(obj.optString("key"), site, obj.optString("name")))
                }
            }
            list
        }
    } catch (e: Exception) {
        emptyList()
    }
}
