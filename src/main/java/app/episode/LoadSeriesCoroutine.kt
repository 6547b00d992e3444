/*
 * Hands a series title and its episodes to applySeasonEpisodes, applied to this activity.
 */
package app.episode

import com.tv.qsmart.model.Episode
import com.tv.qsmart.screen.season.EpisodeActivity

internal suspend fun EpisodeActivity.loadSeries(title: String, episodes: List<Episode>) {
    EpisodeActivity.applySeasonEpisodes(this, title, episodes)
}
