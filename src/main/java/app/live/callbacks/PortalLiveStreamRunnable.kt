/*
 * Runs posted work for the portal live screen. Type 0 posts 2 to creditsLive, re-enables the
 * category list, moves focus and selection to the stream at selectedStreamIndex and marks it as
 * playing, then plays selectedStream if present. Other types play selectedStream directly.
 */
package app.live.callbacks

import p6.CategoryAdapter
import p6.StreamArrayAdapter
import com.tv.qsmart.model.LiveStream
import com.tv.qsmart.screen.live.PortalLive

/**
 * Runnable for the portal live screen.
 * Type 0: restore list state and focus, then play [selectedStream] if set
 * Other: play [selectedStream]
 */
class PortalLiveStreamRunnable(
    val livePortal: PortalLive,
    val selectedStream: LiveStream?,
    val actionType: Int
) : Runnable {
    override fun run() {
        when (actionType) {
            0 -> {
                livePortal.baseViewModel.creditsLive.postValue(2)

                // Re-enable category list
                var adapter = livePortal.binding.categoryList.adapter as? CategoryAdapter
                if (adapter != null) {
                    adapter.enabled = true
                    // notifyDataSetChanged redraws every category row with the enabled flag that
                    // was just set.
                    adapter.notifyDataSetChanged()
                }

                var streamAdapter = livePortal.binding.streamList.adapter as? StreamArrayAdapter
                if (streamAdapter != null) {
                    streamAdapter.setHighlighted(false)
                }

                // Focus goes to the stream list before the item at selectedStreamIndex is
                // selected, set as the playing position and given a visible marker.
                livePortal.binding.streamList.requestFocus()
                if (streamAdapter != null) {
                    streamAdapter.selectItem(livePortal.selectedStreamIndex)
                }
                if (streamAdapter != null) {
                    streamAdapter.setPlayingPosition(livePortal.selectedStreamIndex)
                }
                if (streamAdapter != null) {
                    streamAdapter.setMarkerVisible(true)
                }

                if (selectedStream != null) {
                    livePortal.playStream(selectedStream)
                }
            }
            else -> {
                // This branch requires a non-null selectedStream; a null one throws a
                // NullPointerException.
                livePortal.playStream(selectedStream!!)
            }
        }
    }
}
