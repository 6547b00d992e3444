/*
 * Routes callbacks from three player engines to the object held in target: media3 listener events,
 * ijk IMediaPlayer errors and libVLC events. Only onEvent looks at kind, which decides the
 * activity type that target is cast to. invoke and onError cast target whatever the kind, so each
 * instance must be built with a target of the type its registered callback expects. The libVLC
 * branches write directly into activity fields and views such as progress bars, duration, retry
 * counters and error text. Only kind 4 posts its work with runOnUiThread; the other branches act
 * on the thread that delivers the event.
 */
package app.playback.dispatch

import android.view.View
import androidx.media3.common.FlagSet
import androidx.media3.common.Player
import androidx.media3.common.util.ListenerSet
import app.tortania.EpgActivityTask
import app.epg.ControlsRunnable
import app.helper.AppUtils
import com.tv.qsmart.screen.tortania.TortaNiaActivity
import com.tv.qsmart.screen.epidsode_player.EpisodePlayerActivity
import com.tv.qsmart.screen.fullvideo.FullScreenVideoActivity
import com.tv.qsmart.screen.live.Live
import com.tv.qsmart.screen.movie_player.MoviePlayerActivity
import org.videolan.libvlc.MediaPlayer
import tv.danmaku.ijk.media.player.IMediaPlayer

/**
 * Shared implementation of player callbacks for [target]; [kind] selects
 * which screen handles libVLC events.
 */
class PlayerEventRouter(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
) : ListenerSet.IterationFinishedEvent<Any>, MediaPlayer.EventListener,
    IMediaPlayer.OnErrorListener {

    /**
     * The target must be a Player and the listener a Player.Listener. Either cast fails
     * with ClassCastException otherwise.
     */
    override fun invoke(listener: Any, eventFlags: FlagSet) {
        (listener as Player.Listener).onEvents(this.target as Player, Player.Events(eventFlags))
    }

    /**
     * This is only valid when target is a Live screen. It shows a fixed offline message, releases
     * the ijk player through the activity and returns true, reporting the error as handled.
     */
    override fun onError(player: IMediaPlayer, what: Int, extra: Int): Boolean {
        val activity = this.target as Live
        activity.binding.playError.text = "Stream Offline "
        activity.binding.playError.visibility = View.VISIBLE
        activity.releaseIjk()
        return true
    }

    // Event types are libVLC MediaPlayer.Event codes.
    override fun onEvent(event: MediaPlayer.Event) {
        // Kinds 4, 5 and 6 each pick a screen. Every other kind, including 0, treats target as
        // MoviePlayerActivity, so a mismatched target throws ClassCastException on the first
        // event.
        when (this.kind) {
            4 -> {
                val activity = this.target as TortaNiaActivity
                // Only code 265 triggers anything here, and that work is posted to the UI thread
                // rather than run on the event thread. All other codes are ignored.
                if (event.type == 265) {
                    activity.runOnUiThread(EpgActivityTask(activity, 1))
                }
            }
            5 -> {
                val activity = this.target as EpisodePlayerActivity
                val eventType = event.type
                // Code 256 reloads the stream by its id, and a null streamId skips the reload
                // entirely.
                if (eventType == 256) {
                    val streamId = activity.streamId
                    if (streamId != null) {
                        activity.viewModel.loadStream(streamId.toInt())
                    }
                } else if (eventType == 266) {
                    activity.binding.progressBar.visibility = View.VISIBLE
                } else if (eventType == 269 || eventType == 259) {
                    activity.binding.progressBar.visibility = View.GONE
                } else if (eventType == 260) {
                    activity.binding.progressBar.visibility = View.GONE
                    // vlcPlayer is asserted non-null here and on the following lines, so a null
                    // player throws NullPointerException. Duration is only set when the length is
                    // positive. Example: a length of 125000 gives durationSecs 125 and a text
                    // formatted from 125000.
                    if (activity.vlcPlayer!!.length > 0L) {
                        activity.durationSecs = activity.vlcPlayer!!.length / 1000
                        activity.durationText = AppUtils.formatDuration(activity.vlcPlayer!!.length)
                        // The resume prompt needs resumeSpeed to be set, and it is only reached
                        // after a positive length was found.
                        if (activity.resumeSpeed != null) {
                            activity.promptResume()
                        }
                    }
                    // progressRunning is set on every 260 event, even when the length is zero or
                    // negative.
                    activity.progressRunning = true
                }
            }
            6 -> {
                val activity = this.target as FullScreenVideoActivity
                val eventType = event.type
                // Codes 260 and 274 mark playback as ready, clear the error and reset the retry
                // state. They also schedule the controls task for one second later.
                if (eventType == 260 || eventType == 274) {
                    activity.mainHandler.postDelayed(ControlsRunnable(activity, 3), 1000L)
                    activity.setErrorMessage(null, false)
                    activity.playbackReady = true
                    activity.retryCount = 0
                    activity.retrying = false
                } else if (eventType == 265 || eventType == 266) {
                    val message: String
                    // If playback was never ready, an interruption goes straight to the final
                    // message without any retry.
                    if (activity.playbackReady) {
                        activity.setErrorMessage("Stream interrupted. Retrying...", true)
                        // While retryCount is below retryDelayMs, each failure posts a reconnect
                        // task 1.5 s later, increments retryCount and returns early, which skips
                        // the final message. Only a 260 or 274 event resets the count to 0.
                        // Example: starting at 0 with retryDelayMs 3, three failures retry and the
                        // fourth shows the unavailable message.
                        if (activity.retryCount < activity.retryDelayMs) {
                            activity.setErrorMessage("Connection lost. Trying to reconnect...", true)
                            activity.delayHandler.postDelayed(ControlsRunnable(activity, 2), 1500L)
                            activity.retryCount++
                            return
                        }
                        message = "Stream is currently unavailable. Please try another."
                    } else {
                        message = "Stream is currently unavailable."
                    }
                    activity.setErrorMessage(message, true)
                }
            }
            else -> {
                val activity = this.target as MoviePlayerActivity
                val eventType = event.type
                if (eventType == 256) {
                    // Code 256 reloads the stream unless the launching intent carries from_start
                    // set to true. A missing extra counts as false.
                    if (!activity.intent.getBooleanExtra("from_start", false)) {
                        val streamId = activity.streamId
                        if (streamId != null) {
                            activity.viewModel.loadStream(streamId.toInt())
                        }
                    }
                } else if (eventType == 266) {
                    activity.binding.loadingView.visibility = View.VISIBLE
                } else if (eventType == 259) {
                    activity.binding.loadingView.visibility = View.GONE
                } else if (eventType == 260) {
                    activity.binding.loadingView.visibility = View.GONE
                    val vlcPlayer = activity.vlcPlayer
                    // Unlike the episode branch, this one tolerates a null player by treating the
                    // length as 0, which leaves the duration fields unchanged.
                    val length = if (vlcPlayer != null) vlcPlayer.length else 0L
                    if (length > 0L) {
                        activity.durationSeconds = length / 1000
                        activity.durationText = AppUtils.formatDuration(length)
                    }
                }
            }
        }
    }
}
