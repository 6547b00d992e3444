/*
 * Posted step for the series screen: kinds 0 and 1 both scroll to the selected entry, and any
 * other kind calls selectSeries with true and null.
 */
package app.seriesinfo.listeners

import com.tv.qsmart.screen.seriesinfo.SeriesInfo

class SeriesInfoRunnable(private val seriesInfo: SeriesInfo,private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0-> {
                seriesInfo.scrollToSelected()
            }
            1-> {
                seriesInfo.scrollToSelected()
            }

            else-> {
                seriesInfo.selectSeries(true, null)
            }

        }
    }
}
