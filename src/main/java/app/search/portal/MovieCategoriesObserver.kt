/*
 * Pushes each emitted list of movie categories into the portal search's movie adapter, then asks
 * it to redraw every row.
 */
package app.search.portal

import androidx.lifecycle.Observer
import com.tv.qsmart.model.MovieCategory

import com.tv.qsmart.screen.search.PortalSearch

internal class MovieCategoriesObserver(private val portalSearch: PortalSearch) :
    Observer<List<MovieCategory>> {
    override fun onChanged(categories: List<MovieCategory>) {
        portalSearch.movieAdapter.categories = categories
        portalSearch.movieAdapter.notifyDataSetChanged()
    }
}
