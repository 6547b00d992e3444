package com.tv.qsmart.screen.seriesinfo

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.NetworkService
import app.repository.SessionPlayList
import com.tv.qsmart.db.dao.TvDao
import com.tv.qsmart.model.Favorite
import com.tv.qsmart.model.SeriesStream
import app.seriesinfo.listeners.FavoriteStatusContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * ViewModel for the SeriesInfo screen.
 * Holds LiveData for UI state and provides a toggleFavorite method.
 */
class SeriesInfoViewModel(
    networkService: NetworkService,
    val dao: TvDao,
    val sessionPlayList: SessionPlayList
) : ViewModel() {

    val selectedTab = MutableLiveData(0)
    val defaultTab = MutableLiveData(1)
    val loadingEpisodes = MutableLiveData<Boolean>()
    val favoriteState = MutableLiveData<Boolean>()

    /**
     * Toggle the favorite status of the given SeriesStream.
     *
     * @param currentStream the SeriesStream to toggle favorite for
     * @param newFavoriteState the desired new favorite state
     */
    fun toggleFavorite(currentStream: SeriesStream, newFavoriteState: Boolean) {
        // With no active playlist the call is a no-op, so favoriteState is not posted and the UI
        // keeps its old value.
        val playList = sessionPlayList.currentPlayList ?: return
        val playListId = playList.id
        val streamId = currentStream.series_id

        // Room writes run on the IO dispatcher; results reach the UI only through postValue, which
        // is safe off the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                if (newFavoriteState) {
                    dao.insertFavorites(
                        listOf(
                            Favorite(
                                stream_id = streamId,
                                playlistId = playListId,
                                type = "series"
                            )
                        )
                    )

                    // The stored series copy carries the active playlist id, so the same series
                    // under another playlist is a separate row.
                    val seriesToInsert = currentStream.copy(
                        playlistId = playListId
                    )
                    seriesToInsert.is_favorite = true

                    dao.insertSeries(seriesToInsert)
                } else {
                    // A failed delete is swallowed here so the series row is still rewritten with
                    // is_favorite false.
                    try {
                        dao.deleteFavorite(streamId = streamId, type = "series", playlistId = playListId)
                    } catch (e: Exception) {
                        // A failed delete still stores the series as not favorite
                    }

                    val seriesToInsert = currentStream.copy(
                        playlistId = playListId
                    )
                    seriesToInsert.is_favorite = false

                    dao.insertSeries(seriesToInsert)
                }
                // Posted only after both writes succeed.
                favoriteState.postValue(newFavoriteState)
            } catch (e: Exception) {
                // On any failure the opposite state is posted, so the toggle snaps back to its
                // previous value.
                favoriteState.postValue(!newFavoriteState)
            }
        }
    }

    /** Posts whether the series is a favourite of the playlist, read from Room. */
    suspend fun checkFavoriteStatus(seriesId: Int, playListId: Int) =
        FavoriteStatusContinuation(this, seriesId, playListId).invoke()
}
