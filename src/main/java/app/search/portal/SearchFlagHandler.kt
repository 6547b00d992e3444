/*
 * Refunds one credit through the base view model when switched on; switching off does nothing.
 */
package app.search.portal

import com.tv.qsmart.screen.search.Search

class SearchFlagHandler(private val search: Search) : (Boolean) -> Unit {
    override fun invoke(isChecked: Boolean) {
        if (isChecked) {
            search.baseViewModel.refundCredits(1)
        }
    }
}
