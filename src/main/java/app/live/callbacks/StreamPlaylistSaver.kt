package app.live.callbacks

import com.tv.qsmart.model.LiveStream
import com.tv.qsmart.screen.live.LiveViewModel

/**
 * Stamps every received stream with the playlist identifier of this source,
 * then replaces this playlist's streams in Room in batches of 500.
 */
internal class StreamPlaylistSaver(
    private val streams: Array<LiveStream>,
    private val viewModel: LiveViewModel,
    private val playlistUrl: String
) {

    /**
     * The map sets playlistUrl on the original stream objects, so the caller's array is changed
     * too. Deleting before inserting keeps this playlist's rows from being duplicated; 1200
     * streams go in as chunks of 500, 500 and 200.
     */
    suspend fun run() {
        try {
            // Set playlistUrl for these streams and save to Room
            val streamsWithPlaylist = streams.map { stream ->
                stream.playlistUrl = playlistUrl
                stream
            }
            // Clear old streams for this playlist from Room to prevent duplicates
            viewModel.dao.deleteStreamsByPlaylist(playlistUrl)

            // Save to Room
            streamsWithPlaylist.chunked(500).forEach { chunk ->
                viewModel.dao.insertAllStreams(chunk)
            }
        } catch (e: Exception) {
            e.message
        }
    }

}
