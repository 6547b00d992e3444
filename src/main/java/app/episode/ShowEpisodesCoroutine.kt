/*
 * Shows the given episodes by restoring their movie images.
 */
package app.episode

import com.tv.qsmart.model.Episode
import com.tv.qsmart.screen.season.EpisodeActivity

internal suspend fun EpisodeActivity.showEpisodes(episodes: List<Episode>) {
    restoreMovieImages(episodes)
}
