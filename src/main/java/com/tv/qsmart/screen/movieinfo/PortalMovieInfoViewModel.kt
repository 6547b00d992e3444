package com.tv.qsmart.screen.movieinfo

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.movieinfo.PortalRefreshMovieTask
import app.repository.NetworkService
import app.repository.SessionPlayList
import com.tv.qsmart.model.MovieStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PortalMovieInfoViewModel(
    val repository: NetworkService,
    val sessionPlayList : SessionPlayList,
    private val context: Context,
) : ViewModel() {
    val selectedIndex = MutableLiveData(0)
    val focusIndex = MutableLiveData(0)
     val streams: MutableLiveData<List<MovieStream>> = MutableLiveData()

    val selectedStream    : MutableLiveData<MovieStream> = MutableLiveData()
    var page =1 ;
    /**
     * Does nothing when the query is null or empty or when the session has no playlist loaded.
     */
    fun playStream(movieId: Int, searchQuery: String?) {
        if (searchQuery.isNullOrEmpty()) return

        val playlist = sessionPlayList.playList?:return

        // The refresh task is created on the IO dispatcher with this view model, the query and the
        // current movie id.
        viewModelScope.launch(Dispatchers.IO) {
            PortalRefreshMovieTask(
                playlist = playlist,
                viewModel = this@PortalMovieInfoViewModel,
                query = searchQuery,
                currentId = movieId
            )

        }
    }


}
