/*
 * Receives last-played progress records and rebuilds the activity's episode cache, keyed by stream
 * id. It then copies each cached length onto the matching episodes of every season and refreshes
 * the episode list on the UI thread. Errors are ignored, so the cache and episodes stay as they
 * were.
 */
package app.episode

import com.tv.qsmart.model.Episode
import com.tv.qsmart.model.StreamLastPlayed
import com.tv.qsmart.network.ResponseCallback
import com.tv.qsmart.screen.season.PortalEpisodeActivity

class LastPlayedCallback(private val activity: PortalEpisodeActivity) : ResponseCallback<List<StreamLastPlayed>> {
    override fun onError(e: Throwable) {}

    override fun onSuccess(response: List<StreamLastPlayed>) {
        val list = response
        // Clearing first means only ids from this response remain cached.
        activity.episodeCache.clear()
        for (progress in list) {
            activity.episodeCache[progress.id] = progress.length
        }
        activity.seasons.forEach { season ->
            (season.episodeList as List<Episode>).forEach { episode ->
                val id = activity.buildStreamId(activity.seriesStream!!.series_id, season.id, episode.episode_num)
                val value = activity.episodeCache[id]
                // Episodes with no cached id keep their existing progress.
                if (value != null) {
                    episode.progress = value
                }
            }
        }
        activity.runOnUiThread { activity.refreshEpisodes() }
    }
}
