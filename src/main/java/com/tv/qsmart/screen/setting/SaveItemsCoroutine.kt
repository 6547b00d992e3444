/*
 * Returns a suspend block rather than running it, so the caller picks the scope and dispatcher.
 * The block brings the stored hidden-category rows in line with the chosen ids and then publishes
 * the chosen list.
 */
package com.tv.qsmart.screen.setting

import com.tv.qsmart.model.HiddenCategory
import kotlinx.coroutines.CoroutineScope

/**
 * Stores [ids] as the playlist's hidden categories of [type] ("live", "movie" or
 * "series", the types the loaders read): ids no longer chosen are deleted, the chosen ones
 * inserted, and the new list is posted to the matching hidden-id LiveData.
 */
fun saveItemsCoroutine(
    viewModel: SettingViewModel,
    type: String,
    playlistId: Int,
    ids: List<String>
): suspend CoroutineScope.() -> Unit = {
    val dao = viewModel.tvDao
    for (old in dao.getHiddenCategoryIds(type, playlistId)) {
        // An empty ids list deletes every stored row of this type and playlist.
        if (old !in ids) dao.deleteHiddenCategory(old, type, playlistId)
    }
    for (id in ids) {
        dao.insertHiddenCategory(HiddenCategory(id, type, playlistId))
    }
    when (type) {
        "live" -> viewModel.hiddenLiveCategoryIds.postValue(ids)
        "movie" -> viewModel.hiddenMovieCategoryIds.postValue(ids)
        "series" -> viewModel.hiddenSeriesCategoryIds.postValue(ids)
    }
}
