/*
 * Shows series search results in the series adapter only when the series tab is active. Tab labels
 * are refreshed on every call, even when the results are not shown.
 */
package app.search.portal

import com.tv.qsmart.model.SeriesStream
import com.tv.qsmart.screen.search.PortalSearch

class PortalSeriesUpdater(private val search: PortalSearch) : (Array<SeriesStream>) -> Unit {

    override fun invoke(series: Array<SeriesStream>) {
        search.updateTabLabels()
        // A null index counts as 1, so those results are not shown.
        val activeCategory = search.searchViewModel.categoryIndex.value ?: 1
        if (activeCategory == 2) {
            search.seriesAdapter.visibleSeries = series
            search.seriesAdapter.notifyDataSetChanged()
            search.seriesAdapter.setSelectionHidden(true)
            val isLoading = search.searchViewModel.isLoading.value == true
            // An empty array that arrives while loading keeps the empty view hidden.
            search.binding.noResultsSeriesView.visibility = if (series.isEmpty() && !isLoading) android.view.View.VISIBLE else android.view.View.GONE
        }
    }
}
