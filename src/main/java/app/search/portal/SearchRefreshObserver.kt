/*
 * Ignores the emitted value; each emission logs the portal totals and refreshes the tab labels.
 */
package app.search.portal

import com.tv.qsmart.screen.search.PortalSearch

internal class SearchRefreshObserver(private val portalSearch: PortalSearch) :
    (Int?) -> Unit {
    override fun invoke(integer: Int?) {
        portalSearch.logTotals()
        portalSearch.updateTabLabels()
    }
}
