/*
 * Runs one search over live, series and movie streams as three concurrent children, each doing its
 * fetching on the IO dispatcher. Series and movies are read page by page from 1 to pageCount and
 * stop at the first empty page. Results are awaited in the order live, series, movies and stored
 * in the view model's states, and isLoading is true for the whole run.
 */
package app.search.portal

import android.content.Context
import androidx.media3.common.util.Log
import com.tv.qsmart.model.MovieStream
import com.tv.qsmart.model.PlayList
import com.tv.qsmart.model.SeriesStream
import com.tv.qsmart.screen.search.PortalSearchViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

suspend fun PortalSearchViewModel.searchAll(
    context: Context,
    playList: PlayList,
    query: String,
) = coroutineScope {
    isLoading.value = true

    try {
        // Launch separate search tasks
        val liveDeferred = async {
            withContext(Dispatchers.IO) {
                searchLives(context, playList, searchRepository, query)
            }
        }

        val seriesDeferred = async {
            val allSeries = mutableListOf<SeriesStream>()
            val start = 1
            // If pageCount is below 1, the range 1..end is empty and no series page is requested.
            val end = pageCount


            // Use a simple for loop with proper break conditions
            for (page in start..end) {
                val pageResults =
                    withContext(Dispatchers.IO) {
                        seriesSearchCoroutine(query, page, playList, searchRepository, context)
                    }

                // Break as soon as we get empty results
                if (pageResults.isEmpty()) {
                    break
                }

                allSeries.addAll(pageResults)

                // Break if this is the last page we want to process
                if (page == end) {
                    break
                }
            }
            allSeries
        }

        val moviesDeferred = async {
            val allMovies = mutableListOf<MovieStream>()
            val start = 1
            val end = pageCount


            for (page in start..end) {
                val pageResults =
                    withContext(Dispatchers.IO) {
                        searchMovies(query, page, playList, searchRepository, context)
                    }

                if (pageResults.isEmpty()) {
                    break
                }

                allMovies.addAll(pageResults)

                // Break if this is the last page we want to process
                if (page == end) {
                    break
                }
            }
            allMovies
        }

        // Collect results
        liveStreamsState.value = liveDeferred.await().toTypedArray()
        seriesStreamsState.value = seriesDeferred.await().toTypedArray()
        movieStreamsState.value = moviesDeferred.await().toTypedArray()
    } catch (e: Exception) {
        Log.e(tag, "❌ Search failed/cancelled: ${e.message}")
    } finally {
        // Runs on every exit path, so isLoading goes back to false after success, failure or
        // cancellation.
        isLoading.value = false
    }
}
