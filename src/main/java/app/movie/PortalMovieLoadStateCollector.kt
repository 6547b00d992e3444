/*
 * Watches the paging adapter's load states and updates the portal movie screen: loading shows the
 * loading state, anything else hides the shimmer and shows either the stream list or an empty
 * message. collect hands each state to the private handler.
 */
package app.movie

import android.view.View
import com.stb.qsmart.R
import com.tv.qsmart.screen.movie.PortalMovie
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import kotlinx.coroutines.flow.collectLatest

class PortalMovieLoadStateCollector(private val movie: PortalMovie) {

    private class PortalMovieLoadStateHandler(private val movie: PortalMovie) : suspend (CombinedLoadStates) -> Unit {
        override suspend fun invoke(state: CombinedLoadStates) {
            // Only the refresh state is checked, so append and prepend loads at the list's ends
            // change nothing here.
            val loadState = state.refresh
            val isLoaded = loadState is LoadState.NotLoading
            // Empty means a finished refresh with no items; an Error refresh never counts as empty
            // and simply shows the list.
            val empty = isLoaded && movie.moviePagingAdapter.itemCount == 0

            if (loadState is LoadState.Loading) {
                val flag = PortalMovie.initialPosition
                movie.showLoadingState()
            } else {
                movie.binding.shimmerContainer.stopShimmer()
                movie.binding.shimmerContainer.visibility = View.GONE
                movie.binding.streamList.visibility = View.VISIBLE

                // The ids -2 and -3 are the favorites and recently watched entries, which get
                // their own empty icons.
                val isFavorite = movie.selectedCategory?.category_id == "-2"
                val isRecent = movie.selectedCategory?.category_id == "-3"

                if (empty) {
                    movie.binding.emptyLayout.visibility = View.VISIBLE
                    when {
                        isFavorite -> {
                            movie.binding.emptyIcon.setImageResource(R.drawable.star_white)
                        }

                        isRecent -> {
                            movie.binding.emptyIcon.setImageResource(R.drawable.icon_update)
                        }

                        else -> {
                            movie.binding.emptyIcon.setImageResource(R.drawable.error)
                        }
                    }
                    movie.binding.emptyText.text = "No Contents"
                    movie.binding.streamList.visibility = View.GONE
                } else {
                    movie.binding.emptyLayout.visibility = View.GONE
                    movie.binding.streamList.visibility = View.VISIBLE
                }
            }
            // Set after every state, loading ones included.
            movie.pendingRefresh = true
        }
    }

    suspend fun collect() {
        // collectLatest cancels a handler call still running when a newer state arrives.
        movie.moviePagingAdapter.loadStateFlow.collectLatest(
            PortalMovieLoadStateHandler(movie)
        )
    }
}
