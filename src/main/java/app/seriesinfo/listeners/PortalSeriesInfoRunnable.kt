/*
 * Deferred UI steps for the portal series screen, chosen by kind. Kind 0 clears keyNavigating,
 * kind 1 scrolls to the selected item, and any other kind fades the title logo in.
 */
package app.seriesinfo.listeners

import android.view.View
import com.tv.qsmart.screen.seriesinfo.PortalSeriesInfo

class PortalSeriesInfoRunnable(private val portalSeriesInfo: PortalSeriesInfo, private val kind: Int) : Runnable {
    override fun run() {

        when(kind){
            0->{
                portalSeriesInfo.keyNavigating = false
            }

            1->{
                portalSeriesInfo.scrollToSelectedItem()
            }

            else->{
                portalSeriesInfo.binding.ivTitleLogo.visibility = View.VISIBLE
                // Alpha is reset to 0 first, so the 300 ms fade always starts from transparent,
                // even if the logo was already showing.
                portalSeriesInfo.binding.ivTitleLogo.alpha = 0f

                portalSeriesInfo.binding.ivTitleLogo
                    .animate()
                    .alpha(1f)
                    .setDuration(300)
                    .start()
            }

        }
    }
}
