/*
 * Pushes each emitted list of live categories into the portal search's live adapter and redraws
 * that adapter's whole list.
 */
package app.search.portal

import androidx.lifecycle.Observer
import com.tv.qsmart.model.LiveCategory

import com.tv.qsmart.screen.search.PortalSearch

internal class LiveCategoriesObserver(private val portalSearch: PortalSearch) :
    Observer<List<LiveCategory>> {
    override fun onChanged(categories: List<LiveCategory>) {
        portalSearch.liveAdapter.categories = categories
        portalSearch.liveAdapter.notifyDataSetChanged()
    }
}
