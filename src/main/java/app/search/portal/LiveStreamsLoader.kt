/*
 * Loads the live streams of one playlist in two phases. First, cached rows from tvDao are
 * published to the view-model. Then the remote JSON array at requestUrl is streamed and each item
 * is tagged with playlistUrl. A non-empty result replaces both the cache and the published array.
 * Each publish sets the plain liveStreams field on the calling thread and liveStreamsState on the
 * main dispatcher.
 */
package app.search.portal

import com.google.gson.stream.JsonReader
import com.tv.qsmart.model.LiveStream
import com.tv.qsmart.screen.search.SearchViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.google.gson.JsonSyntaxException
import okhttp3.Request
import java.io.BufferedInputStream
import java.io.InputStreamReader

// ── LiveStreamsLoader ─────────────────────────────────────────────────────────
// Publishes the cached live streams of a playlist, then refreshes them from the remote list.
class LiveStreamsLoader(private val viewModel: SearchViewModel, private val playlistUrl: String, private val requestUrl: String) {
    suspend fun load() {
        val cached = viewModel.tvDao.getStreamsByPlaylist(playlistUrl)
        if (cached.isNotEmpty()) {
            val result = cached.toTypedArray()
            viewModel.liveStreams = result
            // An empty cache publishes nothing, so observers keep their previous value until the
            // refresh delivers items.
            withContext(Dispatchers.Main) { viewModel.liveStreamsState.value = result }
        }
        // Failures of the remote refresh are ignored
        runCatching {
            // execute() blocks the calling thread for the whole request.
            val response = viewModel.createHttpClient().newCall(Request.Builder().url(requestUrl).build()).execute()
            if (response.isSuccessful) {
                val fetched = mutableListOf<LiveStream>()
                response.body?.use { body ->
                    val reader = JsonReader(InputStreamReader(BufferedInputStream(body.byteStream(), 65536)))
                    reader.isLenient = true
                    try {
                        reader.beginArray()
                        while (reader.hasNext()) {
                            // Each element is bound straight from the reader, so the body is never
                            // held in memory as one string.
                            val liveStream = SearchViewModel.GSON.fromJson<LiveStream>(reader, LiveStream::class.java)
                            liveStream.playlistUrl = playlistUrl
                            fetched += liveStream
                        }
                        reader.endArray()
                    } catch (e: JsonSyntaxException) {
                    } finally {
                        reader.close()
                    }
                }
                // An empty body, or a syntax error before the first item, leaves the cache and
                // published values as they were; items parsed before a syntax error are kept.
                if (fetched.isNotEmpty()) {
                    viewModel.tvDao.clearAndInsertStreams(playlistUrl, fetched)
                    val result = fetched.toTypedArray()
                    viewModel.liveStreams = result
                    withContext(Dispatchers.Main) { viewModel.liveStreamsState.value = result }
                }
            }
        }
    }
}
