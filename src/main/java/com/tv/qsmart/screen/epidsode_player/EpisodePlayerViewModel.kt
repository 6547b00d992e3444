package com.tv.qsmart.screen.epidsode_player

import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import helper.stringPreference
import app.repository.NetworkService
import repository.saveLastPlayed
import com.tv.qsmart.model.StreamLastPlayed
import com.tv.qsmart.model.StreamType
import com.tv.qsmart.network.ResponseCallback
import kotlinx.coroutines.launch

class EpisodePlayerViewModel(
    private val scope: NetworkService, preferences: SharedPreferences
) : ViewModel() {
    val episodeIndex = MutableLiveData(1)
    val pageIndex = MutableLiveData(1)
    val errorState = MutableLiveData<Int?>(null)
    var episodeCount = 4
    var externalPlayerUri by
        preferences.stringPreference("EXTERNAL_PLAYER", "org.videolan.vlc")
    var vodPlayer by preferences.stringPreference("vod_player", "exoplayer")
    val lastPlayed = MutableLiveData<StreamLastPlayed>()

    /**
     * The position is saved with progress 1f; the callback result replaces lastPlayed.
     */
    fun markLastPlayed(playingIndex: Int) {
        val model = StreamLastPlayed(
            playingIndex, StreamType.EPISODE, 1f
        )
        val callback = object : ResponseCallback {
            override fun onSuccess(response: Any?) {
                // A null result posts a placeholder entry with progress -1f instead of leaving
                // lastPlayed unchanged.
                response?.let {
                    lastPlayed.postValue(response as StreamLastPlayed)
                } ?: lastPlayed.postValue(
                    StreamLastPlayed(
                        1,
                        StreamType.EPISODE,
                        -1f
                    )
                )
            }

            // Save errors are ignored, so lastPlayed is not updated on failure.
            override fun onError(e: Throwable) {}
        }
        // Runs in the NetworkService scope, so the save is not cancelled with this ViewModel.
        scope.launch(scope.coroutineContext) {
            saveLastPlayed(model, callback, scope)
        }

    }

    fun incrementEpisode() {
        // Stops before episodeCount: with the default 4 the index goes no higher than 3. A null
        // index is left untouched.
        if (episodeIndex.value != null && episodeIndex.value!!.plus(1) < episodeCount) {
            episodeIndex.value = episodeIndex.value!!.plus(1)
        }
    }
}
