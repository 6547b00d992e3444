package app.movie

import com.tv.qsmart.screen.movie.PortalMovie
import p1.b2_2

class PortalMovieStateCollector(private val movie: PortalMovie) {
    /**
     * Forwards each paging value from the view model to the adapter, in the order the flow emits
     * it.
     */
    private class PagingDataCollector(private val movie: PortalMovie) : suspend (b2_2) -> Unit {
        override suspend fun invoke(response: b2_2) {
            movie.moviePagingAdapter.f(response)
        }
    }

    suspend fun collect() {
        val flag = PortalMovie.initialPosition
        // Suspends for as long as the paging flow is collected, so callers should run this in its
        // own coroutine.
        m2.h_2.l(movie.movieViewModel.pagingFlow, PagingDataCollector(movie))
    }
}
