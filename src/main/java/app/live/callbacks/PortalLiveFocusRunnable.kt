package app.live.callbacks

import p6.StreamArrayAdapter
import com.tv.qsmart.screen.live.PortalLive

/**
 * Reselects the adapter's current item and optionally focuses the stream list.
 */
class PortalLiveFocusRunnable(
    val streamAdapter: StreamArrayAdapter,
    val shouldFocus: Boolean,
    val livePortal: PortalLive
) : Runnable {
    override fun run() {
        // Re-applying the same position refreshes its selected look after the list was redrawn.
        streamAdapter.selectItem(streamAdapter.selectedPosition)

        if (shouldFocus) {
            livePortal.binding.streamList.requestFocus()
        }
    }
}
