/*
 * Rebuilds the series results list on each new array of series streams, then updates the series
 * tab label and, once all data is loaded, the total count.
 */
package app.search.portal

import androidx.lifecycle.Observer

import com.tv.qsmart.model.SeriesStream
import com.tv.qsmart.screen.search.Search
import app.adapters.SeriesAdapter

internal class SeriesResultsObserver(private val search: Search) :
    Observer<Array<SeriesStream>> {
    override fun onChanged(series: Array<SeriesStream>) {
        // If no categories have been emitted yet, this uses an empty list instead of null.
        val categories = search.searchViewModel.seriesCategoriesState.value ?: listOf()
        with(search.binding) {
            seriesStreamList.adapter =
                SeriesAdapter(series, series, categories, SeriesStreamClickHandler(this@SeriesResultsObserver.search))
        }
        search.updateTabLabel(series.size, "series")
        if (search.isAllDataLoaded()) {
            search.updateTotalCount()
        }
    }
}
