package com.tv.qsmart.screen.movie_player

import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.helper.stringPreference
import app.movieplayer.StreamInfoCallback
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
    val streamsIndex = MutableLiveData<Int>()

    // preference-backed properties
    val externalPlayerUri by sharedPreferences.stringPreference("EXTERNAL_PLAYER", "")
    val vodPlayer by sharedPreferences.stringPreference("vod_player", "exoplayer")


    fun saveLastPlayed(id: Int) {
        // The saved progress is read first; the movie is then marked as last played keeping that
        // progress (1f when there is none), and only a saved progress is posted for the resume.
        repository.getAllStreamLastPlayed(StreamType.MOVIE, object : ResponseCallback<List<StreamLastPlayed>> {
            override fun onSuccess(response: List<StreamLastPlayed>) {
                val saved = response.firstOrNull { it.id == id && it.length > 0f }
        repository.saveStreamLastPlayed(
            StreamLastPlayed(
                id = id,
                streamType = StreamType.MOVIE,
                length = saved?.length ?: 1f
            ),
            object : ResponseCallback<StreamLastPlayed> {
                override fun onSuccess(response: StreamLastPlayed) {
                    // postValue allows a callback on any thread.
                    if (saved != null) {
                        lastPlayed.postValue(response)
                    }
                }

                // Failures are ignored, so lastPlayed simply keeps its previous value.
                override fun onError(throwable: Throwable) {

                }

            }
        )
            }

            override fun onError(throwable: Throwable) {}
        })
    }

    /**
     * Loads the stream info (get_vod_info) of [url] into movieInfoState.
     */
    fun loadMovieInfo(url: String) {
        repository.getMovieInfo(url, StreamInfoCallback(this))
    }

    /**
     * Posts the saved progress (percent) of the movie to lastPlayed, when there is some.
     */
    fun loadStream(streamId: Int) {
        repository.getAllStreamLastPlayed(StreamType.MOVIE, object : ResponseCallback<List<StreamLastPlayed>> {
            override fun onSuccess(response: List<StreamLastPlayed>) {
                response.firstOrNull { it.id == streamId && it.length > 0f }?.let { lastPlayed.postValue(it) }
            }

            override fun onError(throwable: Throwable) {}
        })
    }

    /**
     * Saves the progress (percent of the movie) under the movie's stream id.
     */
    fun saveProgress(streamId: Int, progress: Float) {
        repository.saveStreamLastPlayed(StreamLastPlayed(streamId, StreamType.MOVIE, progress), object : ResponseCallback<StreamLastPlayed> {
            override fun onSuccess(response: StreamLastPlayed) {}
            override fun onError(throwable: Throwable) {}
        })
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
        repository.saveMovieStream(movie, object : ResponseCallback<Boolean> {
            override fun onSuccess(response: Boolean) {

            }

            override fun onError(throwable: Throwable) {

            }

        })
    }

    companion object
}
