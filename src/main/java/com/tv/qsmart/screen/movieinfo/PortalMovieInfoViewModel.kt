/*
 * Holds the movie info screen's navigation state and the LiveData the activity observes.
 * selectedIndex and focusIndex track which area is active and which toolbar button is highlighted,
 * and page caps focusIndex. streams and selectedStream receive results from background refreshes
 * of movie data and last-played progress.
 */
package com.tv.qsmart.screen.movieinfo

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.movieinfo.FavoritesMergeCallback
import app.movieinfo.PortalRefreshMovieTask
import com.tv.qsmart.model.StreamType
import app.repository.NetworkService
import app.repository.SessionPlayList
import com.tv.qsmart.model.MovieStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PortalMovieInfoViewModel(
    val repository: NetworkService,
    val sessionPlayList : SessionPlayList,
    val context: Context,
) : ViewModel() {
    /**
     * 0 means the toolbar is active and 1 the movie row; the activity sets row focusability from
     * it.
     */
    val selectedIndex = MutableLiveData(0)
    /**
     * Index of the highlighted toolbar button, from 0 up to page.
     */
    val focusIndex = MutableLiveData(0)
     val streams: MutableLiveData<List<MovieStream>> = MutableLiveData()

    val selectedStream    : MutableLiveData<MovieStream> = MutableLiveData()
    /**
     * Set by bindMovie: 2 when the start-over button shows, 1 otherwise.
     */
    var page =1 ;
    fun playStream(movieId: Int, searchQuery: String?) {
        // With a null or empty name, or no current playlist, no lookup runs.
        if (searchQuery.isNullOrEmpty()) return

        val playlist = sessionPlayList.currentPlayList?:return

        // Runs on the IO dispatcher and is cancelled when the view model is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            PortalRefreshMovieTask(
                playList = playlist,
                viewModel = this@PortalMovieInfoViewModel,
                searchQuery = searchQuery,
                movieId = movieId
            ).refresh()

        }
    }

    /** Posts [list] to streams with each movie's saved progress from the last-played rows of [type]. */
    fun refreshLastPlayedState(list: List<MovieStream>, type: StreamType) {
        repository.getAllStreamLastPlayed(type, FavoritesMergeCallback(list, this))
    }
}
