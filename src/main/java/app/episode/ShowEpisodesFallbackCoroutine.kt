/*
 * Handles episodes the same way as showEpisodes and runs when resolving the series id throws.
 */
package app.episode

import com.tv.qsmart.model.Episode
import com.tv.qsmart.screen.season.EpisodeActivity

internal suspend fun EpisodeActivity.showEpisodesFallback(episodes: List<Episode>) {
    restoreMovieImages(episodes)
}
