/*
 * Reacts to an episode pick: position -1 is ignored; otherwise it posts playback mode 2 and the
 * index to the view model, then shows controls.
 */
package app.episodes.ui

import com.tv.qsmart.model.Episode
import com.tv.qsmart.screen.epidsode_player.EpisodePlayerActivity

class EpisodeSelectHandler(
    val activity: EpisodePlayerActivity
) : (Episode, Int) -> Unit {

    override fun invoke(episode: Episode, position: Int) {
        if (position == -1) return
        activity.getViewModel().playbackMode.postValue(2)
        activity.getViewModel().selectedEpisode.postValue(position)
        activity.showControls()
    }
}
