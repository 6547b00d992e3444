/*
 * Asks TMDB for an episode's details to find its show id, stores that id as the activity's tmdbId,
 * and then loads the series. If the id is missing, the given episodes are shown instead, and any
 * exception shows them through the fallback. All UI steps switch to the main dispatcher.
 */
package app.episode

import com.tv.qsmart.model.Episode
import com.tv.qsmart.screen.season.EpisodeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import okhttp3.Request

// Looks up the series id of an episode; any failure falls back to showing the given episodes.
internal suspend fun EpisodeActivity.resolveSeriesIdFromEpisodeId(episodeTmdbId: Int, title: String, episodes: List<Episode>) {
    try {
        val url = "$tmdbBaseUrl/tv/episode/$episodeTmdbId"
        val request = Request.Builder().apply { url(url) }.build()
        // execute() is synchronous and blocks the calling thread until the response arrives.
        httpClient.newCall(request).execute().use { resp ->
            val json = JSONObject(resp.body?.string() ?: "")
            val seriesTmdbId = json.optInt("show_id")
            // optInt yields 0 when show_id is absent. A null body becomes "", which JSONObject
            // rejects, so that case reaches the catch.
            if (seriesTmdbId > 0) {
                tmdbId = seriesTmdbId.toString()
                withContext(Dispatchers.Main) { loadSeries(title, episodes) }
            } else {
                withContext(Dispatchers.Main) { showEpisodes(episodes) }
            }
        }
    } catch (_: Exception) {
        withContext(Dispatchers.Main) { showEpisodesFallback(episodes) }
    }
}
