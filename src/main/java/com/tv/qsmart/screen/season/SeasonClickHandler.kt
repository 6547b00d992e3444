/*
 * On a season click, posts view state 0 and, if the season is in the list, its index as the
 * selected season.
 */
package com.tv.qsmart.screen.season

import com.tv.qsmart.model.EpisodeMeta

class SeasonClickHandler(
    private val activity: EpisodeActivity,
    private val seasons: List<EpisodeMeta>,
) : (EpisodeMeta) -> Unit {
    override fun invoke(clickedSeason: EpisodeMeta) {
        activity.viewModel.viewState.postValue(0)
        val index = seasons.indexOf(element = clickedSeason)
        if (index >= 0) {
            activity.viewModel.selectedSeasonIndex.postValue(index)
        }
    }
}
