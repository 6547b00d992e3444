package app.search.portal

import com.tv.qsmart.screen.search.PortalSearch

internal class MovieCategoriesObserver(private val portalSearch: PortalSearch) :
    (MutableList<String?>) -> Unit {
    override fun invoke(categories: MutableList<String?>) {
        portalSearch.movieAdapter.categories = categories
        // Rebinds every row so existing items pick up the new category list.
        portalSearch.movieAdapter.notifyDataSetChanged()
    }
}
