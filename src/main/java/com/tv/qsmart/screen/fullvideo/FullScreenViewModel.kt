/*
 * Holds the state the full-screen player screen reads and writes: the selected channel index, the
 * highest valid index, the current programme's guide state, a per-day archive list and three
 * stored settings. loadPortalEpgForDate fills one empty day of the archive list from the portal
 * repository on the IO dispatcher, then swaps it in on the main thread and republishes the list.
 */
package com.tv.qsmart.screen.fullvideo

import android.app.Application
import android.content.SharedPreferences
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.tv.qsmart.db.dao.TvDao
import com.tv.qsmart.model.EpgData
import com.tv.qsmart.model.EpgTimeArchive
import com.tv.qsmart.model.PlayList
import com.tv.qsmart.network.ResponseState
import dagger.hilt.android.lifecycle.HiltViewModel
import app.helper.stringPreference
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.LinkedHashMap
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.live.callbacks.PortalLiveRepository
import app.repository.NetworkRepository
import timber.log.Timber

@HiltViewModel
class FullScreenViewModel @Inject constructor(
    val app: Application,
    sharedPreferences: SharedPreferences,
    private val tvDao: TvDao,
    networkRepository: NetworkRepository
) : AndroidViewModel(app) {

    val repository: NetworkRepository = networkRepository

    /**
     * Set by the screen to the channel count minus one; it bounds next-channel moves.
     */
    var counter = 0

    val selectedIndex = MutableLiveData<Int>()
    val epgData = MutableLiveData<ResponseState<EpgData>>()
    val epgArchives = MutableLiveData<ResponseState<ArrayList<EpgTimeArchive>>>()

    val maxRetries = 2

    val epgRepository = PortalLiveRepository(app, tvDao)

    // Cached API dates per day index
    val dateCache = LinkedHashMap<Int, String>()

    /**
     * Returns unless the archive state is Success, the index lies inside the list and that day is
     * still empty, so a day with entries is never fetched again.
     */
    fun loadPortalEpgForDate(playList: PlayList, channelId: String, index: Int) {
        val current = epgArchives.value
        if (current !is ResponseState.Success) return
        val currentList = current.response
        if (index < 0 || index >= currentList.size) return
        if (currentList[index].listOfEpgData.isNotEmpty()) return

        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Index 6 is today, lower indices are earlier days
                val apiDate = dateCache[index] ?: {
                    val cal = Calendar.getInstance()
                    cal.add(Calendar.DAY_OF_YEAR, index - 6)
                    SimpleDateFormat("yyyy-MM-dd", Locale.US).format(cal.time)
                }()
                val epgList = epgRepository.getEpgTable(app, playList, channelId, apiDate)
                if (epgList.isEmpty()) return@launch

                val now = System.currentTimeMillis() / 1000
                // A non-numeric EPG_TIME makes toInt throw, which the catch below logs.
                val offsetSec = (epgTime ?: "0").toInt() * 3600

                // Mark the programme airing right now
                val updated = epgList.map { epg ->
                    val start = (epg.start_timestamp?.toLongOrNull() ?: 0L) + offsetSec
                    val stop = (epg.stop_timestamp?.toLongOrNull() ?: 0L) + offsetSec
                    // Both bounds count as airing, so a programme is marked when now equals its
                    // start or stop.
                    if (start > 0 && stop > 0 && now in start..stop) {
                        epg.copy(now_playing = 1)
                    } else {
                        epg
                    }
                }

                withContext(Dispatchers.Main) {
                    val latest = epgArchives.value
                    // If the archive list was replaced while the request ran, the result is
                    // dropped.
                    if (latest !is ResponseState.Success || latest.response !== currentList) return@withContext
                    // The shared list is changed in place on the main thread, then set again so
                    // observers see the new day.
                    currentList[index] = EpgTimeArchive(currentList[index].date, ArrayList(updated))

                    val nowIdx = updated.indexOfFirst { it.now_playing == 1 }
                    // nowPlayingIndex changes only when a programme is airing.
                    if (nowIdx != -1) nowPlayingIndex.value = nowIdx
                    epgArchives.value = ResponseState.Success(currentList)
                }

            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    /**
     * Defaults: hour offset "0", Ijk engine, "ts" format.
     */
    val epgTime by sharedPreferences.stringPreference("EPG_TIME", "0")
    val livePlayer by sharedPreferences.stringPreference("live_player", "ijk")
    val streamFormat by sharedPreferences.stringPreference("stream_format", "ts")

    val currentIndex = MutableLiveData(0)
    val nowPlayingIndex = MutableLiveData(0)
    val viewMode = MutableLiveData(1)

    companion object
}
