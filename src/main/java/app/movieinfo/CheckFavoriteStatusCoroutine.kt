/*
 * Looks up whether the given stream is a favourite for the given portal, under the "movie" type,
 * and publishes the answer through the view model.
 */
package app.movieinfo

import com.tv.qsmart.screen.movieinfo.MovieInfoViewModel

internal class CheckFavoriteStatusCoroutine(
    private val viewModel: MovieInfoViewModel,
    private val movieStreamId: Int,
    private val portalId: Int
) {
    @Suppress("MagicNumber")
    suspend fun run() {
        val isFavorite = viewModel.dao.isFavorite(movieStreamId, portalId, "movie")
        // postValue hands the value to the main thread, so run may be called from any dispatcher.
        viewModel.favoriteState.postValue(isFavorite)
    }
}
