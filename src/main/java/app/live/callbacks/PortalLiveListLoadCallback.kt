package app.live.callbacks

import com.tv.qsmart.screen.live.PortalLive

class PortalLiveListLoadCallback(
    private val portalLive: PortalLive
) : (List<*>) -> Unit {

    /**
     * Passes the payload straight to showStreams without filtering.
     */
    override fun invoke(payload: List<*>) {
        portalLive.showStreams(payload)
    }
}
