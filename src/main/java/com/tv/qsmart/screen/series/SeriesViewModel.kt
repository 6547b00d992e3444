/*
 * Loads series listings for the session's current playlist and publishes them through LiveData for
 * a screen to observe. Streams come from three sources: a full or single-category JSON download
 * that is stream-parsed, written to the database through TvDao and, when it covers all categories,
 * kept in PlayListCache; favourites read from the database and then merged with a server list; and
 * watch history mapped to stored entries. The stream loaders set loading before starting
 * background work and clear it when they finish. Favourite and downloaded lists are sorted newest
 * first by SeriesLastModifiedComparator. Category and stream positions are kept in
 * SharedPreferences.
 */
package com.tv.qsmart.screen.series

import android.content.SharedPreferences
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.tv.qsmart.db.dao.TvDao
import com.tv.qsmart.model.SeriesCategory
import com.tv.qsmart.model.SeriesStream
import com.tv.qsmart.model.StreamType
import com.tv.qsmart.network.ResponseCallback
import app.repository.NetworkRepository
import app.repository.NetworkService
import app.repository.PlayListCache
import app.repository.SessionPlayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import app.helper.AppUtils
import app.helper.intPreference
import app.helper.stringPreference
import app.series.SeriesCategoryRefresher
import java.io.BufferedInputStream
import java.io.InputStreamReader
import java.util.concurrent.TimeUnit

/**
 * scope is used only as the NetworkRepository for categories and the favourites refresh;
 * getSeriesStream downloads with its own OkHttp client.
 */
