/*
 * Loads the movies of one category. Cached rows are sorted by added time, newest first, and
 * published. Then the remote JSON array is streamed, tagged with requestCategory as playlistId,
 * sorted the same way and published. Finally it is written over the category's cached rows.
 * Because the state is published before the database is replaced, observers see the remote list
 * even if a later DAO call throws.
 */
package app.search.portal

import com.google.gson.stream.JsonReader
import com.tv.qsmart.model.MovieStream
import com.tv.qsmart.screen.search.SearchViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.google.gson.JsonSyntaxException
import okhttp3.Request
import java.io.BufferedInputStream
import java.io.InputStreamReader

// ── MoviesLoader ──────────────────────────────────────────────────────────────
// Publishes the cached movies, newest first, then refreshes them from the remote list.
class MoviesLoader(private val viewModel: SearchViewModel, private val requestCategory: Int, private val requestUrl: String) {
    suspend fun load() {
        val cached = viewModel.tvDao.getAllMovieStream(requestCategory)
        if (cached.isNotEmpty()) {
            // Comparing B against A sorts descending, so added "300" comes before "120". A null or
            // non-numeric added counts as 0 and sorts after any positive time.
            val result = cached.sortedWith(Comparator { streamA, streamB ->
                streamB.addedTime().compareTo(streamA.addedTime())
            }).toTypedArray()
            viewModel.movieStreams = result
            withContext(Dispatchers.Main) { viewModel.movieStreamsState.value = result }
        }
        // Failures of the remote refresh are ignored
        runCatching {
            val response = viewModel.createHttpClient().newCall(Request.Builder().url(requestUrl).build()).execute()
            // A non-success status ends the refresh and leaves the cached list published.
            if (!response.isSuccessful) return@runCatching
            val fetched = mutableListOf<MovieStream>()
            response.body?.use { body ->
                val reader = JsonReader(InputStreamReader(BufferedInputStream(body.byteStream(), 65536)))
                reader.isLenient = true
                try {
                    reader.beginArray()
                    while (reader.hasNext()) {
                        fetched.add(SearchViewModel.GSON.fromJson(reader, MovieStream::class.java))
                    }
                    reader.endArray()
                } catch (e: JsonSyntaxException) {
                } finally {
                    reader.close()
                }
            }
            // Nothing parsed means nothing is published or stored, so the cached list stays in
            // place.
            if (fetched.isEmpty()) return@runCatching
            // copy yields new instances carrying playlistId = requestCategory. These tagged
            // copies, not the parsed originals, are sorted, published and stored.
            val taggedFetched = fetched.map { it.copy(playlistId = requestCategory) }
            val sorted = taggedFetched.sortedWith(Comparator { streamA, streamB ->
                streamB.addedTime().compareTo(streamA.addedTime())
            }).toTypedArray()
            viewModel.movieStreams = sorted
            withContext(Dispatchers.Main) { viewModel.movieStreamsState.value = sorted }
            // Old rows of the category are removed first, so the cache afterwards holds only the
            // latest remote list rather than a merge.
            viewModel.tvDao.deleteMoviesByPlaylist(requestCategory)
            viewModel.tvDao.insertAllMovies(taggedFetched)
        }
    }

    private fun MovieStream.addedTime(): Long = added?.toLongOrNull() ?: 0L
}
