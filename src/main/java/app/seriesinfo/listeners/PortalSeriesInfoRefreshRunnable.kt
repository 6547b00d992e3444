/*
 * Posted step for the portal series screen: kind 0 reselects the current series with true and
 * null, and any other kind scrolls to the selected item.
 */
package app.seriesinfo.listeners

import com.tv.qsmart.screen.seriesinfo.PortalSeriesInfo

class PortalSeriesInfoRefreshRunnable(private val portalSeriesInfo: PortalSeriesInfo, private val kind: Int) : Runnable {
    override fun run() {
        when(kind){
            0->{
                portalSeriesInfo.selectCurrentSeries(true, null)
            }

            else->{
                portalSeriesInfo.scrollToSelectedItem()
            }

        }
    }
}
