/*
 * Holds the search screen's state: preference-backed PIN, EPG time and index values, plus LiveData
 * and plain fields for live, movie and series categories and streams. fetchCategories and
 * fetchStreams both need sessionPlayList.currentPlayList and silently do nothing without it. They
 * start IO coroutines for the loaders, which are given this view model, and use repository
 * callbacks for movie and series categories. A per-call OkHttp client factory, a lenient Base64
 * decoder and a shared Gson instance are also provided.
 */
package com.tv.qsmart.screen.search

import android.content.SharedPreferences
import android.util.Base64
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.helper.intPreference
import app.helper.stringPreference
import app.repository.NetworkRepository
import app.repository.SessionPlayList
import com.tv.qsmart.db.dao.TvDao
import com.tv.qsmart.model.EpgData
import com.tv.qsmart.model.LiveCategory
import com.tv.qsmart.model.LiveStream
import com.tv.qsmart.model.MovieCategory
import com.tv.qsmart.model.MovieStream
import com.tv.qsmart.model.SeriesCategory
import com.tv.qsmart.model.SeriesStream
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import okhttp3.OkHttpClient
import androidx.lifecycle.viewModelScope
import app.search.portal.LiveCategoryFetcher
import app.search.portal.LiveStreamsLoader
import app.search.portal.MoviesLoader
import app.search.portal.syncSeries
import com.google.gson.Gson
import com.tv.qsmart.network.ResponseCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SearchViewModel(
    val repository: NetworkRepository,
    preferences: SharedPreferences,
    val tvDao: TvDao,
    val sessionPlayList: SessionPlayList
) : ViewModel() {

    var pin by preferences.stringPreference("PIN", "")

    /**
     * Stored as a string with "0" as its default, not as a number.
     */
    var epgTime by preferences.stringPreference(
        "EPG_TIME",
        "0"
    )

    /**
     * Defaults to 1, the same starting value as categoryIndexState.
     */
    var categoryIndexPref: Int by preferences.intPreference(
        "MOVIE_CATEGORY_INDEX",
        1
    )
    private var streamIndexPref: Int by preferences.intPreference(
        "MOVIE_STREAM_INDEX",
        0
    )




    /**
     * Builds a new client on every call: 30 s to connect, 300 s to read, 60 s to write, and
     * connection failures are retried.
     */
    fun createHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder().apply {
            connectTimeout(30, TimeUnit.SECONDS)
            readTimeout(300, TimeUnit.SECONDS)
            writeTimeout(60, TimeUnit.SECONDS)
            retryOnConnectionFailure(true)
        }
        return builder.build()
    }


    /**
     * Returns an empty string for null or empty input. If decoding throws, it returns the input
     * unchanged, so text that is not Base64 passes through as it is.
     */
    fun decodeBase64(encoded: String?): String {
        if (encoded.isNullOrEmpty()) return ""
        return try {
            // Decoded bytes are read as UTF-8.
            String(Base64.decode(encoded, Base64.DEFAULT), Charsets.UTF_8)
        } catch (e: Exception) {
            encoded
        }
    }

    // State properties
    val liveCategoriesState = MutableLiveData<List<LiveCategory>>()
    val movieCategoriesState = MutableLiveData<List<MovieCategory>>()
    val seriesCategoriesState = MutableLiveData<List<SeriesCategory>>()

    val liveStreamsState = MutableLiveData<Array<LiveStream>>()
    /**
     * Plain copies of the last successful category responses, which can be read without observing
     * the LiveData.
     */
    var movieCategories: List<MovieCategory>? = null
    var seriesCategories: List<SeriesCategory>? = null

    var liveStreams: Array<LiveStream>? = null
    var movieStreams: Array<MovieStream>? = null
    var seriesStreams: Array<SeriesStream>? = null

    val movieStreamsState = MutableLiveData<Array<MovieStream>>()
    val seriesStreamsState = MutableLiveData<Array<SeriesStream>>()

    /**
     * EPG entries are keyed by string, and each value may be null.
     */
    val epgDataState = MutableLiveData<Map<String, EpgData?>>(mutableMapOf())
    val selectedStreamIndex = MutableLiveData<Int>()

    val pageSize = 3

    // Running jobs
    val jobs = ArrayList<Job>()

    /**
     * Cancels every job, then empties the list so later calls start from a clean list.
     */
    fun cancelJobs() {
        jobs.forEach { j -> j.cancel() }
        jobs.clear()
    }

    fun setSelectedStreamIndex(i: Int) {
        // postValue can be called from any thread. If several posts happen before the main thread
        // runs, only the last value is delivered.
        selectedStreamIndex.postValue(i)
    }

    val categoryIndexState = MutableLiveData(1)

    /**
     * Categories, cache first: live from the stored rows then the panel (LiveCategoryFetcher),
     * movie and series from the panel with the hidden ones dropped.
     */
    fun fetchCategories(liveUrl: String, vodUrl: String, seriesUrl: String) {
        // Without a current playlist, no category request is made.
        val playList = sessionPlayList.currentPlayList ?: return
        viewModelScope.launch(Dispatchers.IO) { LiveCategoryFetcher(this@SearchViewModel, playList.url, liveUrl).fetch() }
        // On success, the field and the LiveData are set to the same list.
        repository.getMovieCategories(vodUrl, object : ResponseCallback<List<MovieCategory>> {
            override fun onSuccess(response: List<MovieCategory>) {
                movieCategories = response
                movieCategoriesState.postValue(response)
            }

            // Errors are dropped, so the last posted movie categories stay visible.
            override fun onError(e: Throwable) {}
        })
        repository.getSeriesCategories(seriesUrl, object : ResponseCallback<List<SeriesCategory>> {
            override fun onSuccess(response: List<SeriesCategory>) {
                seriesCategories = response
                seriesCategoriesState.postValue(response)
            }

            // Series category errors are dropped as well, so the previous list is kept.
            override fun onError(e: Throwable) {}
        })
    }

    /** Live, series and movie lists, each shown from the stored rows first, then from the panel. */
    fun fetchStreams(liveUrl: String, seriesUrl: String, movieUrl: String) {
        val playList = sessionPlayList.currentPlayList ?: return
        // These three launches are not added to jobs, so cancelJobs does not stop them. They end
        // only when viewModelScope is cleared.
        viewModelScope.launch(Dispatchers.IO) { LiveStreamsLoader(this@SearchViewModel, playList.url, liveUrl).load() }
        // Series and movies are keyed by playList.id, while live streams use playList.url.
        viewModelScope.launch(Dispatchers.IO) { syncSeries(playList.id, seriesUrl) }
        viewModelScope.launch(Dispatchers.IO) { MoviesLoader(this@SearchViewModel, playList.id, movieUrl).load() }
    }

    companion object {
        /**
         * One Gson instance is shared by every SearchViewModel.
         */
        val GSON = Gson()
    }
}
