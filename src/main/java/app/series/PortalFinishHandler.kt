/*
 * When invoked with true, finishes the activity hosting the given PortalSeries; false does
 * nothing.
 */
package app.series

import com.tv.qsmart.screen.series.PortalSeries

class PortalFinishHandler(
    private val portal: PortalSeries,
) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        if (it) {
            portal.requireActivity().finish()
        }
    }
}
