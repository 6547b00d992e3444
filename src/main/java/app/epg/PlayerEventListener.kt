/*
 * Reacts to Media3 player events for FullScreenVideoActivity, updating the resolution, caption and
 * audio badges in the activity's binding and driving error recovery through the activity's shared
 * fields and handlers. Errors and buffering schedule ControlsRunnable tasks on delayHandler or
 * mainHandler. Reaching STATE_READY resets the retry state and, unless VLC is in use, clears every
 * pending mainHandler message before posting a fresh task.
 */
package app.epg

import androidx.appcompat.widget.AppCompatTextView
import androidx.media3.common.C
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize

import android.view.View

import com.tv.qsmart.screen.fullvideo.FullScreenVideoActivity

class PlayerEventListener(
    private val activity: FullScreenVideoActivity): androidx.media3.common.Player.Listener {

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        val h = videoSize.height

        // A null label from resolutionLabel hides the badge rather than leaving old text visible.
        val label = FullScreenVideoActivity.resolutionLabel(h)
        (activity.binding.tvResolution as AppCompatTextView).apply {
            if (label != null) {
                text = label
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
    }

    override fun onTracksChanged(tracks: Tracks) {
        // The CC badge depends only on some text group having at least one track, whether selected
        // or not.
        val textGroup = tracks.groups
            .find { it.type == C.TRACK_TYPE_TEXT && it.length > 0 }
        val activeAudio = tracks.groups
            .firstOrNull { it.type == C.TRACK_TYPE_AUDIO && it.isSelected }

        activity.binding.tvCCBadge.visibility = if (textGroup != null) View.VISIBLE else View.GONE

        // Takes the first format of the selected audio group; with no selected audio group the
        // codec badge is hidden and the method returns early, after the CC badge has already been
        // updated.
        val fmt = activeAudio
            ?.getTrackFormat(0) ?: run {
            activity.binding.tvAudioCodec.visibility = View.GONE
            return
        }

        val channels = when (fmt.channelCount) {
            1    ->  "Mono"
            2    ->  "Stereo"
            6    ->  "5.1"
            8    ->  "7.1"
            else ->  ""
        }
        val codec = when {
            fmt.sampleMimeType?.contains("ac3") == true ->  "DD"
            fmt.sampleMimeType?.contains("ec3") == true ->  "DD+"
            fmt.sampleMimeType?.contains("aac") == true ->  "AAC"
            fmt.sampleMimeType?.contains("mpeg") == true ->  "MP3"
            else                                           ->  ""
        }
        // trim removes the joining space when either part is empty: 2 channels with mime
        // audio/mpeg gives "MP3 Stereo", an unknown codec with 2 channels gives "Stereo", and 3
        // channels with an unknown codec gives an empty label, which hides the badge.
        val label = "$codec $channels".trim()

        if (label.isNotEmpty()) {
            activity.binding.tvAudioCodec.text =
                label
            activity.binding.tvAudioCodec.visibility = View.VISIBLE
        } else {
            activity.binding.tvAudioCodec.visibility = View.GONE
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        val cause = error.cause?.toString() ?: ""


        // Discontinuity errors, matched on the cause's text, schedule ControlsRunnable at once
        // without counting a retry or showing a message.
        if (cause.contains("UnexpectedDiscontinuityException")) {
            activity.delayHandler.post(ControlsRunnable(activity, 2))
            return
        }


        if (activity.retryCount < activity.retryDelayMs) {
            activity.setErrorMessage("Connection lost. Trying to reconnect...", true)
            activity.delayHandler.postDelayed(
                ControlsRunnable(
                    activity,
                    2
                ), 1500)
            activity.retryCount++
        } else {
            activity.setErrorMessage(
                "Stream is currently unavailable. Please try another.", true)
        }
    }

    override fun onPlaybackStateChanged(state: Int) {
        when (state) {
            Player.STATE_BUFFERING -> {
                // Stamps when buffering started; STATE_READY sets it back to 0.
                activity.lastUpdateMillis = System.currentTimeMillis()

                activity. mainHandler.postDelayed(
                    ControlsRunnable(
                        activity,
                        5
                    ), 11000)

                activity.mainHandler.postDelayed(
                    ControlsRunnable(
                        activity,
                        4
                    ), 5000)
            }
            Player.STATE_READY -> {
                activity.setErrorMessage(null, false)
                activity.playbackReady = true
                activity.lastUpdateMillis = 0L

                if (activity.needsReload)
                {
                   activity.showControlsTemporarily()
                    activity.needsReload = false
                }



                activity.retryCount = 0
                activity. retrying = false
                val canResume = !activity.useVlc
                if (canResume) {
                    activity.retryCount = 0
                    // Drops every pending mainHandler task, including the two buffering runnables
                    // above if they are still waiting and any watchdog posted on this handler.
                    activity.mainHandler.removeCallbacksAndMessages(null)
                    activity. mainHandler.postDelayed(
                        ControlsRunnable(activity, 0),
                        3000)
                    activity.retrying = false
                }

            }
            else -> Unit
        }
    }

}
