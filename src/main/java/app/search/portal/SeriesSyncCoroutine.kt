package app.search.portal

import com.google.gson.JsonSyntaxException
import com.google.gson.stream.JsonReader
import com.tv.qsmart.model.SeriesStream
import com.tv.qsmart.screen.search.SearchViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import java.io.BufferedInputStream
import java.io.InputStreamReader

/**
 * Shows the stored series of a playlist first, then downloads the provider list,
 * shows it and replaces the stored rows with it.
 */
internal suspend fun SearchViewModel.syncSeries(pid: Int, url: String) {
    // 1) Show stored rows first, if any.
    val localRows = tvDao.getAllSeries(pid)
    if (localRows.isNotEmpty()) {
        val displaySorted = localRows.sortedWith(SeriesByAddedComparator()).toTypedArray()
        seriesStreams = displaySorted
        // The field is set before the state, so it already holds the array when observers run.
        withContext(Dispatchers.Main) {
            seriesStreamsState.value = displaySorted
        }
    }

    // 2) Download the full list, show it and store it; failures are ignored.
    runCatching {
        val client = createHttpClient()
        val response = client.newCall(Request.Builder().url(url).build()).execute()
        // This return leaves syncSeries itself, so a failed reply keeps the stored rows shown and
        // saved.
        if (!response.isSuccessful) return
        val streamLength = ArrayList<SeriesStream>()
        response.body?.use { body ->
            val reader = JsonReader(InputStreamReader(BufferedInputStream(body.byteStream(), 65536)))
            // Lenient parsing also accepts JSON that strict mode rejects.
            reader.isLenient = true
            try {
                reader.beginArray()
                while (reader.hasNext()) {
                    val s = SearchViewModel.GSON.fromJson<SeriesStream>(reader, SeriesStream::class.java)
                    streamLength.add(s)
                }
                reader.endArray()
            } catch (e: JsonSyntaxException) {
                // A malformed entry ends the list; the entries read so far are kept.
            } finally {
                reader.close()
            }
        }
        // An empty or unreadable list returns early, so the stored rows are never wiped.
        if (streamLength.isEmpty()) return

        // Rows are tagged with this playlist so the delete below finds them next time.
        val withPid = streamLength.map { it.copy(playlistId = pid) }
        // Newest first, sorted by added.
        val displaySorted = withPid.sortedWith(SeriesByAddedNewestComparator()).toTypedArray()
        seriesStreams = displaySorted
        withContext(Dispatchers.Main) {
            seriesStreamsState.value = displaySorted
        }

        // Old rows go only after a non-empty list was read and shown.
        tvDao.deleteSeriesByPlaylist(pid)
        tvDao.insertAllSeries(withPid)
    }
}
