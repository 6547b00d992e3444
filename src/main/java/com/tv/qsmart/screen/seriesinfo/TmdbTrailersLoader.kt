/*
 * Fetches a series' video list synchronously with the portal's OkHttp client and keeps only
 * entries of type Trailer hosted on YouTube or Vimeo. Any exception, whether from the network,
 * reading the body or parsing the JSON, yields an empty list.
 */
package com.tv.qsmart.screen.seriesinfo

import org.json.JSONArray
import org.json.JSONObject
import okhttp3.Request

internal object TmdbTrailersLoader {
    fun load(seriesInfo: PortalSeriesInfo, tmdbId: Int): List<TrailerAdapter.Trailer> =
        try {
            val url = "${seriesInfo.tmdbBaseUrl}/tv/$tmdbId/videos"
            // execute() blocks the calling thread, so this must run off the main thread.
            val response = seriesInfo.lazyProvider.value.newCall(
                Request.Builder().url(url).build()
            ).execute()

            // use closes the response even when parsing throws.
            response.use { currentResponse ->
                val body = currentResponse.body?.string().orEmpty()
                // A body without a results array gives an empty list, while a body that is not
                // JSON throws and is caught below.
                val results = JSONObject(body).optJSONArray("results") ?: JSONArray()
                val trailers = mutableListOf<TrailerAdapter.Trailer>()
                for (index in 0 until results.length()) {
                    val item = results.getJSONObject(index)
                    val type = item.optString("type")
                    val site = item.optString("site")
                    // Matching ignores case, so type "trailer" on site "youtube" is kept, while a
                    // "Teaser" entry or a trailer on another site is dropped.
                    if (type.equals("Trailer", ignoreCase = true) && (site.equals("YouTube", ignoreCase = true) || site.equals("Vimeo", ignoreCase = true))) {
                        trailers.add(
                            TrailerAdapter.Trailer(
                                key = item.optString("key"),
                                site = site,
                                name = item.optString("name")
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
