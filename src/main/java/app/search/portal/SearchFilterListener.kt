package app.search.portal

import android.widget.Filter
import com.tv.qsmart.screen.search.Search

class SearchFilterListener(
    private val search: Search,
    private val kind: Int
) : Filter.FilterListener {

    /**
     * A kind of 0 is the movie filter. Any other value is handled as the series filter.
     */
    override fun onFilterComplete(count: Int) {
        when (kind) {
            0 -> {
                val movieEmptyView = search.binding.noResultsMovieView
                search.setLayoutVisibility(count, movieEmptyView)
            }
            else -> {
                // filter listener always updates series tab label;
                // only toggle the noResults layout when actually on series tab (selectedTab == 2)
                search.updateTabLabel(count, "series")
                // When no tab is selected yet, 0 is used, so the series empty view stays
                // unchanged.
                val tab = search.searchViewModel.categoryIndexState.value ?: 0
                if (tab == 2) {
                    val seriesEmptyView = search.binding.noResultsSeriesView
                    search.setLayoutVisibility(count, seriesEmptyView)
                }
            }
        }
    }
}
