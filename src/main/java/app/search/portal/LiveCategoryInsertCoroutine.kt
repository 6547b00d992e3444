/*
 * Stamps each category with the playlist id, replaces that playlist's stored categories with them,
 * and posts the stamped list.
 */
package app.search.portal

import com.tv.qsmart.model.LiveCategory
import com.tv.qsmart.screen.search.SearchViewModel

internal suspend fun List<LiveCategory>.insertLiveCategories(viewModel: SearchViewModel, pid: String) {
    val tagged = map { it.copy(playlistUrl = pid) }
    viewModel.tvDao.deleteCategoriesByPlaylist(pid)
    viewModel.tvDao.insertCategories(tagged)
    viewModel.liveCategoriesState.postValue(tagged)
}
