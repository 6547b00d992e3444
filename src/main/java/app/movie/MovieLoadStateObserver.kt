/*
 * Scrolls the movie list back to its top each time a refresh finishes. observe collects the paging
 * adapter's load state flow, skips states whose refresh value repeats, and passes the rest through
 * LoadStateFilterCollector, which lets only NotLoading refreshes reach the scroll and selection
 * reset.
 */
package app.movie

import adapter.MoviePagingAdapter
import androidx.paging.CombinedLoadStates
import com.tv.qsmart.screen.movie.PortalMovie
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChangedBy

class MovieLoadStateObserver(private val movie: PortalMovie) {
	suspend fun observe() {
		pagingAdapter().loadStateFlow
			.distinctUntilChangedBy { it.refresh }
			.collect(
				LoadStateFilterCollector(
					object : FlowCollector<CombinedLoadStates> {
						override suspend fun emit(value: CombinedLoadStates) {
							// While the screen reports a loading state, the reset is skipped.
							if (!movie.isLoadingState()) {
								movie.binding.streamList.scrollToPosition(0)
								pagingAdapter().selectPosition(0)
							}
						}
					}
				)
			)
	}

	/**
	 * Throws when the adapter is null.
	 */
	private fun pagingAdapter(): MoviePagingAdapter =
		movie.moviePagingAdapter
			?: throw UninitializedPropertyAccessException("lateinit property moviePagingAdapter has not been initialized")
}
