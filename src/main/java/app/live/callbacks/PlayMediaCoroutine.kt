/*
 * Resolves a stream URL through the live repository and plays it on the portal screen. When the
 * URL comes back empty, it waits and calls playStream once more. portalLive.resumePosition counts
 * the retries and is reset to 0 on success, so every successful play allows a new retry.
 */
package app.live.callbacks

import androidx.core.view.isVisible
import app.helper.StreamHolder
import com.tv.qsmart.model.LiveStream
import com.tv.qsmart.model.PlayList
import com.tv.qsmart.screen.live.PortalLive

class PlayMediaCoroutine (private val portalLive: PortalLive, private val playList: PlayList, private val url:String, private val stream: LiveStream){
    suspend fun play(){
        portalLive.binding.playError.isVisible = false
        val playUrl = portalLive.portalViewModel.liveRepository.getStreamUrl(
            portalLive.requireContext(),
            playList,
            url
        )
        // The literal text "null" counts as missing, just like a null or blank result.
        if (playUrl.isNullOrBlank() || playUrl == "null") {
            // At 0 one retry runs; from 1 on, "Stream Failed" is shown and nothing more is tried.
            if (portalLive.resumePosition < 1) {
                portalLive.resumePosition++
                portalLive.binding.playError.text = "Connecting..."
                portalLive.binding.playError.isVisible = true
                // Retry with a delay
                StreamHolder.delay(1000 )
                portalLive.playStream(stream)
            } else {
                portalLive.binding.playError.text = "Stream Failed"
                portalLive.binding.playError.isVisible = true
            }
        } else {
            portalLive.resumePosition = 0
            // Escaped slashes are unescaped before playing, e.g. "a\/b" becomes "a/b".
            playUrl.replace("\\/", "/").let {
                portalLive.playUrl(it)
            }
        }
    }
}
