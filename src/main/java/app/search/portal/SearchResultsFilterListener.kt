package app.search.portal

import android.widget.Filter
import com.tv.qsmart.screen.search.Search

// Filter.FilterListener (onFilterComplete) for the search screen.
// 'mode' = 0: update the live "no results" view; any other value: handle the movie result count.
internal class SearchResultsFilterListener(
    private val search: Search,
    private val mode: Int
) : Filter.FilterListener {

    override fun onFilterComplete(count: Int) {
        when (mode) {
            // Show or hide the live "no results" view for the filtered count.
            0 -> {
                // mode 0 never updates a tab label; only the movie branch does.
                search.setLayoutVisibility(count, search.binding.noResultsLiveView)
            }
            // Filter complete for the movie results.
            else -> {
                // Update the Movies tab label with the result count.
                search.updateTabLabel(count, "movies")
                // Only show the "no results" warning when this tab is currently active.
                val tab = search.searchViewModel.categoryIndexState.value
                // The movie count label updates even when the tab is inactive; the warning only
                // shows on tab 3.
                if (tab != null && tab == 3) {
                    search.setLayoutVisibility(count, search.binding.noResultsMovieView)
                }
            }
        }
    }
}
