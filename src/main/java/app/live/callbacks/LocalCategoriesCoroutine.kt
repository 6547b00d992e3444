/*
 * Reads the stored live categories for one playlist id from the repository's DAO.
 */
package app.live.callbacks

import com.tv.qsmart.model.LiveCategory

class LocalCategoriesCoroutine(
    private val repository: PortalLiveRepository,
    private val playlistId: String
) {
    suspend fun execute(): List<LiveCategory> {
        return repository.dao.getCategoriesByPlaylist(playlistId)
    }
}
