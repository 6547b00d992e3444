/*
 * Backs the settings screen. Player choices, PIN, EPG time and stream format are read and written
 * through SharedPreferences delegates, while category lists and hidden category ids are published
 * as LiveData. Hidden ids come from TvDao on the IO dispatcher, and category requests go to
 * NetworkService with callbacks that are given this view model.
 */
package com.tv.qsmart.screen.setting

import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.helper.stringPreference
import app.repository.NetworkService
import com.tv.qsmart.db.dao.TvDao
import com.tv.qsmart.model.DeviceInfoPayload
import com.tv.qsmart.model.LiveCategory
import com.tv.qsmart.model.MovieCategory
import com.tv.qsmart.model.SeriesCategory
import com.tv.qsmart.network.ResponseState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import settings.CategoriesCallback
import settings.MoviesCallback
import settings.SeriesCallback

class SettingViewModel(
    val repository: NetworkService,
    sharedPreferences: SharedPreferences,
    val tvDao: TvDao
) :
    ViewModel() {

    val movieCategories = MutableLiveData<List<MovieCategory>>()
    val liveCategories = MutableLiveData<List<LiveCategory>>()
    val seriesCategories = MutableLiveData<List<SeriesCategory>>()


    val deviceInfo = MutableLiveData<ResponseState<DeviceInfoPayload>>()
    /**
     * Filled by loadSettings from TvDao, one list for each of the type keys "live", "movie" and
     * "series".
     */
    val hiddenLiveCategoryIds = MutableLiveData<List<String>>()
    val hiddenMovieCategoryIds = MutableLiveData<List<String>>()
    val hiddenSeriesCategoryIds = MutableLiveData<List<String>>()

    /**
     * Each delegate reads and writes its own preference key, and the second argument is its
     * default; for example, vod_player falls back to "exoplayer".
     */
    var externalPlayerUri by sharedPreferences.stringPreference("EXTERNAL_PLAYER", "org.videolan.vlc")
    var vodPlayer by sharedPreferences.stringPreference("vod_player", "exoplayer")
    var livePlayer by sharedPreferences.stringPreference("live_player", "ijk")
    /**
     * Assigned by CreatePinAction and ChangePinAction after a matching confirmation.
     */
    var pin by sharedPreferences.stringPreference("PIN", "")
    var epgTime by sharedPreferences.stringPreference("EPG_TIME", "0")
    private val hideLive by sharedPreferences.stringPreference("HIDE_LIVE", "")
    private val hideMovie by sharedPreferences.stringPreference("HIDE_MOVIE", "")
    private val hideSeries by sharedPreferences.stringPreference("HIDE_SERIES", "")
    private val vpnEnabled by sharedPreferences.stringPreference("VPN_ENABLED", "false")
    var streamFormat by sharedPreferences.stringPreference("stream_format", "ts")


    /**
     * Runs saveItemsCoroutine on the IO dispatcher in viewModelScope, so the write is cancelled if
     * the view model is cleared.
     */
    fun saveItems(playlistId: Int, type: String, items: List<String>) {
        viewModelScope.launch(
            Dispatchers.IO,
            block = saveItemsCoroutine(this, type, playlistId, items)
        )
    }

    /** Posts the playlist's hidden live, movie and series category ids to the hidden-id LiveData. */
    fun loadSettings(playlistId: Int) {
        // The three reads run one after another off the main thread, which is why postValue is
        // used instead of setting value.
        viewModelScope.launch(Dispatchers.IO) {
            hiddenLiveCategoryIds.postValue(tvDao.getHiddenCategoryIds("live", playlistId))
            hiddenMovieCategoryIds.postValue(tvDao.getHiddenCategoryIds("movie", playlistId))
            hiddenSeriesCategoryIds.postValue(tvDao.getHiddenCategoryIds("series", playlistId))
        }
    }

    /**
     * Returns at once, and the result arrives through the callback rather than as a return value.
     */
    fun getLiveCategories(url: String) {
        repository.getAllLiveCategories(url, CategoriesCallback(this))
    }

    fun getVodCategories(url: String) {
        repository.getAllMovieCategories(url, MoviesCallback(this))
    }

    fun getSeriesCategories(url: String) {
        repository.getAllSeriesCategories(url, SeriesCallback(this))
    }


}