class SeriesViewModel(
    scope: NetworkService,
    sharedPreferences: SharedPreferences,
    val dao: TvDao,
    val sessionPlayList: SessionPlayList
) : ViewModel() {

    private val repository: NetworkRepository = scope

    val categories = MutableLiveData<List<SeriesCategory>>()
    /**
     * Every path that sets streams also sets streamCount to the same array's size.
     */
    val streams = MutableLiveData<Array<SeriesStream>>()
    val loading = MutableLiveData<Boolean>()
    val streamCount = MutableLiveData<Int>()

    /**
     * Backed by SharedPreferences under the given key with default 0, so the position outlives
     * this ViewModel.
     */
    var categoryIndex: Int by sharedPreferences.intPreference("SERIES_CATEGORY_INDEX", 0)
    var streamIndex: Int by sharedPreferences.intPreference("SERIES_STREAM_INDEX", 0)
    private var hideSeries: String by sharedPreferences.stringPreference("HIDE_SERIES", "")

    /**
     * Fetches the panel's categories; SeriesCategoryRefresher stores them for this playlist and
     * posts those not hidden. A failed request posts an empty list.
     */
    fun getSeriesCategories() {
        // With no current playlist nothing is requested and no LiveData changes.
        val playList = sessionPlayList.currentPlayList ?: return
        repository.getSeriesCategories(AppUtils.getSeriesCategoriesUrl(playList), object : ResponseCallback<List<SeriesCategory>> {
            override fun onSuccess(response: List<SeriesCategory>) {
                // The refresher runs on the IO dispatcher in viewModelScope, so it is cancelled
                // when the ViewModel is cleared.
                viewModelScope.launch(Dispatchers.IO) {
                    SeriesCategoryRefresher(response, this@SeriesViewModel, playList.url, playList.id).refresh()
                }
            }

            override fun onError(throwable: Throwable) {
                categories.postValue(emptyList())
            }
        })
    }

    fun getFavouriteStream() {
        val playList = sessionPlayList.currentPlayList ?: return
        val playlistId = playList.id

        // postValue is used because callers may not be on the main thread; later updates switch to
        // Main and assign value directly.
        loading.postValue(true)
        viewModelScope.launch(Dispatchers.IO) {
            // Ids are held in a set, so membership checks during the later server merge take
            // constant time.
            val favIds = dao.getFavoriteIds(playlistId, "series").toHashSet()
            if (favIds.isEmpty()) {
                withContext(Dispatchers.Main) {
                    streams.value = emptyArray()
                    streamCount.value = 0
                    loading.value = false
                }
                return@launch
            }
            val favEntities = mutableListOf<com.tv.qsmart.model.SeriesStream>()
            // Batches of 900 ids keep each query, plus its playlist parameter, under SQLite's
            // default limit of 999 bound parameters.
            for (batch in favIds.chunked(900)) {
                favEntities.addAll(dao.getSeriesByIds(playlistId, batch))
            }

            // When no stored series matches the ids, nothing is posted yet and loading stays true
            // until the server callback answers.
            if (favEntities.isNotEmpty()) {
                favEntities.forEach { it.is_favorite = true }
                val sorted = favEntities.sortedWith(SeriesLastModifiedComparator()).toTypedArray()
                withContext(Dispatchers.Main) {
                    streams.value = sorted
                    streamCount.value = sorted.size
                }
            }

            // Refresh the favourites from the server's series list
            repository.fetchSeriesStreams(object : ResponseCallback<Array<SeriesStream>> {
                // On failure the list already posted from the database stays as it is.
                override fun onError(e: Throwable) {
                    loading.postValue(false)
                }

                override fun onSuccess(response: Array<SeriesStream>) {
                    viewModelScope.launch(Dispatchers.IO) {
                        // Entries are copied with this playlist's id, and is_favorite is set on
                        // the new copies. Example: favIds {1,2,3}, server has 1 and 2, local has 2
                        // and 3, so merged holds the server's 1 and 2 and the local 3.
                        val fresh = response.filter { favIds.contains(it.series_id) }
                            .map { it.copy(playlistId = playlistId) }
                        fresh.forEach { it.is_favorite = true }
                        val freshIds = fresh.map { it.series_id }.toHashSet()
                        // Keep local favourites that the server list does not contain
                        val merged = fresh + favEntities.filter { !freshIds.contains(it.series_id) }
                        val sorted = merged.sortedWith(SeriesLastModifiedComparator()).toTypedArray()
                        withContext(Dispatchers.Main) {
                            streams.value = sorted
                            streamCount.value = sorted.size
                            loading.value = false
                        }
                    }
                }
            })
        }
    }

    companion object {
        /**
         * A single Gson instance is shared by all instances of this class.
         */
        private val seriesParser = Gson()
    }

    private fun parseSeries(response: Response): MutableList<com.tv.qsmart.model.SeriesStream> {
        val result = mutableListOf<com.tv.qsmart.model.SeriesStream>()
        // A read or parse failure is thrown to the caller, and an absent body gives an empty
        // list.
        val body = response.body ?: return result
        body.use {
            // A 64 KiB buffer reduces the number of reads from the network stream.
            val input = BufferedInputStream(it.byteStream(), 65536)
            val reader = JsonReader(InputStreamReader(input))
            // Lenient mode lets the reader accept JSON that strict parsing would reject.
            reader.isLenient = true
            try {
                try {
                    reader.beginArray()
                    while (reader.hasNext()) {
                        // Gson reads one array element at a time from the reader, so the whole
                        // array is never held as a JSON tree.
                        val item: SeriesStream =
                            seriesParser.fromJson(reader, TypeToken.get(SeriesStream::class.java))
                        result.add(item)
                    }
                    reader.endArray()
                } finally {
                    reader.close()
                }
            } finally {
                input.close()
            }
        }
        return result
    }

    fun loadSeriesStreamsCached(url: String) {
        // url is used only when nothing is cached. The cache is filled only by an all-categories
        // download.
        val cached = PlayListCache.cachedStreams
        if (cached != null) {
            streams.postValue(cached)
            streamCount.postValue(cached.size)
            loading.postValue(false)
        } else {
            getSeriesStream(url)
        }
    }

    fun getSeriesStream(url: String) {
        val playList = sessionPlayList.currentPlayList ?: return
        val playlistId = playList.id

        loading.postValue(true)
        viewModelScope.launch(Dispatchers.IO) {
            // Check if fetching all or a specific category
            val catId = try {
                // A URL that cannot be parsed gives null, which is treated as all categories.
                Uri.parse(url).getQueryParameter("category_id")
            } catch (e: Exception) { null }
            // Example: no category_id or category_id=0 means all categories; category_id=12 means
            // only that category.
            val isAllCategories = catId.isNullOrEmpty() || catId == "0"

            try {
                // Each call builds a new client; the 300-second read timeout leaves time for large
                // lists.
                val client = OkHttpClient.Builder().apply {
                    connectTimeout(30, TimeUnit.SECONDS)
                    readTimeout(300, TimeUnit.SECONDS)
                    writeTimeout(60, TimeUnit.SECONDS)
                    retryOnConnectionFailure(true)
                }.build()
                val request = Request.Builder().url(url).build()
                val response = client.newCall(request).execute()
                // A non-2xx response clears loading but leaves streams and the database untouched.
                if (!response.isSuccessful) {
                    withContext(Dispatchers.Main) { loading.value = false }
                    return@launch
                }

                // Stream-parse the JSON array
                val allStreams = parseSeries(response)

                // Deduplicate by series_id
                val deduped = if (isAllCategories) {
                    // Set.add returns false for an id already seen, so only the first entry with
                    // each series_id is kept.
                    val seen = HashSet<Int>(allStreams.size)
                    allStreams.filter { seen.add(it.series_id) }
                } else {
                    allStreams
                }

                val processed = deduped.map { s ->
                    val effectiveCatId = if (isAllCategories) s.category_id else catId ?: s.category_id
                    s.copy(playlistId = playlistId, category_id = effectiveCatId)
                }

                // Old rows are deleted before insertion, so the stored set is replaced: the whole
                // playlist, or one category of it.
                if (isAllCategories) {
                    dao.deleteSeriesByPlaylist(playlistId)
                } else if (catId != null) {
                    dao.deleteSeriesByCategory(playlistId, catId)
                }
                // Rows are inserted in chunks of 1000.
                processed.chunked(1000).forEach { dao.insertAllSeries(it) }
                val favIds = dao.getFavoriteIds(playlistId, "series").toHashSet()
                // Favourite flags are applied after insertion and only to the in-memory list.
                processed.forEach { s -> s.is_favorite = favIds.contains(s.series_id) }
                val sorted = processed.sortedWith(SeriesLastModifiedComparator()).toTypedArray()
                // Only complete lists are cached, for loadSeriesStreamsCached.
                if (isAllCategories) PlayListCache.cachedStreams = sorted
                withContext(Dispatchers.Main) {
                    streams.value = sorted
                    streamCount.value = sorted.size
                    loading.value = false
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) { loading.value = false }
            }
        }
    }

    fun getRecentlyWatchedSeries() {
        val playList = sessionPlayList.currentPlayList ?: return
        val playlistId = playList.id

        loading.postValue(true)
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val history = dao.getHistoryStreams(StreamType.SERIES, playlistId)
                if (history.isEmpty()) {
                    withContext(Dispatchers.Main) {
                        streams.value = emptyArray()
                        streamCount.value = 0
                        loading.value = false
                    }
                    return@launch
                }
                // History order is kept. Example: history [5,9,7] with only 5 and 7 stored gives
                // [5,7], because mapNotNull drops ids with no stored entry.
                val orderedIds = history.map { it.id }
                val entities = mutableListOf<com.tv.qsmart.model.SeriesStream>()
                for (batch in orderedIds.chunked(900)) {
                    entities.addAll(dao.getSeriesByIds(playlistId, batch))
                }
                val entityMap = entities.associateBy { it.series_id }
                val sorted = orderedIds.mapNotNull { entityMap[it] }
                withContext(Dispatchers.Main) {
                    streams.value = sorted.toTypedArray()
                    streamCount.value = sorted.size
                    loading.value = false
                }
            } catch (e: Exception) {
                // Unlike getSeriesStream, a failure here replaces the list with an empty one.
                withContext(Dispatchers.Main) {
                    streams.value = emptyArray()
                    streamCount.value = 0
                    loading.value = false
                }
            }
        }
    }

    // Newest first by last_modified; missing or non-numeric values count as 0
    class SeriesLastModifiedComparator : Comparator<SeriesStream> {
        /**
         * Sorts newest first. Example: o1 "100", o2 "200" returns 1, so o2 comes first; "abc"
         * counts as 0 and sorts after both.
         */
        override fun compare(o1: SeriesStream, o2: SeriesStream): Int {
            val millis2 = o2.last_modified?.toLongOrNull() ?: 0L
            val millis1 = o1.last_modified?.toLongOrNull() ?: 0L
            return millis2.compareTo(millis1)
        }
    }
}
