/*
 * Fetches TMDB credits for a TV id on the IO dispatcher and turns the leading cast entries into
 * CastAdapter.Cast rows. Any exception, including an empty or malformed body, gives an empty list.
 */
package com.tv.qsmart.screen.seriesinfo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import okhttp3.Request

internal suspend fun SeriesInfo.tmdbCredits(tvId: Int): List<CastAdapter.Cast> = withContext(Dispatchers.IO) {
    try {
        val url = "${apiBaseUrl}/tv/$tvId/credits"
        val request = Request.Builder().url(url).build()
        helper.newCall(request).execute().use { response ->
            val body = response.body?.string() ?: ""
            val json = JSONObject(body)
            val cast = json.optJSONArray("cast") ?: JSONArray()
            val list = mutableListOf<CastAdapter.Cast>()
            val len = cast.length()
            // The list is capped at 15, so a 40-member cast gives 15 rows; missing fields become
            // empty strings through optString.
            for (i in 0 until minOf(len, 15)) {
                val m = cast.getJSONObject(i)
                list.add(CastAdapter.Cast(m.optString("name"), m.optString("profile_path"), m.optString("character")))
            }
            list
        }
    } catch (e: Exception) {
        emptyList()
    }
}
