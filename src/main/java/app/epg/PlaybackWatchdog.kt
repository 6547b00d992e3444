/*
 * Polls playback every 3000 ms on mainHandler and hands off to retryStream once the VLC player is
 * in use and not playing.
 */
package app.epg

import com.tv.qsmart.screen.fullvideo.FullScreenVideoActivity

class PlaybackWatchdog  (private val activity: FullScreenVideoActivity) : Runnable {

    override fun run() {
        // A null vlcPlayer makes this check false, so polling continues; after retryStream is
        // called the watchdog does not repost itself.
        if (activity.useVlc && activity.vlcPlayer?.isPlaying == false) {
            activity .retryStream()
        } else {
            activity.mainHandler.postDelayed(this, 3000)
        }
    }
}
