package app.search.portal

import com.tv.qsmart.screen.search.PortalSearch

internal class LiveCategoriesObserver(private val portalSearch: PortalSearch) :
    (MutableList<String?>) -> Unit {
    override fun invoke(categories: MutableList<String?>) {
        portalSearch.liveAdapter.categories = categories
        // Rebinds every row so existing items pick up the new category list.
        portalSearch.liveAdapter.notifyDataSetChanged()
    }
}
