/*
 * Pushes each emitted list of series categories into the portal search's series adapter, then asks
 * it to redraw every row.
 */
package app.search.portal

import androidx.lifecycle.Observer
import com.tv.qsmart.model.SeriesCategory

import com.tv.qsmart.screen.search.PortalSearch

internal class SeriesCategoriesObserver(private val portalSearch: PortalSearch) :
    Observer<List<SeriesCategory>> {
    override fun onChanged(categories: List<SeriesCategory>) {
        portalSearch.seriesAdapter.categories = categories
        portalSearch.seriesAdapter.notifyDataSetChanged()
    }
}
