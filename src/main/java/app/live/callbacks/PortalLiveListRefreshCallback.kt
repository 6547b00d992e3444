/*
 * Passes refreshed EPG entries, as received, to the portal screen's showEpg for display.
 */
package app.live.callbacks

import com.tv.qsmart.model.EpgData
import com.tv.qsmart.screen.live.PortalLive

class PortalLiveListRefreshCallback(
    private val portalLive: PortalLive
) : (List<EpgData>) -> Unit {

    override fun invoke(payload: List<EpgData>) {
        portalLive.showEpg(payload)
    }
}
