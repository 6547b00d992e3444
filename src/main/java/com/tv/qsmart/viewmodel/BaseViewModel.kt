/*
 * Shared app state: a credit balance in LiveData with consume and refund rules, device info and
 * config requests that post their results into LiveData, a preference reset that keeps selected
 * keys, and clearing of the in-memory PlayListCache.
 */
package com.tv.qsmart.viewmodel

import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.callback.DeviceInfoCallback
import app.helper.AppUtils
import app.helper.stringPreference
import app.repository.NetworkService
import app.repository.PlayListCache
import app.repository.getConfig
import com.tv.qsmart.model.DeviceConfig
import com.tv.qsmart.model.DeviceInfo
import com.tv.qsmart.model.DeviceInfoPayload
import com.tv.qsmart.network.ResponseCallback
import com.tv.qsmart.network.ResponseState
import kotlinx.coroutines.flow.MutableSharedFlow

class BaseViewModel(
    val scope: NetworkService,
    private val sharedPreferences: SharedPreferences
) : ViewModel() {
    var vpnEnabled by sharedPreferences.stringPreference("VPN_ENABLED", "false")
    /**
     * Upper bound for refundCredits, which never raises creditsLive above it.
     */
    var credits = 1
    var currentPin: String? = null
    val creditsLive = MutableLiveData(1)
    val deviceInfo = MutableLiveData<ResponseState<DeviceInfoPayload>>()
    val deviceConfig = MutableLiveData<ResponseState<DeviceConfig>>()
    val loading = MutableLiveData<Boolean>()
    val splashVisible = MutableLiveData<Boolean>()
    val isSearchEvent = MutableSharedFlow<Boolean>()
    var playListUrl by sharedPreferences.stringPreference("PLAY_LIST_URL", "")

    // Clears all preferences but keeps the PIN, player choices and playlist data
    fun resetPreferences() {
        // These values are read before the clear below, because the clear would erase them; keys
        // that were absent stay absent.
        val pin = sharedPreferences.getString("PIN", null)
        val livePlayer = sharedPreferences.getString("live_player", null)
        val vodPlayer = sharedPreferences.getString("vod_player", null)
        val externalPlayer = sharedPreferences.getString("EXTERNAL_PLAYER", null)
        val playListData = sharedPreferences.getString("playlist_data", null)
        sharedPreferences.edit().run {
            clear()
            apply()
        }
        // This second edit writes back only the saved keys; for example, with PIN "1234" and a
        // playlist URL stored, only PIN survives and PLAY_LIST_URL is removed.
        sharedPreferences.edit().run {
            pin?.let {
                putString("PIN", it)
            }
            livePlayer?.let {
                putString("live_player", it)
            }
            vodPlayer?.let {
                putString("vod_player", it)
            }
            externalPlayer?.let {
                putString("EXTERNAL_PLAYER", it)
            }
            playListData?.let {
                putString("playlist_data", it)
            }
            apply()
        }

    }

    fun fetchDeviceConfig() {
        val onResult: ResponseCallback<DeviceConfig> = object : ResponseCallback<DeviceConfig> {
            override fun onSuccess(response: DeviceConfig) {
                deviceConfig.postValue(ResponseState.Success(response))
            }

            override fun onError(e: Throwable) {
                deviceConfig.postValue(ResponseState.Error(e))
            }
        }
        scope.getConfig(onResult)

    }

    /**
     * Deducts only when the balance stays non-negative: at 1, consuming 1 gives 0, while consuming
     * 2 calls alert(true) and leaves 1. A null value does nothing and raises no alert.
     */
    fun consumeCredits(amount: Int = 1, alert: (Boolean) -> Unit) {
        creditsLive.value?.let {
            if (it - amount >= 0)
                // Sets value directly, so this must be called on the main thread.
                creditsLive.value = it - amount
            else {
                alert(true)
            }
        }
    }

    fun refundCredits(amount: Int = 1) {
        creditsLive.value?.let {
            // With credits 1 and a balance of 0, refunding 1 gives 1, and a further refund is
            // ignored.
            if (credits >= it + amount)
                creditsLive.value = it + amount
        }
    }

    /** Shows the splash and sends the device request again (the refresh after a network change). */
    fun load() {
        splashVisible.postValue(true)
        val mac = AppUtils.getUpperCaseMacAddress(scope.context)
        // The request carries the upper-case MAC, its encrypted form and the platform name, and
        // DeviceInfoCallback is given deviceInfo to report into.
        scope.getDeviceInfo(DeviceInfo(mac, AppUtils.encryptMacAddress(mac), "Android"), DeviceInfoCallback(deviceInfo))
    }

    /** Drops the catalogues kept in memory, so the screens load them again. */
    fun clearCache() {
        // Empties both entry collections and nulls both stream caches, so the next read must fetch
        // again.
        PlayListCache.entries.clear()
        PlayListCache.relatedEntries.clear()
        PlayListCache.cachedStreams = null
        PlayListCache.cachedMovieStreams = null
    }
}
