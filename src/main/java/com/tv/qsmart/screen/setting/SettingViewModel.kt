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

class SettingViewModel(
    private val repository: NetworkService,
    sharedPreferences: SharedPreferences,
    private val tvDao: TvDao
) :
    ViewModel() {

    val movieCategories = MutableLiveData<List<MovieCategory>>()
    val liveCategories = MutableLiveData<List<LiveCategory>>()
    val seriesCategories = MutableLiveData<List<SeriesCategory>>()


    val deviceInfo = MutableLiveData<ResponseState<DeviceInfoPayload>>()
    val livePlayerOptions = MutableLiveData<List<String>>()
    val vodPlayerOptions = MutableLiveData<List<String>>()
    val streamFormatOptions = MutableLiveData<List<String>>()

    var externalPlayerUri by sharedPreferences.stringPreference("EXTERNAL_PLAYER", "org.videolan.vlc")
    var vodPlayer by sharedPreferences.stringPreference("vod_player", "exoplayer")
    var livePlayer by sharedPreferences.stringPreference("live_player", "ijk")
    var pin by sharedPreferences.stringPreference("PIN", "")
    var epgTime by sharedPreferences.stringPreference("EPG_TIME", "0")
    private val hideLive by sharedPreferences.stringPreference("HIDE_LIVE", "")
    private val hideMovie by sharedPreferences.stringPreference("HIDE_MOVIE", "")
    private val hideSeries by sharedPreferences.stringPreference("HIDE_SERIES", "")
    private val vpnEnabled by sharedPreferences.stringPreference("VPN_ENABLED", "false")
    var streamFormat by sharedPreferences.stringPreference("stream_format", "ts")


    fun saveItems(type: Int, categoryID: String, items: ArrayList<*>) {
        viewModelScope.launch(
            Dispatchers.IO,
            block = saveItemsCoroutine(this, categoryID, type, items)
        )
    }


}
