/*
 * Posted UI step for the series screen, by kind. Kind 0 scrolls to the selected entry, kind 1
 * clears horizontalNavigation, and any other kind hides the title logo, as happens after a failed
 * image load.
 */
package app.seriesinfo.listeners

import android.view.View
import com.tv.qsmart.screen.seriesinfo.SeriesInfo

class SeriesInfoUiRunnable(private val seriesInfo: SeriesInfo,private val kind: Int): Runnable{
    override fun run() {
        when (kind) {
            0 -> {
                seriesInfo.scrollToSelected()
            }

            1 -> {
                seriesInfo.horizontalNavigation = false
            }

            else -> {
                seriesInfo.binding.ivTitleLogo.visibility = View.GONE
            }

        }
    }
}
