/*
 * Shows movie search results in the movie adapter only when the movies tab is active. Tab labels
 * are refreshed on every call, even when the results are not shown.
 */
package app.search.portal

import com.tv.qsmart.model.MovieStream
import com.tv.qsmart.screen.search.PortalSearch

class PortalMovieUpdater(private val search: PortalSearch) : (Array<MovieStream>) -> Unit {

    override fun invoke(movies: Array<MovieStream>) {
        search.updateTabLabels()
        // A null index counts as 1, so those results are not shown.
        val activeCategory = search.searchViewModel.categoryIndex.value ?: 1
        if (activeCategory == 3) {
            search.movieAdapter.visibleMovies = movies
            search.movieAdapter.notifyDataSetChanged()
            search.movieAdapter.setSelectionHidden(true)
            val isLoading = search.searchViewModel.isLoading.value == true
            // An empty array that arrives while loading keeps the empty view hidden.
            search.binding.noResultsMovieView.visibility = if (movies.isEmpty() && !isLoading) android.view.View.VISIBLE else android.view.View.GONE
        }
    }
}
