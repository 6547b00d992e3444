package app.live.callbacks

import com.tv.qsmart.screen.live.PortalLive

class PortalLiveListRefreshCallback(
    private val portalLive: PortalLive
) : (List<*>) -> Unit {

    /**
     * Forwards the payload to showEpg unchanged.
     */
    override fun invoke(payload: List<*>) {
        portalLive.showEpg(payload)
    }
}
