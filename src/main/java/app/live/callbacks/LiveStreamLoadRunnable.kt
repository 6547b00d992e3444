package app.live.callbacks

import p6.LiveStreamListAdapter
import app.repository.NetworkService
import com.tv.qsmart.screen.live.Live
import com.tv.qsmart.screen.live.StreamSelectedCallback

/**
 * Runnable for post-load actions in the Live screen.
 * Type 0: Update the title from the selected stream and request new data for the list.
 * Other: Restart playback.
 */
class LiveStreamLoadRunnable(
    val shopLive: Live,
    val type: Int
) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                val adapter = shopLive.binding.streamList.adapter
                if (adapter != null) {
                    // Throws ClassCastException if the list holds any other adapter type.
                    val streamAdapter = adapter as LiveStreamListAdapter
                    val stream = streamAdapter.getSelectedStream()
                    // An empty title is shown when nothing is selected.
                    shopLive.binding.titleText.text = stream?.name ?: ""

                    // Requires the repository to be a NetworkService; the timestamp callback then
                    // continues with the adapter captured here.
                    val model = shopLive.liveViewModel
                    model.api.getCurrentTime(
                        TimestampCallback(
                            StreamSelectedCallback(shopLive, adapter)
                        )
                    )
                }
            }

            else -> {
                shopLive.restartPlayback()
            }
        }
    }
}
