/*
 * Logs totals and refreshes tab labels on each count update, ignoring the count value.
 */
package app.search.portal

import com.tv.qsmart.screen.search.PortalSearch

internal class PortalSearchRefreshLambda(private val portalSearch: PortalSearch) : (Int) -> Unit {
    override fun invoke(totalCount: Int) {
        portalSearch.logTotals()
        portalSearch.updateTabLabels()
    }
}
