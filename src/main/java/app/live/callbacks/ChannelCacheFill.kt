package app.live.callbacks

import com.tv.qsmart.model.LiveStream

/**
 * Replaces the Room-cached streams of one playlist with the given channels,
 * inserting them in chunks of 2000.
 */
internal class ChannelCacheFill(
    private val repository: PortalLiveRepository,
    private val playlistUrl: String,
    private val channels: List<LiveStream>
) {

    /**
     * The delete and the inserts are not in one transaction; a failure midway can leave this
     * playlist with no rows or only some chunks, and the exception is swallowed.
     */
    suspend fun run() {
        try {
            // Delete old cache for THIS playlist from Room
            repository.dao.deleteStreamsByPlaylist(playlistUrl)

            // Insert fetched streams into Room in chunks
            channels.chunked(2000).forEach { chunk ->
                repository.dao.insertAllStreams(chunk)
            }

        } catch (e: Exception) {
            // Caching failures are ignored
        }
    }

}
