/*
 * Routes clicks on the portal series screen by kind: kind 0 acts as a back press, and any other
 * kind opens PortalEpisodeActivity for the selected series.
 */
package app.seriesinfo.listeners

import android.content.Intent
import android.view.View
import com.tv.qsmart.screen.season.PortalEpisodeActivity
import com.tv.qsmart.screen.seriesinfo.PortalSeriesInfo

class PortalSeriesInfoClickListener(private val portalSeriesInfo: PortalSeriesInfo,private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(kind){
            0->{
                portalSeriesInfo.onBackPressedDispatcher.onBackPressed()

            }

            else->{
                // The episode screen gets the series plus portalBaseUrl, portalPhp, portalToken
                // and portalCookies as extras, so it can talk to the same portal session without
                // logging in again.
                val intent = Intent(portalSeriesInfo, PortalEpisodeActivity::class.java).apply {
                    putExtra("seriesData", portalSeriesInfo.selectedSeries)
                    putExtra("portalBaseUrl", portalSeriesInfo.portalBaseUrl)
                    putExtra("portalPhp", portalSeriesInfo.portalPhp)
                    putExtra("portalToken", portalSeriesInfo.portalToken)
                    putExtra("portalCookies", portalSeriesInfo.portalCookies)
                }
                portalSeriesInfo.startActivity(intent)

            }

        }
    }

}
