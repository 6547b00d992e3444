/*
 * Preloads one playlist's live, series and movie streams at the same time for portal search and
 * publishes each set as a LiveData array. preloadAll cancels any earlier preload, then runs three
 * async children inside coroutineScope. Series and movies are fetched page by page up to
 * pageCount, stopping at the first empty page. Results are published in the order live, series,
 * movies, then streamIndex is reset, and isLoading stays true for the whole run. Nothing in this
 * class writes the category, count or EPG states.
 */
package com.tv.qsmart.screen.search

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.util.Log
import app.search.portal.StreamParser
import app.search.portal.searchLives
import app.search.portal.searchMovies
import app.search.portal.seriesSearchCoroutine
import com.tv.qsmart.db.dao.TvDao
import com.tv.qsmart.model.EpgData
import com.tv.qsmart.model.LiveCategory
import com.tv.qsmart.model.LiveStream
import com.tv.qsmart.model.MovieCategory
import com.tv.qsmart.model.MovieStream
import com.tv.qsmart.model.PlayList
import com.tv.qsmart.model.SeriesCategory
import com.tv.qsmart.model.SeriesStream
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class PortalSearchViewModel(val tvDao: TvDao) : ViewModel() {
    val tag = "PortalSearchVM"
    val isLoading = MutableLiveData(false)
    /**
     * Caps paging at 4 requests per type: series and movies each make between 1 and 4 calls.
     */
    val pageCount = 4

    val liveStreamsState = MutableLiveData<Array<LiveStream>>()
    val seriesStreamsState = MutableLiveData<Array<SeriesStream>>()
    val movieStreamsState = MutableLiveData<Array<MovieStream>>()

    val liveCategoriesState = MutableLiveData<List<LiveCategory>>()
    val movieCategoriesState = MutableLiveData<List<MovieCategory>>()
    val seriesCategoriesState = MutableLiveData<List<SeriesCategory>>()

    val liveCount = MutableLiveData<Int>()
    val seriesCount = MutableLiveData<Int>()
    val movieCount = MutableLiveData<Int>()

    val categoryIndex = MutableLiveData(1)
    val streamIndex = MutableLiveData(0)

    val epgDataState = MutableLiveData<MutableMap<String, EpgData>>(mutableMapOf())


    val searchRepository = StreamParser(tvDao)

    /**
     * Holds the running preload so the next preloadAll call can cancel it.
     */
    var searchJob: Job? = null

    fun preloadAll(context: Context, playList: PlayList) {
        // Cancelling first keeps an older preload from publishing its arrays after a newer one.
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            // viewModelScope runs on the main thread, so setting value directly here is allowed.
            isLoading.value = true
            try {
                // If any child throws, coroutineScope cancels the other two and rethrows into the
                // catch below, so no state is set from a partial run.
                coroutineScope {

                // --- Launch requests concurrently ---
                val liveDeferred = async {
                    // Live streams come from a single call, not a paged loop.
                    searchLives(context, playList, searchRepository, "")
                }

                // Series: fetch up to pageCount pages one after another
                val seriesDeferred = async {
                    // Collect all parts
                    val allSeries = mutableListOf<SeriesStream>()

                    // Stop when a page is empty
                    for (page in 1..pageCount) {
                        val part = seriesSearchCoroutine("", page, playList, searchRepository, context)
                        // Example: pages 1 and 2 return 50 items each and page 3 is empty, so 100
                        // series are kept and page 4 is never requested.
                        if (part.isEmpty()) break
                        allSeries.addAll(part)
                    }
                    allSeries
                }

                // Movies: fetch up to pageCount pages one after another
                val moviesDeferred = async {
                    // Collect all parts
                    val allMovies = mutableListOf<MovieStream>()

                    // Stop when a page is empty
                    for (page in 1..pageCount) {
                        val part = searchMovies("", page, playList, searchRepository, context)
                        if (part.isEmpty()) break
                        allMovies.addAll(part)
                    }
                    allMovies
                }

                // --- Await all and publish results ---
                liveStreamsState.value = liveDeferred.await().toTypedArray()
                seriesStreamsState.value = seriesDeferred.await().toTypedArray()
                movieStreamsState.value = moviesDeferred.await().toTypedArray()

                // The stream arrays were just replaced, so the selection goes back to the first
                // item.
                streamIndex.value = 0

                }
            } catch (e: Exception) {
                // A cancellation from a newer preloadAll call also arrives here as an Exception
                // and is logged, not rethrown.
                Log.e(tag, "❌ Preload failed/cancelled: ${e.message}")
            } finally {
                // Runs on success, failure and cancellation alike.
                isLoading.value = false
            }
        }
    }

    /**
     * Sets value directly, so this must be called on the main thread.
     */
    fun setStreamIndex(i: Int) {
        streamIndex.value = i
    }
}
