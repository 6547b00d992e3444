package com.tv.qsmart.screen.movieinfo

import org.json.JSONArray
import org.json.JSONObject
import okhttp3.Request

// MovieInfoImagesLoader — loads backdrop images and the English logo for a movie.
// Fetches GET {baseUrl}/movie/{id}/images. Returns a pair:
//   first  = backdrop images ("Backdrop 1", "Backdrop 2", ..., at most 15)
//   second = URL of the first English logo, or null
// Any failure yields an empty list and no logo.
class MovieInfoImagesLoader(
    private val movieInfo: MovieInfo,
    private val movieId: Int,
) {
    /**
     * Runs the request inline; every thrown exception, including a malformed JSON body, ends in
     * the catch and yields an empty list with no logo.
     */
    suspend fun fetch(): Pair<List<MediaListAdapter.Media>, String?> {
        val url = "${movieInfo.baseUrl}/movie/$movieId/images"
        return try {
            val request = Request.Builder().apply { url(url) }.build()
            val response = movieInfo.mediaStoreLazy.value.newCall(request).execute()
            // Early return closes the response itself, since the close at the end of the try is
            // never reached on this path.
            if (!response.isSuccessful) { response.close(); return Pair(emptyList(), null) }
            // A missing body becomes an empty string, which JSONObject rejects, so that case falls
            // through to the catch.
            val body = response.body?.string() ?: ""
            body.take(200)
            val root = JSONObject(body)
            val backdrops = root.optJSONArray("backdrops") ?: JSONArray()
            val logos = root.optJSONArray("logos") ?: JSONArray()

            // Backdrop images, at most 15
            val imgList = ArrayList<MediaListAdapter.Media>()
            // Caps at 15 so a movie with e.g. 40 backdrops yields labels "Backdrop 1" to "Backdrop
            // 15".
            for (i in 0 until minOf(backdrops.length(), 15)) {
                val path = "https://image.tmdb.org/t/p/w780" + backdrops.getJSONObject(i).optString("file_path")
                imgList.add(MediaListAdapter.Media("Backdrop ${i + 1}", path))
            }

            // First English logo
            var logoPath: String? = null
            for (i in 0 until logos.length()) {
                val layItem = logos.getJSONObject(i)
                // Only the first logo tagged "en" is kept; logos in other languages are never used
                // even when no English one exists.
                if (layItem.optString("iso_639_1") == "en") {
                    logoPath = "https://image.tmdb.org/t/p/original" + layItem.optString("file_path")
                    break
                }
            }

            // Reached only when parsing succeeds; an exception thrown earlier skips this close.
            response.close()
            Pair(imgList, logoPath)
        } catch (e: Exception) {
            Pair(emptyList(), null)
        }
    }
}
