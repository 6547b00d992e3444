/*
 * Plays a URL through the activity's libVLC player: it builds a Media with fixed network options,
 * swaps it into the player and starts playback, and reports any failure on the main thread.
 */
package app.epg

import android.net.Uri
import android.view.View

import com.tv.qsmart.screen.fullvideo.FullScreenVideoActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.videolan.libvlc.Media

class StartPlaybackContinuation

    (
    private val url: String,
    private val activity: FullScreenVideoActivity) {

    // Shows the caught exception's message in the activity's playError view; it is built and
    // invoked inside the main-dispatcher block below.
    private class PlaybackErrorDisplay(
        private val activity: FullScreenVideoActivity,
        private val e: Exception) {

        operator fun invoke() {
            activity.binding.playError.text = e.message
            activity.binding.playError.visibility = View.VISIBLE
        }
    }

    suspend operator fun invoke()  {
        try {
            // Returns without playing or reporting anything when the library is absent or already
            // released.
            val lib = activity.vlcLibrary ?: return
            if (lib.isReleased) return

            // Stops whatever the player is currently playing before its media is replaced.
            activity.vlcPlayer?.stop()

            val media = Media(lib, Uri.parse(url)).apply {
                addOption(":http-user-agent=Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG254")
                addOption(":http-reconnect")
                addOption(":http-forward-cookies")
                addOption(":access=http")
                addOption(":network-caching=1000")
                addOption(":file-caching=0")
                addOption(":disc-caching=0")
                addOption(":rtsp-tcp")
                addOption(":no-video-title-show")
            }


            activity.vlcPlayer?.media = media
            media.release()

            activity.vlcPlayer?.play()

        } catch (e: Exception) {
            // View updates go through Dispatchers.Main because this suspend call may be running on
            // another dispatcher.
            withContext(Dispatchers.Main) {
                PlaybackErrorDisplay(activity, e).invoke()
            }
        }
    }
}
