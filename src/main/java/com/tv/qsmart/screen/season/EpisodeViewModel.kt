/*
 * Holds the season screen's LiveData state and loads series info and episodes through the network
 * repository. Results reach the LiveData by callbacks. SeriesStreamCallback fills
 * seriesStreamInfo. EpisodeProgressCallback merges saved playback lengths into the given episodes
 * and posts them to episodes.
 */
package com.tv.qsmart.screen.season

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tv.qsmart.model.Episode
import com.tv.qsmart.model.SeriesStreamInfo
import com.tv.qsmart.model.StreamLastPlayed
import com.tv.qsmart.model.StreamType
import com.tv.qsmart.network.ResponseCallback
import com.tv.qsmart.network.ResponseState
import app.repository.NetworkRepository
import app.repository.NetworkService
import app.episode.SeriesStreamCallback

class EpisodeViewModel(networkService: NetworkService) : ViewModel() {

	val repository: NetworkRepository = networkService
    /**
     * Starts at 1; the click handlers post 1 for an episode click and 0 for a season click.
     */
    val viewState = MutableLiveData(1)
    val selectedSeasonIndex = MutableLiveData(0)
    val spanCount: Int = 2
    val seriesStreamInfo = MutableLiveData<ResponseState<SeriesStreamInfo>>()
    val episodes = MutableLiveData<List<Episode>>()

    /** Loads get_series_info; SeriesStreamCallback posts the result to seriesStreamInfo. */
    fun loadSeriesInfo(url: String) {
        repository.getSeriesInfo(url, SeriesStreamCallback(this))
    }

    fun loadEpisodes(listOfEpisode: List<Episode>) {
        // Merge saved playback progress, keyed by stream id, into the episodes.
        (repository as NetworkService).getAllStreamLastPlayed(StreamType.EPISODE, EpisodeProgressCallback(listOfEpisode, this))
    }

    private class EpisodeProgressCallback(
        private val list: List<Episode>,
        private val model: EpisodeViewModel,
    ) : ResponseCallback<List<StreamLastPlayed>> {
        /**
         * On error the list is still posted without progress, so observers of episodes always get
         * a value.
         */
        override fun onError(throwable: Throwable) {
            model.episodes.postValue(list)
        }

        override fun onSuccess(response: List<StreamLastPlayed>) {
            val savedInfo = response
            list.forEach { episode ->
                savedInfo.forEach {
                    // The match is by number: the episode's id goes through toInt, and a null id
                    // never matches. If several saved entries share an id, the last one's length
                    // wins.
                    if (it.id == episode?.id?.toInt()) {
                        episode.progress = it.length
                    }
                }
            }
            // The same list instance is posted, with its episodes changed in place.
            model.episodes.postValue(list)
        }
    }

}
