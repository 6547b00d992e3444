package app.live.callbacks

import com.tv.qsmart.model.LiveStream

/**
 * Reads the cached streams for a playlist from Room on the calling dispatcher.
 */
internal class CachedStreamsLoader(
    private val repository: PortalLiveRepository,
    private val playlistUrl: String
) {

    /**
     * Returns an empty list when nothing is cached for this playlist.
     */
    suspend fun load(): List<LiveStream> =
        repository.dao.getStreamsByPlaylist(playlistUrl)

}
