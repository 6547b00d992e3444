/*
 * Merges saved playback progress into movie lists and keeps favourite flags for the current
 * playlist in the local database. Progress comes from the repository's last-played records,
 * matched to movies by stream id, and the result is posted to movieList; on error the untouched
 * list is posted instead. Favourite changes and checks need a current playlist and do nothing
 * without one. They run on the IO dispatcher in viewModelScope, so their results reach observers
 * through postValue.
 */
package com.tv.qsmart.screen.movieinfo

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.NetworkRepository
import app.repository.SessionPlayList
import app.movieinfo.CheckFavoriteStatusCoroutine
import app.movieinfo.MovieInfoResponseCallback
import com.tv.qsmart.db.dao.TvDao
import com.tv.qsmart.model.Favorite
import com.tv.qsmart.model.MovieStream
import com.tv.qsmart.model.MovieStreamInfo
import com.tv.qsmart.model.StreamLastPlayed
import com.tv.qsmart.model.StreamType
import com.tv.qsmart.network.ResponseCallback
import com.tv.qsmart.network.ResponseState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * ViewModel for MovieInfoActivity.
 * Handles the movie list progress and favorite toggling.
 * Uses NetworkRepository for last played data and TvDao for the local database.
 */
class MovieInfoViewModel(
    private val repository: NetworkRepository,
    val dao: TvDao,
    private val sessionPlayList: SessionPlayList
) : ViewModel() {
    var page = 1
    val selectedIndex = MutableLiveData(0)
    val sizeState = MutableLiveData(1)

    val movieInfoState: MutableLiveData<ResponseState<MovieStreamInfo>> =
        MutableLiveData<ResponseState<MovieStreamInfo>>()

    val favoriteState = MutableLiveData<Boolean>()

    val movieList = MutableLiveData<List<MovieStream>>()

    fun loadMovies(movies: List<MovieStream>) {
        repository.getAllStreamLastPlayed(
            streamType = StreamType.MOVIE,
            result = object : ResponseCallback<List<StreamLastPlayed>> {
                override fun onSuccess(response: List<StreamLastPlayed>) {
                    // Only the list is copied, and the movie objects are shared, so setting
                    // progress also changes the items in the caller's list. Example: a record with
                    // id 42 and length 0.35 gives the movie with stream_id 42 a progress of 0.35,
                    // and movies without a record keep their progress.
                    val updatedMovies = ArrayList(movies)
                    for (movie in updatedMovies) {
                        // When ids are duplicated, the first record wins.
                        val stat = response.find { it.id == movie.stream_id }
                        if (stat != null) {
                            movie.progress = stat.length
                        }
                    }
                    movieList.postValue(updatedMovies)
                }

                override fun onError(throwable: Throwable) {
                    movieList.postValue(movies)
                }

            }
        )
    }

    /**
     * Writes the favourite row and the movie's flag together: selected true adds the favourite,
     * and false removes it.
     */
    fun toggleFavorite(currentChannel: MovieStream, selected: Boolean) {
        val playListId = sessionPlayList.currentPlayList?.id ?: return
        viewModelScope.launch(Dispatchers.IO) {
            try {
                if (selected) {
                    dao.insertFavorites(listOf(Favorite(currentChannel.stream_id, playListId, "movie")))
                    dao.insertMovie(currentChannel.copy(playlistId = playListId).apply { is_favorite = true })
                } else {
                    // A failed delete is swallowed, so the stored movie is still rewritten with
                    // its flag cleared.
                    try {
                        dao.deleteFavorite(currentChannel.stream_id, playListId, "movie")
                    } catch (e: Exception) {
                        // do nothing
                    }
                    dao.insertMovie(currentChannel.copy(playlistId = playListId).apply { is_favorite = false })
                }
                favoriteState.postValue(selected)
            } catch (e: Exception) {
                // Any other failure posts the opposite of selected, which reports the favourite
                // state as unchanged.
                favoriteState.postValue(!selected)
            }
        }
    }

    /** Loads the movie's get_vod_info answer into movieInfoState. */
    fun getLiveStreamMeta(url: String) {
        repository.getMovieInfo(url, MovieInfoResponseCallback(this))
    }

    /** Posts to favoriteState whether the movie is a favourite of the current playlist. */
    fun checkFavoriteStatus(streamId: Int) {
        val playListId = sessionPlayList.currentPlayList?.id ?: return
        viewModelScope.launch(Dispatchers.IO) {
            // The qualified this is the view model, because a bare this inside launch would be the
            // coroutine scope.
            CheckFavoriteStatusCoroutine(this@MovieInfoViewModel, streamId, playListId).run()
        }
    }
}
