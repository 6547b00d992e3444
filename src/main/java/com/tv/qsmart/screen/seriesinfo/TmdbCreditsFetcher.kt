/*
 * Requests a TV show's credits from TMDB through the screen's shared OkHttp client and turns at
 * most the first fifteen cast entries into Cast items. The call runs synchronously on the caller's
 * thread, and any failure, whether network, HTTP body or JSON, ends as an empty list.
 */
package com.tv.qsmart.screen.seriesinfo

import com.tv.qsmart.screen.seriesinfo.CastAdapter.Cast
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

class TmdbCreditsFetcher(
    private val info: PortalSeriesInfo,
    private val tmdbId: Int
) {
    /**
     * Blocking request; returns an empty list on any failure.
     */
    fun fetch(): List<Cast> {
        return try {
            val url = info.tmdbBaseUrl + "/tv/" + tmdbId + "/credits"

            val client = info.lazyProvider.value

            val request = Request.Builder().url(url).build()

            // use closes the response even when parsing throws.
            client.newCall(request).execute().use { response ->
                val raw = response.body?.string() ?: ""
                // A missing body becomes "", which JSONObject rejects, so the method returns an
                // empty list.
                val json = JSONObject(raw)
                val castArray: JSONArray = json.optJSONArray("cast") ?: JSONArray()
                val castList = mutableListOf<Cast>()

                // Caps the list: a cast of 40 yields indices 0 to 14.
                for (i in 0 until minOf(castArray.length(), 15)) {
                    val actor = castArray.getJSONObject(i)
                    val name = actor.optString("name")
                    val profilePath = actor.optString("profile_path")
                    val character = actor.optString("character")
                    // The character goes into the site field, which CastAdapter shows as the
                    // character line.
                    castList.add(Cast(name, profilePath, character))
                }
                castList
            }
        } catch (e: Exception) {
            emptyList()
        }
    }
}
