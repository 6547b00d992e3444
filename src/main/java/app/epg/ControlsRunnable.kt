/*
 * One Runnable type serves several posted tasks, and all of them read and change the player
 * activity's state. Kind 1 starts playback and then loads the current programme by one of two
 * paths. Portal playlists use epgRepository on the IO dispatcher. Other playlists fetch the
 * current time and then the live stream meta through chained callbacks. Both paths end by posting
 * to viewModel.epgData.
 */
package app.epg

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.helper.AppUtils
import com.tv.qsmart.network.ResponseState
import com.tv.qsmart.screen.fullvideo.FullScreenVideoActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The full-screen player's posted tasks; [kind] picks one:
 * 0 hides the overlay, 1 plays the stream at the current index and loads its now-EPG,
 * 2 reconnects the current stream, 3 shows the VLC video badge once playback runs,
 * 4 shows a notice while buffering lasts 5 s, 5 reconnects when buffering lasts 11 s.
 */
class ControlsRunnable(private val activity: FullScreenVideoActivity, private val kind: Int) : Runnable {
    override fun run() {
        val binding = activity.binding
        when (kind) {
            0 -> {
                binding.metaInfo.visibility = View.GONE
                binding.btnBackMobile?.visibility = View.GONE
                binding.btnPrevChannel?.visibility = View.GONE
                binding.btnNextChannel?.visibility = View.GONE
            }
            1 -> {
                // A null index counts as 0. An index past the list makes getOrNull return null,
                // and the run ends without playing anything.
                val index = activity.viewModel.selectedIndex.value ?: 0
                val stream = activity.streams?.getOrNull(index) ?: return
                activity.playStream(stream.stream_id)
                // Playback starts before any EPG lookup; without a playList, no EPG is loaded.
                val playList = activity.playList ?: return
                val viewModel = activity.viewModel
                if (activity.fromPortal) {
                    activity.lifecycleScope.launch(Dispatchers.IO) {
                        try {
                            val epg = viewModel.epgRepository.getShortEpg(activity, playList, stream.stream_id ?: "")
                            // The entry with now_playing 1 wins, and otherwise the first entry is
                            // used. An empty list posts an Error wrapping a NullPointerException.
                            val now = epg.firstOrNull { it.now_playing == 1 } ?: epg.firstOrNull()
                            // This runs off the main thread, so the value is sent with postValue.
                            viewModel.epgData.postValue(
                                if (now != null) ResponseState.Success(now) else ResponseState.Error(NullPointerException("No current EPG found"))
                            )
                        } catch (e: Exception) {
                            viewModel.epgData.postValue(ResponseState.Error(e))
                        }
                    }
                } else {
                    val url = AppUtils.getLiveStreamInfoUrl(playList, stream)
                    // epgTime is read as a whole number of hours: "2" gives 2, while null or
                    // non-numeric text gives 0.
                    val hours = viewModel.epgTime?.toIntOrNull() ?: 0
                    // The current time is fetched first, so the meta callback gets both the hour
                    // offset and that time.
                    viewModel.repository.getCurrentTime(CurrentTimeCallback { now ->
                        viewModel.repository.getLiveStreamMeta(url, XtreamCurrentEpgCallback(hours, now, viewModel))
                    })
                }
            }
            2 -> activity.retryStream()
            3 -> {
                // Without a player or a video track the height is 0. resolutionLabel decides from
                // the height, and a null label hides the badge.
                val height = activity.vlcPlayer?.currentVideoTrack?.height ?: 0
                val label = FullScreenVideoActivity.resolutionLabel(height)
                if (label != null) {
                    binding.tvResolution.text = label
                    binding.tvResolution.visibility = View.VISIBLE
                } else {
                    binding.tvResolution.visibility = View.GONE
                }
            }
            // The notice is shown only when lastUpdateMillis is not 0.
            4 -> if (activity.lastUpdateMillis != 0L) {
                activity.setErrorMessage("Buffering...", true)
            }
            // This reconnects only once 11000 ms have passed since lastUpdateMillis. With the last
            // update at t, a run at t + 10 s does nothing and a run at t + 12 s reconnects.
            5 -> if (activity.lastUpdateMillis != 0L && System.currentTimeMillis() - activity.lastUpdateMillis >= 11000L) {
                activity.retryStream()
            }
        }
    }
}
