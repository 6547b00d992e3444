/*
 * Passes a loaded list of live streams straight to the portal screen's showStreams, unchanged.
 */
package app.live.callbacks

import com.tv.qsmart.model.LiveStream
import com.tv.qsmart.screen.live.PortalLive

class PortalLiveListLoadCallback(
    private val portalLive: PortalLive
) : (List<LiveStream>) -> Unit {

    override fun invoke(payload: List<LiveStream>) {
        portalLive.showStreams(payload)
    }
}
