package com.tv.qsmart.screen.movie_player

import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import helper.stringPreference
import app.repository.NetworkRepository
import com.tv.qsmart.model.MovieStream
import com.tv.qsmart.model.MovieStreamInfo
import com.tv.qsmart.model.StreamLastPlayed
import com.tv.qsmart.model.StreamType
import com.tv.qsmart.network.ResponseCallback
import com.tv.qsmart.network.ResponseState

/**
 * ViewModel for MoviePlayerActivity.
 * Handles paging, the last played position, and player configuration.
 * Uses NetworkRepository to save the last played position and update movies.
 */
class MoviePlayerViewModel(private val repository: NetworkRepository, sharedPreferences: SharedPreferences) :
    ViewModel() {
    val currentPage = MutableLiveData(1)
    val pageCount = MutableLiveData(1)
    val pageIndex = MutableLiveData(0)
    val maxPages : Int = 6

    val movieInfoState: MutableLiveData<ResponseState<MovieStreamInfo>> =
        MutableLiveData<ResponseState<MovieStreamInfo>>()
    val lastPlayed = MutableLiveData<StreamLastPlayed>()

    // preference-backed properties
    val externalPlayerUri by stringPreference(sharedPreferences, "EXTERNAL_PLAYER", "")
    val vodPlayer by stringPreference(sharedPreferences, "vod_player", "exoplayer")


    fun saveLastPlayed(id: Int) {
        // Length 1f is sent for every save, so a movie is always recorded as fully played.
        repository.runSaveLastPlayed(
            StreamLastPlayed(
                id = id,
                streamType = StreamType.MOVIE,
                length = 1f
            ),
            object : ResponseCallback<StreamLastPlayed?> {
                override fun onSuccess(response: StreamLastPlayed?) {
                    // A null response leaves lastPlayed unchanged; postValue allows a callback on
                    // any thread.
                    response?.let {
                        lastPlayed.postValue(it)
                    }
                }

                // Failures are ignored, so lastPlayed simply keeps its previous value.
                override fun onError(e: Throwable) {

                }

            }
        )

    }

    fun nextPage()
    {
        currentPage.value?.let {
            // Stops at maxPages - 1, so with maxPages 6 the page reaches 5 at most.
            if (it<maxPages-1)
            currentPage.value = (it + 1)
        }
    }

    fun updateMovie(movie: MovieStream) {
        // Both the result and any error are ignored.
        repository.runUpdateMovie(movie, object : ResponseCallback<Boolean> {
            override fun onSuccess(response: Boolean) {

            }

            override fun onError(e: Throwable) {

            }

        })
    }
}
