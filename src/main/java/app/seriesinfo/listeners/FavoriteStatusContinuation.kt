/*
 * Asks the view model's dao whether the item is a "series" favourite for this owner and posts the
 * answer to favoriteState.
 */
package app.seriesinfo.listeners

import com.tv.qsmart.screen.seriesinfo.SeriesInfoViewModel

class FavoriteStatusContinuation(private val viewModel: SeriesInfoViewModel,
    private val itemId: Int,
    private val ownerId: Int
) {
    suspend fun invoke() {
        viewModel.favoriteState.postValue(viewModel.dao.isFavorite(itemId, ownerId, "series"))
    }
}
