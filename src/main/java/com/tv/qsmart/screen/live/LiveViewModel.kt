/*
 * Holds the live TV screen's state: category, stream and EPG data exposed as LiveData, plus
 * settings reached through preference delegates. indexStreams builds lookup maps that
 * getStreamsByCategory and getFavoriteStreams read, so those return nothing useful until it has
 * run. hideAdultCategories stores lock records through the DAO, and loadEpg fetches a listing and
 * posts both the whole listing and the entry covering a given time.
 */
package com.tv.qsmart.screen.live

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.helper.intPreference
import app.helper.stringPreference
import app.repository.NetworkRepository
import app.repository.NetworkService
import app.repository.SessionPlayList
import com.tv.qsmart.db.dao.TvDao
import com.tv.qsmart.model.EpgData
import com.tv.qsmart.model.EpgListing
import com.tv.qsmart.model.HiddenCategory
import com.tv.qsmart.model.LiveCategory
import com.tv.qsmart.model.LiveStream
import com.tv.qsmart.network.ResponseCallback

class LiveViewModel(api: NetworkRepository,
                    sharedPreferences: SharedPreferences,
                    val dao: TvDao,
                    val sessionPlayList: SessionPlayList) : ViewModel() {


    var categories: List<LiveCategory>? = null
    val api: NetworkRepository = api
    val categoryLockState = MutableLiveData(false)
    val isReady = MutableLiveData(false)

    val categoriesLiveData = MutableLiveData<List<LiveCategory>>()
    val streamsLiveData = MutableLiveData<List<LiveStream>>()
    val epgLiveData = MutableLiveData<EpgData?>()
    val epgListingLiveData = MutableLiveData<EpgListing>()

    /**
     * Keyed by "streamId_categoryId", so a stream listed in several categories keeps one entry per
     * category.
     */
    private val streamsById: MutableMap<String, LiveStream> = mutableMapOf()
    /**
     * Maps a category id to its streams in input order; streams with a null category go under the
     * empty-string key.
     */
    private val streamsByCategory = mutableMapOf<String, MutableList<LiveStream>>()

    private val livePlayerPref = sharedPreferences.stringPreference("live_player", "ijk")
    private val epgTimePref = sharedPreferences.stringPreference("EPG_TIME", "0")
    private val streamFormatPref = sharedPreferences.stringPreference("stream_format", "ts")

    private val categoryIndexPref = sharedPreferences.intPreference("LIVE_CATEGORY_INDEX", 0)
    private val streamIndexPref = sharedPreferences.intPreference("LIVE_STREAM_INDEX", 0)
    private val lockCategoryPref = sharedPreferences.stringPreference("LOCK_CATEGORY", "")
    private val pinPref = sharedPreferences.stringPreference("PIN", "")

    var livePlayer: String by livePlayerPref
    var epgTime: String by epgTimePref
    var streamFormat: String by streamFormatPref
    var categoryIndex: Int by categoryIndexPref
    var streamIndex: Int by streamIndexPref
    var lockCategory: String by lockCategoryPref
    var pin: String by pinPref



    /**
     * Locks every category whose name looks adult-only, unless it is already locked.
     */
    suspend fun hideAdultCategories(categories: List<LiveCategory>, currentPlaylistId: Int) {
        // Any exception ends the pass silently, and locks inserted before it stay stored.
        try {
            // Ids of the categories that are already locked
            val hidden = dao.getHiddenCategoryIds("LOCK_CATEGORY", currentPlaylistId).toMutableSet()
            categories.forEach { category ->
                val name = category.category_name
                val isAdult =
                    name.contains("adult", ignoreCase = true) ||
                            name.contains("porn", ignoreCase = true) ||
                            name.contains("xxx", ignoreCase = true)

                // Adding the id to hidden after inserting means a category repeated in the list is
                // inserted once; for example, "XXX Movies" matches "xxx" regardless of case.
                if (isAdult && category.category_id !in hidden) {
                    dao.insertHiddenCategory(
                        HiddenCategory(
                            categoryId = category.category_id,
                            type = "LOCK_CATEGORY",
                            playlistId = currentPlaylistId
                        )
                    )
                    hidden.add(category.category_id)
                }
            }
        } catch (exception: Exception) {
            // Keep any persistence hiccups from crashing the caller.
        }
    }


    /**
     * Builds both maps from the given array, then swaps them in, so the old contents stay until
     * the walk ends; an empty array leaves both maps empty.
     */
    fun indexStreams(protectedStreams: Array<LiveStream>) {
        // Rebuild both indexes
        val newStreamsById = mutableMapOf<String, LiveStream>()
        val newStreamsByCat = mutableMapOf<String, MutableList<LiveStream>>()

        protectedStreams.forEach { s ->
            val catId = s.category_id ?: "" // treat null as uncategorized
            newStreamsByCat.getOrPut(catId) { mutableListOf() }.add(s)
        }
        // Key streams by stream id and category id
        protectedStreams.forEach { s ->
            val key = "${s.stream_id}_${s.category_id}"
            // A later stream with the same id and category replaces the earlier one here, but both
            // stay in the category list.
            newStreamsById[key] = s
        }

        streamsById.clear()
        streamsById.putAll(newStreamsById)
        streamsByCategory.clear()
        streamsByCategory.putAll(newStreamsByCat)
    }

    fun getStreamsByCategory(categoryId: String): Array<LiveStream> {
        // Returns a fresh array; an unknown id, or any id before indexStreams runs, gives an empty
        // array.
        return streamsByCategory[categoryId]?.toTypedArray() ?: emptyArray()
    }

    fun getFavoriteStreams(context: Context): Array<LiveStream> {
        val sp = context.getSharedPreferences("favorites", Context.MODE_PRIVATE)
        // Read fresh on each call, and a missing set means no favorites; distinctBy keeps one
        // indexed entry per stream id, so a favorite in three categories appears once.
        val favIds = sp.getStringSet("fav_ids", emptySet()) ?: emptySet()
        // Resolve favorite ids to indexed streams, one per stream id
        return streamsById.values
            .filter { stream -> favIds.contains(stream.stream_id) }
            .distinctBy { it.stream_id }
            .toTypedArray()

    }

    fun loadEpg(streamLocalTime: Long, url: String) {
        // A non-numeric or empty EPG_TIME counts as an offset of zero hours.
        val epgTimeInt = epgTime?.toIntOrNull() ?: 0
        (api as NetworkRepository).getLiveStreamMeta(url, object : ResponseCallback<EpgListing> {
            override fun onSuccess(response: EpgListing) {
                val epgListing = response
                epgListingLiveData.postValue(epgListing)

                // Picks the first entry whose window, shifted by epgTime hours, contains
                // streamLocalTime; for example, epgTime "2" with start 1000 and stop 4600 gives
                // 8200..11800, both ends inclusive.
                val epg = epgListing.epgListings.firstOrNull {
                    // Entries with a missing or non-numeric timestamp are skipped.
                    val epgStartInt = it.start_timestamp?.toLongOrNull() ?: return@firstOrNull false
                    val epgStopInt = it.stop_timestamp?.toLongOrNull() ?: return@firstOrNull false
                    streamLocalTime in (epgStartInt + (epgTimeInt * 3600))..(epgStopInt + (epgTimeInt * 3600))
                }
                // Posts null when no entry matches, which replaces any earlier entry.
                epgLiveData.postValue(epg)
            }

            override fun onError(e: Throwable) {

            }
        })
    }

}
