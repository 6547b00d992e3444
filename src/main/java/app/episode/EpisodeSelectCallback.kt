/*
 * Plays whichever episode is selected, with no change to the focus column, the highlights or the
 * stored index.
 */
package app.episode

import com.tv.qsmart.model.Episode
import com.tv.qsmart.screen.season.PortalEpisodeActivity

// Episode select callback.

class EpisodeSelectCallback(private val activity: PortalEpisodeActivity) : (Episode) -> Unit {
    override fun invoke(ep: Episode) {
        activity.playPortalEpisode(ep)
        }
    }
