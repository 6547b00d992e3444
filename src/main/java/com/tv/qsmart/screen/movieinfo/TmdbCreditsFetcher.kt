/*
 * Downloads the TMDB credits for one movie id from movieInfo.baseUrl using the shared OkHttp
 * client. It turns the cast array into at most 15 CastListAdapter.Cast entries of name, profile
 * path and character. Any failure ends in an empty list.
 */
package com.tv.qsmart.screen.movieinfo

import timber.log.Timber
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

class TmdbCreditsFetcher(
    private val movieInfo: MovieInfo,
    private val tmdbId: Int
) {
    fun fetch(): List<CastListAdapter.Cast> {
        val url = "${movieInfo.baseUrl}/movie/$tmdbId/credits"
        Timber.Forest.javaClass
        
        try {
            val client = movieInfo.mediaStoreLazy.value
            val request = Request.Builder().url(url).build()
            // execute() blocks the calling thread, which is why MovieDetailsLoader calls fetch on
            // Dispatchers.IO.
            val response = client.newCall(request).execute()
            
            if (response.isSuccessful) {
                // A missing body becomes an empty string, which JSONObject rejects. The exception
                // is caught and an empty list is returned.
                val rawBody = response.body?.string() ?: ""
                rawBody.take(200)
                
                val json = JSONObject(rawBody)
                val castArray = json.optJSONArray("cast") ?: JSONArray()
                val castList = ArrayList<CastListAdapter.Cast>()
                
                // With 40 cast entries only indices 0 to 14 are read, and with fewer than 15 every
                // entry is read.
                for (i in 0 until minOf(castArray.length(), 15)) {
                    val member = castArray.getJSONObject(i)
                    val name = member.optString("name")
                    val profilePath = member.optString("profile_path")
                    val character = member.optString("character")
                    castList.add(CastListAdapter.Cast(name, profilePath, character))
                }

                castList.size
                Timber.Forest.javaClass
                response.close()
                return castList
            } else {
                response.close()
            }
        } catch (e: Exception) {
            Timber.Forest.javaClass
        }
        return emptyList()
    }
}
