/*
 * Runs one of two episode-list overlay steps chosen by the action code. Code 0 hides the list's
 * scroll container and its decorations. Any other code scrolls that container down to the list and
 * centers the selected episode.
 */
package app.episodes.ui

import android.view.View
import com.tv.qsmart.screen.epidsode_player.EpisodePlayerActivity

class OverlayHideRunnable(
    private val activity: EpisodePlayerActivity,
    private val action: Int
) : Runnable {
    override fun run() {
        when (action) {
            0 -> { // hide episode list overlay
                activity.binding.svEpisodes.visibility = View.GONE
                activity.binding.ivEpisodesBackground?.visibility = View.GONE
                activity.binding.ivEpisodesShadow?.visibility = View.GONE
                activity.binding.ivEpisodesArrow?.visibility = View.GONE
            }
            else -> { // scroll the episode list into view
                val dy = activity.binding.rvEpisodes.y
                activity.binding.svEpisodes.smoothScrollTo(0, dy.toInt())
                // With no selected episode yet, position 0 is centered.
                EpisodePlayerActivity.scrollToCenter(activity.binding.rvEpisodes, activity.getViewModel().selectedEpisode.value ?: 0)
            }
        }
    }
}
