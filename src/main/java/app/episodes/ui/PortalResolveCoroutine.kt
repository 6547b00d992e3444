/*
 * Asks the activity's createVodLink for a playable link to an episode, then stores the returned
 * headers and user agent on the activity and starts playback. For series with a known season, it
 * also loads saved progress under an id built from series, season and episode.
 */
package app.episodes.ui

import android.util.Base64
import android.widget.Toast
import com.tv.qsmart.model.Episode
import com.tv.qsmart.screen.epidsode_player.EpisodePlayerActivity
import org.json.JSONObject

internal suspend fun resolveAndPlayPortal(episode: Episode, activity: EpisodePlayerActivity) {
    try {
        // The episode id is a Base64 JSON command; it gets the episode number and type added
        val decoded = String(Base64.decode(episode.id, Base64.DEFAULT))
        val json = JSONObject(decoded)
        json.put("episode", episode.episode_num.toInt())
        json.put("type", "series")
        val edited = Base64.encodeToString(
            json.toString().toByteArray(),
            Base64.NO_WRAP
        )
        // If playList is null, the !! throws; that and any decode or JSON failure is swallowed
        // below, so nothing plays and no message appears.
        val playback = activity.scope.createVodLink(activity, activity.playList!!, edited)
        if (playback != null && playback.url.isNotEmpty()) {
            // Every occurrence of "ffmpeg " is removed, not only a leading one.
            val rawUrl = playback.url.replace("ffmpeg ", "")
            activity.headers = playback.headers
            activity.userAgent = playback.headers["User-Agent"] ?: activity.defaultUserAgent
            if (activity.seriesId != 0 && activity.seasonId.isNotEmpty()) {
                // The key is hashed and masked with 0x7FFFFFFF so the id is never negative, and
                // the same series, season and episode always give the same id.
                val syntheticId = ("portal_${activity.seriesId}_s${activity.seasonId}_e${episode.episode_num}"
                    .hashCode() and 0x7FFFFFFF)
                activity.streamId = syntheticId
                activity.getViewModel().loadProgress(syntheticId)
            }
            activity.playUrl(rawUrl)
        } else {
            Toast.makeText(activity, "Failed to resolve link", Toast.LENGTH_SHORT).show()
        }
    } catch (_: Exception) {
    }
}
