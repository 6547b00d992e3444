/*
 * Refunds one credit via the base view model on each call, ignoring the flag.
 */
package app.search.portal

import com.tv.qsmart.screen.search.Search

internal class SearchReloadLambda(private val searchScreen: Search) : (Boolean) -> Unit {
    override fun invoke(isApplied: Boolean) {
        searchScreen.baseViewModel.refundCredits(1)
    }
}
