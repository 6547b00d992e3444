/*
 * On true, calls refundCredits(1) on the portal's base view model; false does nothing.
 */
package app.series

import com.tv.qsmart.screen.series.PortalSeries

class PortalLoadingHandler(
    private val portal: PortalSeries,
) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        if (it) portal.baseViewModel.refundCredits(1)
    }
}
