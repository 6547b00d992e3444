/*
 * On episode focus, makes the episode column active, clears the season highlight, keeps the
 * episode highlight, records the index and plays the episode.
 */
package app.episode

import episodes.EpisodeAdapter
import episodes.SeasonAdapter
import com.tv.qsmart.model.Episode
import com.tv.qsmart.screen.season.PortalEpisodeActivity

// Episode focus callback.

class EpisodeFocusCallback(private val activity: PortalEpisodeActivity)
 : (Episode) -> Unit {
  override fun invoke(ep: Episode) {
        activity.focusColumn = 1
        val b = activity.binding
        (b.rvSeason.adapter as? SeasonAdapter)?.setSelectionCleared(true)
        (b.rvEpisode.adapter as? EpisodeAdapter)?.setSelectionCleared(false)
        // indexOf gives -1 if ep is absent.
        activity.episodeIndex = activity.episodes.indexOf(ep)
        activity.playPortalEpisode(ep)
    }
}
