/*
 * Holds the live-TV screen state for a playlist: observable categories, channels and EPG entries,
 * settings delegated to shared preferences, and repository loads that run on the IO dispatcher. A
 * channel load publishes its list only while its category is still the one held in
 * streamsCategory. Each published list is added to an id cache, which getFavoriteStreams then
 * filters. Categories whose names look adult get lock rows written through the DAO.
 */
package com.tv.qsmart.screen.live

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.helper.intPreference
import app.helper.stringPreference
import app.live.callbacks.PortalLiveRepository
import com.tv.qsmart.db.dao.TvDao
import com.tv.qsmart.model.EpgData
import com.tv.qsmart.model.HiddenCategory
import com.tv.qsmart.model.LiveCategory
import com.tv.qsmart.model.LiveStream
import com.tv.qsmart.model.PlayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PortalLiveViewModel(
    application: Application,
    sharedPreferences: SharedPreferences,
    val tvDao: TvDao
) : AndroidViewModel(application) {

    val liveRepository = PortalLiveRepository(application, tvDao)

    val categories = MutableLiveData<List<LiveCategory>>()
    val streams = MutableLiveData<List<LiveStream>>()
    val epgData = MutableLiveData<List<EpgData>>()
    val selectedId = MutableLiveData<String?>()

    var streamIndex by sharedPreferences.intPreference("LIVE_STREAM_INDEX", 0)
    var categoryIndex by sharedPreferences.intPreference("LIVE_CATEGORY_INDEX", 0)

    var livePlayer by sharedPreferences.stringPreference("live_player", "ijk")
    private var hideLive by sharedPreferences.stringPreference("HIDE_LIVE", "")
    /**
     * Colon-joined ids of locked categories, in the form that LockCategoryUpdater and
     * PinCheckHandler write.
     */
    var lockCategory by sharedPreferences.stringPreference("LOCK_CATEGORY", "")
    var pin by sharedPreferences.stringPreference("PIN", "")

    /** The category whose channels the screen waits for; channels of one chosen before it come too late. */
    var streamsCategory: String? = null

    /**
     * Only cacheStreams fills this map, and an entry for an id seen again is replaced. Nothing
     * here removes entries, so channels from earlier categories stay available.
     */
    private val streamsById = mutableMapOf<String, LiveStream>()
    fun cacheStreams(streams: Array<LiveStream>) {
        for (stream in streams) {
            streamsById[stream.stream_id] = stream
        }
    }

    /**
     * Favorite ids come from a preferences file keyed by the hash of the playlist url. Only ids
     * already cached are returned, so favorites {5, 9} with only 5 cached give one stream.
     */
    fun getFavoriteStreams(context: Context, playList: PlayList): Array<LiveStream> {
        val favPrefs = context.getSharedPreferences("favorites_${playList.url.hashCode()}", Context.MODE_PRIVATE)
        val ids = favPrefs.getStringSet("fav_ids", emptySet()) ?: emptySet()
        return streamsById.filterKeys { ids.contains(it) }.values.toTypedArray()
    }

    suspend fun lockAdultCategories(
        allCategories: List<LiveCategory>,
        playList: PlayList
    ) {
        try {
            val playlistId = playList.id

            val existingLocked =
                tvDao.getHiddenCategoryIds(
                    type = "LOCK_CATEGORY",
                    playlistId = playlistId
                )
                    .toMutableSet()

            // Matching is by substring of the lowercased name, so "XXX Movies" matches.
            // existingLocked also skips a second category with the same id within this pass.
            allCategories.forEach { category ->

                val name = category.category_name.lowercase()

                val isAdult =
                    name.contains("adult") ||
                            name.contains("porn") ||
                            name.contains("xxx")

                if (isAdult && !existingLocked.contains(category.category_id)) {

                    tvDao.insertHiddenCategory(
                        HiddenCategory(
                            categoryId = category.category_id,
                            type = "LOCK_CATEGORY",
                            playlistId = playlistId
                        )
                    )

                    existingLocked.add(category.category_id)
                }
            }

        } catch (e: Exception) {
            // Best effort: categories already handled stay locked
        }
    }

    fun loadEpg(
        context: Context,
        playList: PlayList,
        channelId: String
    ) {
        // postValue is used because the work runs off the main thread. A failure posts an empty
        // list, so observers still get a value.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val epg = liveRepository.getShortEpg(context, playList, channelId)
                epgData.postValue(epg)
            } catch (e: Exception) {
                epgData.postValue(emptyList())
            }
        }
    }

    fun loadStreams(
        context: Context,
        playList: PlayList,
        categoryId: String
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val list = liveRepository.getChannelsByCategory(
                    context,
                    playList,
                    categoryId
                )

                // The check and the setValue run on the main thread, so they see the latest
                // streamsCategory. If the user picks A and then B, and A's list arrives later,
                // that list is dropped.
                withContext(Dispatchers.Main) {
                    if (streamsCategory != categoryId) return@withContext
                    cacheStreams(list.toTypedArray())
                    streams.value = list
                }

            } catch (e: Exception) {
                // A failure posts an empty list without the category check.
                streams.postValue(emptyList())
            }
        }
    }

    /**
     * Nothing extra to release here; viewModelScope cancels its own coroutines when the view model
     * is cleared.
     */
    override fun onCleared() {
    }
}
