/*
 * Replaces a playlist's stored live categories by deleting every row for the id and then inserting
 * the given list.
 */
package app.live.callbacks

import com.tv.qsmart.model.LiveCategory

class ReplaceCategoriesCoroutine(
    private val repository: PortalLiveRepository,
    private val playlistId: String,
    private val categories: List<LiveCategory>
) {
    suspend fun execute() {
        // Deleting first stops categories that are missing from the new list from staying stored.
        repository.dao.deleteCategoriesByPlaylist(playlistId)
        repository.dao.insertCategories(categories)
    }
}
