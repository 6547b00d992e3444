package com.tv.qsmart.screen.epidsode_player

import android.content.SharedPreferences
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.helper.stringPreference
import app.repository.NetworkService
import com.tv.qsmart.model.StreamLastPlayed
import com.tv.qsmart.model.StreamType
import com.tv.qsmart.network.ResponseCallback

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
    val playbackMode = MutableLiveData(1)
    val selectedEpisode = MutableLiveData(0)
    val userInteraction = MutableLiveData(0)
    val focusedButton = MutableLiveData(1)
    var buttonCount = 8
    var trackOptionsVisibility = View.VISIBLE

    /**
     * Posts the saved progress (percent) of the stream to lastPlayed, when there is some.
     */
    fun loadProgress(streamId: Int) {
        scope.getAllStreamLastPlayed(StreamType.EPISODE, object : ResponseCallback<List<StreamLastPlayed>> {
            override fun onSuccess(response: List<StreamLastPlayed>) {
                response.firstOrNull { it.id == streamId && it.length > 0f }?.let { lastPlayed.postValue(it) }
            }

            override fun onError(throwable: Throwable) {}
        })
    }

    /**
     * The stream has started: its saved progress is read back for the resume prompt.
     */
    fun loadStream(streamId: Int) {
        loadProgress(streamId)
    }

    /**
     * Saves the progress (percent of the episode) under the episode's stream id, the id the
     * seasons screen matches progress by. The saved row is not posted to lastPlayed: that holds
     * the progress read back for the resume prompt, and a save for the episode being left would
     * prompt the next one. The series of an episode that starts is saved as SERIES, the
     * browser's Recently Watched list.
     */
    fun markLastPlayed(streamId: Int, progress: Float, type: StreamType = StreamType.EPISODE) {
        val model = StreamLastPlayed(
            streamId, type, progress
        )
        val callback = object : ResponseCallback<StreamLastPlayed> {
            override fun onSuccess(response: StreamLastPlayed) {}

            // Save errors are ignored.
            override fun onError(throwable: Throwable) {}
        }
        // Runs in the NetworkService scope, so the save is not cancelled with this ViewModel.
        scope.saveStreamLastPlayed(model, callback)
    }

    fun incrementEpisode() {
        // Stops before episodeCount: with the default 4 the index goes no higher than 3. A null
        // index is left untouched.
        if (episodeIndex.value != null && episodeIndex.value!!.plus(1) < episodeCount) {
            episodeIndex.value = episodeIndex.value!!.plus(1)
        }
    }

    companion object
}
