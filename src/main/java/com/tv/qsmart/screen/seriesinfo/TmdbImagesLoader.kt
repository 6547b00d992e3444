/*
 * Reads a TV id's images endpoint on the IO dispatcher and returns up to 15 backdrop Media items
 * plus a single logo URL. Both are built by prefixing each file_path with the original-size image
 * base. Any exception gives an empty list and a null logo.
 */
package com.tv.qsmart.screen.seriesinfo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import okhttp3.Request

internal suspend fun SeriesInfo.tmdbImages(tvId: Int): Pair<List<MediaAdapter.Media>, String?> = withContext(Dispatchers.IO) {
    try {
        val url = "${apiBaseUrl}/tv/$tvId/images"
        val request = Request.Builder().url(url).build()
        helper.newCall(request).execute().use { response ->
            val body = response.body?.string() ?: ""
            val json = JSONObject(body)
            val backdropsArr = json.optJSONArray("backdrops") ?: JSONArray()
            val logosArr = json.optJSONArray("logos") ?: JSONArray()
            val backdrops = mutableListOf<MediaAdapter.Media>()
            for (i in 0 until minOf(backdropsArr.length(), 15)) {
                val obj = backdropsArr.getJSONObject(i)
                val pathRaw = obj.optString("file_path")
                val full = "https://image.tmdb.org/t/p/original$pathRaw"
                // Labels count from 1, so index 0 becomes "Backdrop 1".
                backdrops.add(MediaAdapter.Media("Backdrop ${i + 1}", full))
            }
            var logoUrl: String? = null
            // The first logo tagged "en" is used. If none is tagged "en", the logo at index 0 of
            // any language is used. With no logos at all, the URL stays null.
            for (i in 0 until logosArr.length()) {
                val obj = logosArr.getJSONObject(i)
                if (obj.optString("iso_639_1") == "en") {
                    logoUrl = "https://image.tmdb.org/t/p/original${obj.optString("file_path")}"
                    break
                }
            }
            if (logoUrl == null && logosArr.length() > 0) {
                logoUrl = "https://image.tmdb.org/t/p/original${logosArr.getJSONObject(0).optString("file_path")}"
            }
            Pair(backdrops, logoUrl)
        }
    } catch (e: Exception) {
        Pair(emptyList(), null)
    }
}
