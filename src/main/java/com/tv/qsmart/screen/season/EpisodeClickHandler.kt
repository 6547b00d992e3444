/*
 * Opens the episode player when an episode is clicked. It posts view state 1, finds the clicked
 * episode's position in the list given to the constructor, and puts that position, the adapter's
 * whole list as an array, and the activity's season and series values into the intent extras.
 */
package com.tv.qsmart.screen.season

import android.content.Intent
import com.tv.qsmart.model.Episode
import com.tv.qsmart.screen.epidsode_player.EpisodePlayerActivity
import episodes.EpisodeAdapter
import java.io.Serializable

class EpisodeClickHandler(
    private val activity: EpisodeActivity,
    private val episodes: List<Episode>,
) : (Episode) -> Unit {
    override fun invoke(clickedEp: Episode) {
        activity.viewModel.viewState.postValue(1)
        val recyclerViewEpisodes = activity.binding.rvEpisode.adapter as EpisodeAdapter
        // indexOf compares with equals and returns the first match, or -1 if the episode is not in
        // the list; this index refers to the constructor's list, not the adapter's.
        val clickedIndex = episodes.indexOf(element = clickedEp)
        activity.viewModel.viewState.value = 1
        val intent = Intent(activity, EpisodePlayerActivity::class.java).apply {
            putExtra("episode", recyclerViewEpisodes.listOfUser.toTypedArray() as Serializable)
            putExtra("episodeIndex", clickedIndex)
            putExtra("season_number", activity.seasonNumber)
            putExtra("total_episodes", activity.totalEpisodes)
            putExtra("series_cover", activity.seriesCover)
            putExtra("series_id", activity.seriesId)
        }
        activity.startActivity(intent)
    }
}
