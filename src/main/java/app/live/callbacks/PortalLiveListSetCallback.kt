/*
 * Delivers a list of live categories to the portal screen's populateCategories with no filtering
 * or checks.
 */
package app.live.callbacks

import com.tv.qsmart.model.LiveCategory
import com.tv.qsmart.screen.live.PortalLive

class PortalLiveListSetCallback(
    private val portalLive: PortalLive
) : (List<LiveCategory>) -> Unit {

    override fun invoke(items: List<LiveCategory>) {
        portalLive.populateCategories(items)
    }
}
