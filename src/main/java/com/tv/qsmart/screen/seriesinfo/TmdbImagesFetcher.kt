/*
 * Requests a TV show's images from TMDB through the screen's shared OkHttp client and returns two
 * results: up to fifteen backdrops as Media items, and one logo URL. The logo is the first English
 * one, else the first of any language, else null. The call blocks the calling thread, and any
 * exception yields an empty list with no logo.
 */
package com.tv.qsmart.screen.seriesinfo

import com.tv.qsmart.screen.seriesinfo.MediaAdapter.Media
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

class TmdbImagesFetcher(
    private val info: PortalSeriesInfo,
    private val tmdbId: Int
) {
    /**
     * Blocking request; returns an empty list and no logo on any failure.
     *
     * @return Pair(mediaItems, logoUrl)
     */
    fun fetch(): Pair<List<Media>, String?> {
        return try {
            val url = info.tmdbBaseUrl + "/tv/" + tmdbId + "/images"

            val client = info.lazyProvider.value

            val request = Request.Builder().url(url).build()

            client.newCall(request).execute().use { response ->
                val raw = response.body?.string() ?: ""
                val json = JSONObject(raw)

                val backdrops: JSONArray = json.optJSONArray("backdrops") ?: JSONArray()
                val logos: JSONArray = json.optJSONArray("logos") ?: JSONArray()

                val media = mutableListOf<Media>()
                for (i in 0 until minOf(backdrops.length(), 15)) {
                    val path = backdrops.getJSONObject(i).optString("file_path")
                    // Labels are one-based, so index 0 becomes "Backdrop 1", and the file path is
                    // appended to the original-size image base.
                    media.add(Media("Backdrop ${i + 1}", "https://image.tmdb.org/t/p/original$path"))
                }

                var logoUrl: String? = null

                // Find English logo
                for (i in 0 until logos.length()) {
                    val logo = logos.getJSONObject(i)
                    if (logo.optString("iso_639_1") == "en") {
                        logoUrl = "https://image.tmdb.org/t/p/original" + logo.optString("file_path")
                        break
                    }
                }

                // Fallback to first logo
                if (logoUrl == null && logos.length() > 0) {
                    logoUrl = "https://image.tmdb.org/t/p/original" + logos.getJSONObject(0).optString("file_path")
                }

                media to logoUrl
            }
        } catch (e: Exception) {
            // Failure returns the same shape as success, so callers need no separate error path.
            emptyList<Media>() to null
        }
    }
}
