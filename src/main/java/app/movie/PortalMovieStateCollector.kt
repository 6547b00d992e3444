/*
 * Feeds each PagingData emitted by the view model's paging flow into the screen's paging adapter.
 */
package app.movie

import com.tv.qsmart.screen.movie.PortalMovie
import androidx.paging.PagingData
import com.tv.qsmart.model.MovieStream
import kotlinx.coroutines.flow.collectLatest

class PortalMovieStateCollector(private val movie: PortalMovie) {
    private class PagingDataCollector(private val movie: PortalMovie) : suspend (PagingData<MovieStream>) -> Unit {
        override suspend fun invoke(response: PagingData<MovieStream>) {
            movie.moviePagingAdapter.submitData(response)
        }
    }

    suspend fun collect() {
        val flag = PortalMovie.initialPosition
        // collectLatest cancels the submitData call for older PagingData once a newer one arrives,
        // so the adapter follows the newest.
        movie.movieViewModel.moviePagingFlow.collectLatest(PagingDataCollector(movie))
    }
}
