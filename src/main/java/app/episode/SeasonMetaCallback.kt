/*
 * On season focus, makes the season column active, moves the highlight from the episode list to
 * the season list, stores the season index and shows that season's episodes.
 */
package app.episode

import episodes.EpisodeAdapter
import episodes.SeasonAdapter
import com.tv.qsmart.model.Episode
import com.tv.qsmart.model.EpisodeMeta
import com.tv.qsmart.screen.season.PortalEpisodeActivity

// Season meta callback.

class SeasonMetaCallback(private val activity: PortalEpisodeActivity)

 : (EpisodeMeta) -> Unit {
  override fun invoke(seasonMeta: EpisodeMeta) {
        activity.focusColumn = 0
        val b = activity.binding
        (b.rvEpisode.adapter as? EpisodeAdapter)?.setSelectionCleared(true)
        (b.rvSeason.adapter as? SeasonAdapter)?.setSelectionCleared(false)
        // indexOf gives -1 if seasonMeta is not in seasons.
        activity.seasonIndex = activity.seasons.indexOf(seasonMeta)
        activity.episodes = seasonMeta.episodeList as List<Episode>
        activity.setupEpisodeList()
        activity.updateSeasonHeader()
    }
}
