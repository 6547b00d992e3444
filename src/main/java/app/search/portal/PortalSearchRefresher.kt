package app.search.portal

import com.tv.qsmart.screen.search.PortalSearch

// ── PortalSearchRefresher ─────────────────────────────────────────────────────
// Refreshes the portal search screen whenever the observed value changes.
class PortalSearchRefresher(private val search: PortalSearch) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // The cast only rejects non-Int values with ClassCastException, and the value itself is
        // not used.
        value as Int?
        search.logTotals()
        search.updateTabLabels()
    }
}
