/*
 * Reacts to media3 player events by writing straight into the episode player activity's fields and
 * views. Ready hides the error view and shows elapsed and total time; an HTTP 405 tears down the
 * media3 player and replays the same URL through VLC; track changes set how the audio and subtitle
 * selectors look; video height picks a quality label.
 */
package app.episodes.ui

import android.util.DisplayMetrics
import android.view.View
import android.widget.LinearLayout
import androidx.media3.common.C
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.datasource.HttpDataSource
import app.helper.AppUtils
import com.tv.qsmart.screen.epidsode_player.EpisodePlayerActivity

class PlayerEventListener(
    val activity: EpisodePlayerActivity
) : Player.Listener {

    override fun onPlaybackStateChanged(state: Int) {
        if (state == Player.STATE_READY) {
            activity.binding.errorView.visibility = View.GONE
            activity.progressRunning = true

            // While the length is unknown, duration is C.TIME_UNSET, a negative value, so the time
            // label is skipped; 125000 ms gives durationSecs 125.
            val duration = activity.exoPlayer?.duration ?: 0L
            if (duration > 0) {
                activity.durationSecs = duration / 1000
                activity.durationText = AppUtils.formatDuration(duration)
                activity.binding.tvTime.text =
                    "${AppUtils.formatDuration(activity.exoPlayer?.currentPosition ?: 0L)} / ${activity.durationText}"
                if (activity.resumeSpeed != null) activity.promptResume()
            }
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        val cause = error.cause
        // A 405 from the HTTP source switches playback to VLC with the same URL
        if (cause is HttpDataSource.InvalidResponseCodeException) {
            // The switch happens only while useVlc is false, and useVlc is set true before VLC
            // starts.
            if ((cause as HttpDataSource.InvalidResponseCodeException).responseCode == 405 && !activity.useVlc) {
                val url = activity.streamUrl
                if (url != null) {
                    // Teardown errors are swallowed so the switch still goes ahead, and the field
                    // is then cleared so the released player is not used again.
                    try {
                        activity.exoPlayer?.stop()
                        activity.exoPlayer?.clearMediaItems()
                        activity.exoPlayer?.release()
                    } catch (_: Exception) {
                    }
                    activity.exoPlayer = null
                    val dm = DisplayMetrics()
                    activity.windowManager.defaultDisplay.getMetrics(dm)
                    activity.useVlc = true
                    activity.setupVlc(dm)
                    activity.playUrl(url)
                    // Returns right after posting progressUpdater, so the error view stays hidden.
                    activity.uiHandler.post(activity.progressUpdater)
                    return
                }
            }
        }
        // Any other error, a 405 while VLC is already in use, or a null stream URL shows the error
        // view.
        activity.binding.errorView.visibility = View.VISIBLE
    }

    override fun onTracksChanged(tracks: Tracks) {
        super.onTracksChanged(tracks)
        val b = activity.binding
        // The subtitle button depends on text groups that contain tracks, while both selector
        // layouts are always made visible.
        val hasSubtitleTracks = tracks.groups.any {
            it.type == C.TRACK_TYPE_TEXT && it.length > 0
        }
        b.btnSubtitle.visibility = if (hasSubtitleTracks) View.VISIBLE else View.GONE
        (b.audioLayout as LinearLayout).visibility = View.VISIBLE
        (b.subtitleLayout as LinearLayout).visibility = View.VISIBLE

        val subCount = tracks.groups.count { it.type == C.TRACK_TYPE_TEXT && it.mediaTrackGroup.length > 0 }
        val audioCount = tracks.groups.count { it.type == C.TRACK_TYPE_AUDIO && it.mediaTrackGroup.length > 0 }
        // Full opacity only when there is a real choice; one audio group and no subtitles falls to
        // the dimmed branch.
        if (subCount > 1 || audioCount > 1) {
            activity.getViewModel().trackOptionsVisibility = View.VISIBLE
            (b.audioLayout as LinearLayout).alpha = 1f
            (b.subtitleLayout as LinearLayout).alpha = 1f
        } else {
            // Nothing to choose between: the selectors stay visible but dimmed
            (b.audioLayout as LinearLayout).apply {
                visibility = View.VISIBLE
                alpha = 0.1f
            }
            (b.subtitleLayout as LinearLayout).apply {
                visibility = View.VISIBLE
                alpha = 0.1f
            }
        }
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        val height = videoSize.height
        // Heights of 2160, 1080, 720 and 480 give UHD, FHD, HD and SD, and a height of 0 leaves
        // the label unchanged.
        val resolution = when {
            height >= 1600 -> "UHD"
            height >= 721 -> "FHD"
            height >= 600 -> "HD"
            height > 0 -> "SD"
            else -> null
        }
        if (resolution != null) {
            activity.binding.tvQuality.text = resolution
            activity.binding.tvQuality.visibility = View.VISIBLE
        }
    }
}
