/*
 * Fetches one season's episode list from TMDB over the activity's HTTP client and writes each
 * still's w500 URL into the matching episode's info. Episodes that got no still are then filled
 * from the activity's image cache, and the episode list is refreshed on the main thread. A
 * non-success status, a missing episodes array or any thrown exception instead hands the whole
 * list to restoreMovieImages on the main thread.
 */
package app.episode

import com.tv.qsmart.model.Episode
import com.tv.qsmart.screen.season.EpisodeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import okhttp3.Request

// Loads TMDB stills for one season; episodes without a still fall back to the cached image.
// Any failure restores the images on the main thread.
class TmdbEpisodeImageFetch(
    val seasonNumber: Int,
    val activity: EpisodeActivity,
    val tvId: String,
    val episodes: List<Episode?>
) {

    suspend fun fetchTmdbEpisodeImages() {
        try {
            val url = "${activity.tmdbBaseUrl}/tv/$tvId/season/$seasonNumber"
            val request = Request.Builder().url(url).build()
            // execute() blocks the calling thread, so this must run off the main thread; use
            // closes the response on every exit, including the early returns.
            activity.httpClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    withContext(Dispatchers.Main) { activity.restoreMovieImages(episodes) }
                    return
                }
                // An empty body makes the JSONObject constructor throw, which lands in the catch
                // block and its restore.
                val responseBody = response.body?.string() ?: ""

                val episodeImageMap = mutableSetOf<Int>()
                val epArray = JSONObject(responseBody).optJSONArray("episodes")
                    ?: run {
                        withContext(Dispatchers.Main) { activity.restoreMovieImages(episodes) }
                        return
                    }
                for (i in 0 until epArray.length()) {
                    val epJson = epArray.getJSONObject(i)
                    // A missing episode_number reads as 0.
                    val epNum = epJson.optInt("episode_number")
                    val stillPath = epJson.optString("still_path")
                    if (stillPath.isNotEmpty() && stillPath != "null") {
                        val posterUrl = "https://image.tmdb.org/t/p/w500$stillPath"
                        // Only the first episode with that number is updated, and its number is
                        // only counted if its info is non-null.
                        val matched = episodes.find { it?.episode_num?.toIntOrNull() == epNum }
                        matched?.info?.let {
                            it.movie_image = posterUrl
                            episodeImageMap += epNum
                        }
                    }
                }

                for (episode in episodes) {
                    // Elvis binds tighter than in, so an unparsable number becomes -1 before it is
                    // checked against the set of episodes that got a still.
                    if (episode?.episode_num?.toIntOrNull() ?: -1 in episodeImageMap) continue
                    val episodeId = episode?.id ?: ""
                    if (activity.movieImageCache.containsKey(episodeId)) {
                        episode?.info?.movie_image = activity.movieImageCache[episodeId]
                    }
                }

                withContext(Dispatchers.Main) {
                    activity.binding.rvEpisode.adapter?.notifyDataSetChanged()
                }
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) { activity.restoreMovieImages(episodes) }
        }
    }
}
