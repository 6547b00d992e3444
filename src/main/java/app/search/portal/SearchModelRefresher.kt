/*
 * Refunds one credit through the view model, only on success; false does nothing.
 */
package app.search.portal

import com.tv.qsmart.screen.search.Search

class SearchModelRefresher(private val search: Search) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) search.baseViewModel.refundCredits(1)
    }
}
