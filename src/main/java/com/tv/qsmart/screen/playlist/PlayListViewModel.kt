/*
 * Keeps the playlist screen's state: a playlist URL held in shared preferences, LiveData for
 * device info, player info and the playlist list, and DAO calls for the stored playlists.
 * savePlayLists and loadSavedPlayLists both finish by posting to playListsState, so observers get
 * the list whether it came from the device service or from storage.
 */
package com.tv.qsmart.screen.playlist

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.helper.stringPreference
import app.repository.NetworkRepository
import com.tv.qsmart.db.dao.TvDao
import com.tv.qsmart.model.DeviceInfoPayload
import com.tv.qsmart.model.PlayList
import com.tv.qsmart.model.PlayerInfo
import com.tv.qsmart.network.ResponseState

class PlayListViewModel(
    val repository: NetworkRepository,
    private val preferences: SharedPreferences,
    context: Context,
    val tvDao: TvDao
)  : ViewModel() {
    /**
     * Each read and write goes straight through the shared preferences under this key, so the
     * value survives the view model.
     */
    var playListUrl by preferences.stringPreference("PLAY_LIST_URL", "")
    val deviceInfoState = MutableLiveData<ResponseState<DeviceInfoPayload?>>()
    val playerInfoState = MutableLiveData<ResponseState<PlayerInfo?>>()
    val playListsState = MutableLiveData<List<PlayList>>()

    /** Replaces the saved playlists with the device service's list and shows it. */
    suspend fun savePlayLists(playLists: List<PlayList>) {
        // Deleting before inserting means a playlist missing from the new list is not kept in
        // storage.
        tvDao.deleteAllPlaylists()
        tvDao.insertAllPlaylists(playLists)
        // postValue lets this run from a background coroutine, and observers get the same list
        // that was just stored.
        playListsState.postValue(playLists)
    }

    /** Shows the playlists saved the last time the device service answered. */
    suspend fun loadSavedPlayLists() {
        playListsState.postValue(tvDao.getAllPlaylists())
    }

    /**
     * Posts nothing, so playListsState keeps the last posted list until a save or load runs again.
     */
    suspend fun updatePlaylistInDb(playList: PlayList) {
        tvDao.updatePlaylist(playList)
    }

}
