/*
 * Runs full-screen movie playback driven by a TV remote, using either ExoPlayer or libVLC;
 * onCreate picks one from the view model's player setting, and every later playback action
 * branches on useVlc. onCreate reads the intent extras and either plays a given URL directly or
 * selects a stream index; that index makes the view model load movie info, and a successful load
 * builds the stream URL and calls playUrl. A self-reposting progressTask on the main-thread
 * handler keeps the seek bar, elapsed time and duration fields in step, while showControls and
 * hideControlsTask show the info panel and hide it again. Remote keys move between two rows kept
 * in the view model: pageCount 0 is the progress bar and 1 is the button row, with currentPage
 * choosing the button, and observers on these values move highlight and focus. Progress is saved
 * as a percentage on pause and replayed through pendingSeekFraction and applyPendingSeek.
 */
package com.tv.qsmart.screen.movie_player

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.SeekBar
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.CaptionStyleCompat
import com.bumptech.glide.Glide
import com.stb.qsmart.R
import com.tv.qsmart.model.MovieStream
import com.tv.qsmart.model.MovieStreamInfo
import com.tv.qsmart.model.PlayList
import com.tv.qsmart.network.ResponseState
import dagger.hilt.android.AndroidEntryPoint
import binding.MoviePlayerBinding
import app.helper.DialogHelper
import app.helper.AppUtils
import app.helper.StreamHolder
import app.repository.SessionPlayList
import javax.inject.Inject
import app.playback.dispatch.PlayerEventRouter
import org.videolan.libvlc.LibVLC
import org.videolan.libvlc.Media
import org.videolan.libvlc.MediaPlayer
import app.movieplayer.DialogPositiveAction
import app.movieplayer.MoviePlayerBaseActivity
import app.movieplayer.PlayerControlListener
import app.movieplayer.PlayerMenuListener
import app.movieplayer.PlaybackToggleListener
import app.movieplayer.PlayerEventListener
import app.movieplayer.TrackSelectionAction

/**
 * Opts the whole activity into Media3 APIs marked unstable, which covers the ExoPlayer, track
 * selector, renderer factory and caption style calls used below.
 */
@androidx.media3.common.util.UnstableApi
@AndroidEntryPoint
class MoviePlayerActivity() : MoviePlayerBaseActivity() {
    /**
     * Assigned in onCreate before any other member touches it; reading it earlier throws because
     * it is lateinit.
     */
    lateinit var binding: MoviePlayerBinding

    /**
     * The property would otherwise compile to a JVM getter named getViewModel(), which clashes
     * with the explicit getViewModel() function below, so the generated getter is renamed.
     */
    @get:JvmName("viewModelProperty")
    val viewModel: MoviePlayerViewModel by viewModels()

    /** Movie stream definitions (each element contains stream id, title, etc.). */
    var streams: Array<MovieStream>? = null
    /**
     * Id of the movie being played, used to record last-played state and saved progress; it stays
     * null until an intent extra or a loaded movie info supplies one, and onPause saves nothing
     * while it is null.
     */
    var streamId: Int? = null

    @Inject
    lateinit var sessionPlayList: SessionPlayList

    /** Currently active playlist profile */
    var playList: PlayList? = null
    /**
     * Bound to the main looper, so progressTask and hideControlsTask run on the UI thread and may
     * touch views and the players directly.
     */
    val handler = Handler(Looper.getMainLooper())

    // VLC-based player, used when `useVlc` is true.
    var libVlc: LibVLC? = null
    /**
     * Created in onCreate only when useVlc is true, and released in onDestroy together with
     * libVlc.
     */
    var vlcPlayer: org.videolan.libvlc.MediaPlayer? = null

    /**
     * Created in onCreate only when useVlc is false; every use goes through a safe call, so the
     * inactive engine is simply skipped.
     */
    var exoPlayer: ExoPlayer? = null
    /**
     * Read once in onCreate from the view model's vodPlayer setting and never changed afterwards,
     * so all branches on it agree for the activity's lifetime.
     */
    var useVlc: Boolean = false
    /**
     * On the ExoPlayer path the lastPlayed observer applies the saved position only while this is
     * true; on the VLC path it is ignored.
     */
    var pendingResume: Boolean = false
    /**
     * Saved position as a percentage from 0 to 100, not a 0 to 1 fraction; it stays set until
     * applyPendingSeek finds a positive duration and consumes it.
     */
    var pendingSeekFraction: Float? = null
    /**
     * Whole seconds; it may be preset from the intent's runtime minutes or from movie info, and
     * progressTask overwrites it with the player's own duration once that is positive.
     */
    var durationSeconds: Long = 0L // Duration in seconds
    /**
     * Preformatted total duration shown after the slash in tvDuration; set together with
     * durationSeconds.
     */
    var durationText: String? = ""
    /**
     * Flipped only by the centre or enter key on the play button; media keys and lifecycle
     * callbacks change tbPlay instead and leave this flag as it is.
     */
    var paused = false

    /** Currently playing movie URL */
    var currentUrl: String? = null

    /**
     * Returns the view model
     * @return viewModel */
    fun getViewModel(): MoviePlayerViewModel {
        // Returns the same lazily created instance as the viewModel property.
        return viewModel
    }

    companion object{
        const val INITIAL_STATE = 0
    }

    /**
     * Seeks to the saved position (percent of the duration) once the duration is known */
    fun applyPendingSeek() {
        // Without a saved percentage there is nothing to apply, so the call returns at once.
        val frac = pendingSeekFraction ?: return
        val dur = durationSeconds
        // While the duration is still 0 the percentage stays pending, so a later call, after the
        // duration becomes known, can still apply it.
        if (dur > 0) {
            // Percentage times seconds divided by 0.1 equals percentage times seconds times 10,
            // which is milliseconds; for example 50.7 truncates to 50, and with 120 seconds that
            // gives 60000 ms, half the movie. The fractional part of the percentage is dropped by
            // toInt.
            val targetTimeMs = (frac.toInt() * dur / 0.1).toLong()
            if (useVlc) {
                vlcPlayer?.setTime(targetTimeMs)
            } else {
                exoPlayer?.seekTo(targetTimeMs)
            }
            // Cleared only after a seek was issued, so a saved position is applied once at most.
            pendingSeekFraction = null
        }
    }

    /**
     * Highlight button for indication */
    fun highlightButton(index: Int) {
        // All six buttons are cleared first, so exactly one button carries the highlight
        // afterwards; an out-of-range index leaves every button cleared.
        val transparent = resources.getColor(android.R.color.transparent)
        binding.btnPlayExternal.setBackgroundColor(transparent)
        binding.btnPlay.setBackgroundColor(transparent)
        binding.btnSubtitleTrack.setBackgroundColor(transparent)
        binding.btnFastrewind.setBackgroundColor(transparent)
        binding.btnAudioTrack.setBackgroundColor(transparent)
        binding.btnFastfor.setBackgroundColor(transparent)

        // Every valid index loads the same selector drawable; the when only serves to return early
        // for indexes outside 0 to 5.
        val drawable = when (index) {
            0 -> ContextCompat.getDrawable(this, R.drawable.search_selector)
            1 -> ContextCompat.getDrawable(this, R.drawable.search_selector)
            2 -> ContextCompat.getDrawable(this, R.drawable.search_selector)
            3 -> ContextCompat.getDrawable(this, R.drawable.search_selector)
            4 -> ContextCompat.getDrawable(this, R.drawable.search_selector)
            5 -> ContextCompat.getDrawable(this, R.drawable.search_selector)
            else -> return
        }

        // Index 3 is shared: with at least six button slots it is the audio track button,
        // otherwise the row has four slots and slot 3 is the external player button, so index 5 is
        // only reachable in the six-slot layout.
        val target = when (index) {
            0 -> binding.btnFastrewind
            1 -> binding.btnPlay
            2 -> binding.btnFastfor
            3 -> if (viewModel.maxPages >= 6) binding.btnAudioTrack else binding.btnPlayExternal
            4 -> binding.btnSubtitleTrack
            5 -> binding.btnPlayExternal
            else -> return
        }
        target.background = drawable
    }

    /**
     * Opens the current video in the preferred external player, or lets the user choose one. */
    fun openExternalPlayer() {
        // Taken from the view model; a null or empty value skips to the system chooser further
        // down.
        val preferredPlayer = viewModel.externalPlayerUri
        if (!preferredPlayer.isNullOrEmpty()) {
            try {
                // The current URL is passed as the intent data with a generic video MIME type;
                // setDataAndTypeAndNormalize lowercases the scheme and the MIME type.
                val uri = currentUrl!!.toUri()
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    setDataAndTypeAndNormalize(uri, "video/*")
                    // The preferred player is matched by substring: one containing "vlc" is
                    // targeted by a fixed VLC package and activity, one containing "mx" gets the
                    // title and a request for a result, and any other value is used as the package
                    // name on its own.
                    if (preferredPlayer.contains("vlc")) {
                        setPackage("org.videolan.vlc")
                        component = ComponentName(
                            "org.videolan.vlc",
                            "org.videolan.vlc.gui.video.VideoPlayerActivity"
                        )
                        putExtra("from_start", false)
                        putExtra("title", binding.tvTitle.text.toString())
                    } else if (preferredPlayer.contains("mx")) {
                        setPackage(preferredPlayer) // MX Player package name
                        putExtra("title", binding.tvTitle.text.toString())
                        putExtra("return_result", true)
                    } else {
                        setPackage(preferredPlayer)
                    }
                    // Launches the external player in its own task.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                startActivity(intent)
            } catch (e: Exception) {
                // Any exception from building or starting the intent ends up here; every
                // preference that does not contain "vlc" is named as MX Player in the message,
                // even a different package.
                val playerName = if(preferredPlayer.contains("vlc")) "VLC for Android" else "MX Player"

                // Offer to install the missing player
                DialogHelper.showConfirmDialog(
                    this,
                    title = "Install External Player",
                    message = "The selected player ($playerName) is not installed.\n\nPlease install it to use this feature.",
                    positiveText = "Go to Store",
                    negativeText = "Cancel",
                    onPositive = DialogPositiveAction(this, preferredPlayer),
                    onNegative = null
                )
            }
            // Returning here keeps the chooser below from opening as well after a preferred player
            // was handled.
            return
        }

        // No preferred player - let the user choose
        try {
            val uri = currentUrl!!.toUri()
            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndTypeAndNormalize(uri, "video/*")
            }
            // The chooser asks which installed app should handle the video; when nothing can
            // handle it, startActivity throws and the toast is shown instead.
            startActivity(Intent.createChooser(intent, "Play video..."))
        } catch (e: Exception) {
            Toast.makeText(this, "No video players found", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Set media resource to be played */
    fun playUrl(url: String) {
        // Kept so that openExternalPlayer can hand the same stream to another app.
        currentUrl = url

        // Hide the subtitle badge until the tracks are known
        binding.tvCCBadge.visibility = View.GONE

        // The VLC branch configures a Media with decoder and caching options, while the ExoPlayer
        // branch loads a MediaItem and also styles the subtitles and records the last-played
        // stream.
        if (useVlc) {
            val media = Media(libVlc, url.toUri())
            // Force hardware decode
            media.setHWDecoderEnabled(true, false)
            media.addOption(":codec=mediacodec_ndk")
            media.addOption(":avcodec-hw=mediacodec_ndk")
            media.addOption(":file-caching=800")
            // Disable clock synchronisation
            media.addOption(":clock-jitter=0")
            media.addOption(":clock-synchro=0")
            media.addOption(":avcodec-fast")
            // The Media is handed to the player before this local reference is released, then
            // playback starts.
            vlcPlayer?.media = media
            media.release()
            vlcPlayer?.play()
        } else {
            val uri = Uri.parse(url)
            val mediaItem = MediaItem.Builder().setUri(uri).build()
            exoPlayer?.setMediaItem(mediaItem)
            exoPlayer?.prepare()
            // Playback starts on its own once prepare has buffered enough data.
            exoPlayer?.playWhenReady = true
            // Attaching the player to the view connects video output and subtitle rendering for
            // the ExoPlayer path.
            binding.playerView.player = exoPlayer

            // White captions with a black outline
            val subtitleView = binding.playerView.subtitleView
            // Colors are ARGB ints: white text, transparent background and window, and a black
            // outline edge; the null leaves the typeface at its default.
            subtitleView?.setStyle(CaptionStyleCompat(0xFFFFFFFF.toInt(), 0x00000000, 0x00000000, CaptionStyleCompat.EDGE_TYPE_OUTLINE, 0xFF000000.toInt(), null))
            // Turning off embedded styles and font sizes makes the style above win over styling
            // carried inside the subtitle stream.
            subtitleView?.setApplyEmbeddedStyles(false)
            subtitleView?.setApplyEmbeddedFontSizes(false)

            // Skipped when asked to start from the beginning
            if (!intent.getBooleanExtra("from_start", false) && streamId != null) {
                // Only the ExoPlayer branch records last-played here; onCreate also records it for
                // the direct URL path, so that stream can be saved twice.
                viewModel.saveLastPlayed(streamId!!)
            }
        }
    }

    /**
     * Show info about movie */
    fun showControls() {
        // btnReturn is accessed with a safe call, so the layout can leave that button out.
        binding.metaInfo.visibility = View.VISIBLE
        binding.btnReturn?.visibility = View.VISIBLE
        // Reset existing timer by removing previously posted tasks
        handler.removeCallbacks(hideControlsTask)

        // Schedule to hide controls after 10 seconds
        handler.postDelayed(hideControlsTask, 10000)
    }


    // Runnable that performs the hide action
    val hideControlsTask = Runnable {
        // Hides the panel and the return button; showControls posts it, and onKeyDown's back
        // handling does the same hiding without waiting.
        binding.metaInfo.visibility = View.GONE
        binding.btnReturn?.visibility = View.GONE
    }

    /**
     * Updates the progress bar and the elapsed time every second */
    val progressTask = object : Runnable {
        // Runs every second while posted: it reads position and length from whichever engine is
        // active, refreshes the duration fields, and redraws the bar and the time label.
        override fun run() {
            try {
                if (useVlc) {
                    val currentTime = vlcPlayer?.time ?: 0L
                    val totalTime = vlcPlayer?.length ?: 0L

                    // The engine's length overrides any preset from the intent or movie info, but
                    // only once it is positive, so an unknown length keeps the preset.
                    if (totalTime > 0) {
                        durationSeconds = totalTime / 1000
                        durationText = AppUtils.formatDuration(totalTime)
                    }

                    if (durationSeconds > 0) {
                        // Progress is a 0 to 100 percentage: for example 30000 ms played of a 120
                        // second movie gives 100 times 30000 divided by 120000, which is 25.
                        binding.progress.progress = (100 * currentTime / (durationSeconds * 1000)).toInt()
                        binding.tvDuration.text = AppUtils.formatDuration(currentTime) + " / " + durationText
                    }
                } else {
                    // For ExoPlayer
                    val currentPos = exoPlayer?.currentPosition ?: 0L
                    // ExoPlayer reports C.TIME_UNSET, a negative value, until the duration is
                    // known, which the positive check below skips.
                    val totalDur = exoPlayer?.duration ?: 0L

                    if (totalDur > 0) {
                        durationSeconds = totalDur / 1000
                        durationText = AppUtils.formatDuration(totalDur)
                    }

                    if (durationSeconds > 0) {
                        binding.progress.progress = (100 * currentPos / (durationSeconds * 1000)).toInt()
                        binding.tvDuration.text = AppUtils.formatDuration(currentPos) + " / " + durationText
                    }
                }
            } catch (_: Exception) {}
            // Reposts itself for the next second; onStartTrackingTouch and onDestroy remove the
            // pending post to stop the loop.
            handler.postDelayed(this, 1000)
        }
    }

    /**
     * Show track selector dialog for audio or text tracks
     */
    fun showTrackSelector(type: String) {
        // Only the ExoPlayer path has track selection; with VLC in use this returns without
        // showing anything.
        val player = exoPlayer ?: return

        // Any type other than "audio" is treated as subtitles.
        val trackType = if (type == "audio") C.TRACK_TYPE_AUDIO else C.TRACK_TYPE_TEXT
        val title = if (type == "audio") "Audio" else "Subtitles"

        // Get current tracks
        val tracks = player.currentTracks

        // Get track groups of the requested type
        val trackGroups = tracks.groups.filter { it.type == trackType }

        // Prepare list of all available tracks in this type
        val trackInfos = mutableListOf<Pair<Tracks.Group, Int>>() // Group + index in group
        for (group in trackGroups) {
            // Each entry keeps the group together with the track's index inside that group, so the
            // selection callback can address the exact track.
            for (i in 0 until group.mediaTrackGroup.length) {
                val format = group.getTrackFormat(i)
                // For subtitles, skip forced tracks
                val isForced = trackType == C.TRACK_TYPE_TEXT &&
                        (format.selectionFlags and C.SELECTION_FLAG_FORCED) != 0
                // Forced subtitle tracks are left out of the choice list; audio tracks are never
                // skipped.
                if (!isForced) {
                    trackInfos.add(Pair(group, i))
                }
            }
        }

        // Create user-friendly names for tracks
        val trackNames = mutableListOf<String>()

        // Add "Off" option at the beginning for subtitles (NOT for audio)
        if (trackType == C.TRACK_TYPE_TEXT) {
            // Subtitles gain an "Off" entry at position 0, which shifts every subtitle track to
            // list index plus one; audio has no such entry, so its list index equals its
            // trackInfos index.
            trackNames.add("Subtitle Off")
        }

        // Add track names
        for ((group, idx) in trackInfos) {
            val format = group.getTrackFormat(idx)
            // A language code becomes a display name in the device's default locale, with
            // "Unknown" when the format carries no language; a label is appended in parentheses,
            // for example "French (SDH)".
            var name = format.language?.let { lang -> java.util.Locale(lang).displayName } ?: "Unknown"
            val label = format.label ?: ""
            if (label.isNotEmpty()) name += " ($label)"
            trackNames.add(name)
        }

        // Determine currently selected track index
        var selectedTrackIndex = 0
        val trackSelectionParameters = player.trackSelectionParameters
        // When the text type is disabled in the current parameters, the subtitle preselection
        // stays at 0, the Off entry.
        val isDisabled = trackSelectionParameters.disabledTrackTypes.contains(trackType)

        if (trackType == C.TRACK_TYPE_TEXT) {
            // Offset by 1 for "Off" option
            if (!isDisabled) {
                // Find which track is actually selected
                var foundSelected = false
                for ((idx, pair) in trackInfos.withIndex()) {
                    val (group, idxInGroup) = pair
                    if (group.isTrackSelected(idxInGroup)) {
                        // The plus one accounts for the Off entry at position 0.
                        selectedTrackIndex = idx + 1
                        foundSelected = true
                        break
                    }
                }
                if (!foundSelected) {
                    selectedTrackIndex = 0 // Default to "Off"
                }
            }
        } else {
            // For audio tracks, find the selected track
            for ((idx, pair) in trackInfos.withIndex()) {
                val (group, idxInGroup) = pair
                if (group.isTrackSelected(idxInGroup)) {
                    // If no audio track reports as selected, the preselection stays at the first
                    // audio track.
                    selectedTrackIndex = idx
                    break
                }
            }
        }

        // Callback handler for selected track
        val onTrackSelected = TrackSelectionAction(player, trackType, trackInfos)

        // The dialog shows the names with the current choice preselected and reports the picked
        // position to the TrackSelectionAction built from the same trackInfos list.
        DialogHelper.showSelectionDialog(
            this,
            title,
            trackNames,
            selectedTrackIndex,
            onTrackSelected
        )
    }

    /**
     * On dispatch key listener */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only key presses are handled here; key releases and repeats with other actions go
        // straight to the default dispatch.
        if (event.action == KeyEvent.ACTION_DOWN) {

            if (binding.metaInfo.visibility == View.GONE) {
                // When the panel is hidden, left or right first reveals it and focuses the
                // progress bar; super still receives the key, so the focused seek bar can act on
                // it.
                if (event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT || event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    showControls()
                    viewModel.pageCount.value = 0
                    binding.progress.requestFocus()
                    return super.dispatchKeyEvent(event)
                }
            }

            // Back is left out so that onKeyDown can hide a visible panel instead of it being
            // shown again; every other key restarts the hide timer.
            if (event.keyCode != KeyEvent.KEYCODE_BACK) {
                showControls()
            }
            // The local row value falls back to 1 when unset, and progress-bar focus forces it to
            // 0 whatever the stored value says.
            var pageCount = viewModel.pageCount.value ?: 1

            // If the progress bar has focus, treat pageCount as 0
            if (binding.progress.hasFocus()) {
                pageCount = 0
            }

            // DPAD_DOWN from the progress bar moves to the buttons
            if (event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN && pageCount == 0) {
                // Setting the row to 1 makes the pageCount observer highlight and focus the
                // current button; consuming the key stops default focus movement from fighting it.
                viewModel.pageCount.value = 1
                return true
            }

            // DPAD_UP from the buttons returns to the progress bar
            if (event.keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (pageCount == 0) {
                    // Already on the progress bar, stay there
                    return true
                } else if (pageCount == 1) {
                    // Focus will be set by observer when pageCount changes
                    viewModel.pageCount.value = 0
                    return true
                }
            }

            // Handle DPAD_RIGHT - only move to next button when the buttons have focus (pageCount == 1)
            if (event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // Right is checked against the stored row value, not the local one; outside the
                // button row it falls through to super, which lets the seek bar take it.
                if (viewModel.pageCount.value != null && viewModel.pageCount.value == 1) {
                    val cur = viewModel.currentPage.value ?: 0
                    val max = viewModel.maxPages
                    // The last slot is 3 in the four-button layout and 5 in the six-button layout;
                    // right on the last slot is consumed without moving.
                    if ((max < 6 && cur == 3) || (max >= 6 && cur == 5)) {
                        return true
                    }
                    viewModel.nextPage()
                    return true
                } else {
                    return super.dispatchKeyEvent(event)
                }
            }

            // Handle DPAD_CENTER / ENTER only when focus is on player buttons (pageCount == 1)
            if ((event.keyCode == KeyEvent.KEYCODE_DPAD_CENTER || event.keyCode == KeyEvent.KEYCODE_ENTER) && pageCount == 1) {
                // Without a current button the key is still consumed, so nothing else reacts to
                // it.
                val cur = viewModel.currentPage.value ?: return true
                when (cur) {
                    0 -> {
                        // Rewind 10 seconds
                        val pos = if (useVlc) vlcPlayer?.time ?: 0L else exoPlayer?.currentPosition ?: 0L
                        // Rewind clamps at 0. Fast forward below clamps at the reported duration
                        // only once it is known, since ExoPlayer reports a negative value until
                        // then.
                        val newPos = (pos - 10000).coerceAtLeast(0L)
                        if (useVlc) {
                            vlcPlayer?.setTime(newPos)
                        } else {
                            exoPlayer?.seekTo(newPos)
                        }
                    }
                    1 -> {
                        // Toggle play/pause
                        paused = !paused
                        binding.tbPlay.isChecked = paused
                        if (paused) {
                            if (useVlc) vlcPlayer?.pause()
                            else exoPlayer?.pause()
                        } else {
                            if (useVlc) vlcPlayer?.play()
                            else exoPlayer?.play()
                        }
                    }
                    2 -> {
                        // Fast forward 10 seconds
                        val dur = if (useVlc) vlcPlayer?.length ?: 0L else exoPlayer?.duration ?: 0L
                        val pos = if (useVlc) vlcPlayer?.time ?: 0L else exoPlayer?.currentPosition ?: 0L
                        // With the duration known the target is clamped to it, for example 115000
                        // ms plus 10000 with a 120000 ms length gives 120000; without it the
                        // position simply moves forward 10 seconds.
                        val newPos = if (dur > 0) (pos + 10000).coerceAtMost(dur) else pos + 10000
                        if (useVlc) {
                            vlcPlayer?.setTime(newPos)
                        } else {
                            exoPlayer?.seekTo(newPos)
                        }
                    }
                    3 -> {
                        // The four-button layout has no track buttons, so slot 3 opens the
                        // external player there and the audio track choice otherwise.
                        if (viewModel.maxPages < 6) {
                            // Without the track buttons this slot is the external player
                            openExternalPlayer()
                            return true
                        } else {
                            showTrackSelector("audio")
                            return true
                        }
                    }
                    4 -> {
                        showTrackSelector("text")
                        return true
                    }
                    5 -> {
                        openExternalPlayer()
                        return true
                    }
                }
                // Any other slot value is consumed without action.
                return true
            }
        }
        // Keys that were not consumed, including left and back, continue through the normal
        // dispatch, where onKeyDown can still handle them.
        return super.dispatchKeyEvent(event)
    }

    /**
     * On create function set layout and play selected movie */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout is inflated without a parent and then bound, so the binding's root becomes
        // the content view.
        val mediaView = layoutInflater.inflate(R.layout.actvity_movie_player, null, false)
        binding = MoviePlayerBinding.bind(mediaView)
        setContentView(binding.root)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // HDR color mode is requested only on API 26 and later, where Window.colorMode exists.
            window.colorMode = android.content.pm.ActivityInfo.COLOR_MODE_HDR
        }

        val portalRuntimeMinutes = intent.getIntExtra("portalRuntimeMinutes", 0)
        if (portalRuntimeMinutes > 0) {
            // A runtime in minutes gives an initial duration before the engine reports one; for
            // example 95 minutes becomes 5700 seconds.
            durationSeconds = portalRuntimeMinutes.toLong() * 60
            durationText = AppUtils.formatDuration(durationSeconds * 1000)
        }

        // read preference from settings
        useVlc = (viewModel.vodPlayer == "vlc")

        // The profile shown is the session's current playlist; without one, the name and icon
        // views keep their layout state.
        playList = sessionPlayList.currentPlayList
        if (playList != null) {
            binding.tvProfileName.text = playList!!.nick
            val icons = listOf(
                R.drawable.icon_user,
                R.drawable.icon_user1,
                R.drawable.icon_user2,
                R.drawable.icon_user3,
                R.drawable.icon_user4
            )

            // Find index of current profile in the saved profiles list
            val profiles = sessionPlayList.playLists
            // Default to first icon if we can't find the profile in the list
            val index = if (profiles != null) {
                // A profile is matched on both URL and nick; when nothing matches, or the list is
                // null, index 0 is used.
                profiles.indexOfFirst { it.url == playList!!.url && it.nick == playList!!.nick }.takeIf { it >= 0 } ?: 0
            } else {
                0
            }

            // Use modulo to cycle through icons
            val iconRes = icons[index % icons.size]

            binding.ivProfileIcon.setImageResource(iconRes)
            binding.ivProfileIcon.visibility = View.VISIBLE
        }
        val displayMetrics = DisplayMetrics()
        // The display size is used below as the VLC output window size.
        windowManager.defaultDisplay.getMetrics(displayMetrics)

        // Prevent screen from sleeping during playback
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Initialize player based on preference
        if (useVlc) {
            // Only one video view is visible: the SurfaceView for VLC or the PlayerView for
            // ExoPlayer.
            binding.surfaceView.visibility = View.VISIBLE
            binding.playerView.visibility = View.GONE
            libVlc = LibVLC(this@MoviePlayerActivity, AppUtils.vlcOptions)
            vlcPlayer = org.videolan.libvlc.MediaPlayer(libVlc)
            val vout = vlcPlayer?.vlcVout

            // Render into the SurfaceView
            vout?.setWindowSize(displayMetrics.widthPixels, displayMetrics.heightPixels)

            vout?.setVideoView(binding.surfaceView)
            // The views must be attached before playback, because the VLC output renders into the
            // SurfaceView set just before.
            vout?.attachViews()

        } else {
            binding.surfaceView.visibility = View.GONE
            binding.playerView.visibility = View.VISIBLE

            // Extension renderers are preferred over the platform decoders when both can play a
            // format.
            val renderersFactory = DefaultRenderersFactory(this)
                .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER)

            val trackSelector = DefaultTrackSelector(this)

            exoPlayer = ExoPlayer.Builder(this, renderersFactory)
                .setTrackSelector(trackSelector)
                .build()

            exoPlayer?.addListener(object : Player.Listener {
                // Runs whenever the available or selected tracks change, so the badge and the
                // button alpha follow the current media.
                override fun onTracksChanged(tracks: Tracks) {
                    // Check specifically for supported TEXT (Subtitle) tracks
                    val hasSupportedSubtitles = tracks.groups.any { group ->
                        group.type == C.TRACK_TYPE_TEXT && group.length > 0
                    }

                    // Show the CC badge when subtitles are available
                    binding.tvCCBadge.visibility = if (hasSupportedSubtitles) View.VISIBLE else View.GONE

                    // Track buttons stay visible
                    binding.btnSubtitleTrack.visibility = View.VISIBLE
                    binding.btnAudioTrack.visibility = View.VISIBLE

                    // Fade the track buttons when there is nothing to choose from
                    var playableTextTracks = 0
                    // These counters count track groups that contain at least one track, not
                    // individual tracks.
                    tracks.groups.forEach { if (it.type == C.TRACK_TYPE_TEXT && it.mediaTrackGroup.length > 0) playableTextTracks++ }
                    var playableAudioTracks = 0
                    tracks.groups.forEach { if (it.type == C.TRACK_TYPE_AUDIO && it.mediaTrackGroup.length > 0) playableAudioTracks++ }

                    // With at most one text group and one audio group there is nothing to switch
                    // between, so both buttons stay focusable but are dimmed to 10 percent
                    // opacity.
                    if (playableTextTracks <= 1 && playableAudioTracks <= 1) {
                        binding.btnSubtitleTrack.visibility = View.VISIBLE
                        binding.btnSubtitleTrack.alpha = 0.1f
                        binding.btnAudioTrack.visibility = View.VISIBLE
                        binding.btnAudioTrack.alpha = 0.1f
                    }
                }
            })
        }

        if (useVlc) {
            // Each engine gets its own event listener object, which receives this activity.
            vlcPlayer?.setEventListener(PlayerEventRouter(8, this))
        } else {
            exoPlayer?.addListener(PlayerEventListener(this))
        }

        // Get values from intent
        val extras = intent.extras
        if (extras != null) {
            val portalUrl = extras.getString("portalUrl")
            val portalName = extras.getString("portalName")
            val portalPoster = extras.getString("portalPoster")
            val portalRating = extras.getString("portalRating")
            val portalAdded = extras.getString("portalAdded")

            // Direct playback when a portal URL is given
            if (portalUrl != null && !portalUrl.isBlank()) {
                binding.tvTitle.text = portalName ?: "Movie"
                Glide.with(this).load(portalPoster).placeholder(R.drawable.error_place_holder)
                    .into(binding.icon)

                // Optional stream id for last-played tracking
                val streamIdExtra = extras.getInt("stream_id", -1)
                if (streamIdExtra != -1) {
                    streamId = streamIdExtra
                    if (!extras.getBoolean("from_start", false)) {
                        viewModel.saveLastPlayed(streamId!!)
                    }

                    val stream = MovieStream(
                        stream_id = streamIdExtra,
                        playlistId = playList?.id ?: 0,
                        name = portalName,
                        stream_type = "vod",
                        stream_icon = portalPoster,
                        rating_5based = portalRating ?: (0.0).toString(),
                        category_id = "0",
                        added = portalAdded ?: "0"
                    )
                    viewModel.updateMovie(stream)
                }

                playUrl(portalUrl)
            } else {
                // Otherwise play from the movie stream list
                try {
                    val serializable = extras.getSerializable("movieStream")
                    // A failed or mismatched cast yields null and falls back to StreamHolder's
                    // shared array; any exception leaves streams as it was.
                    streams = (serializable as? Array<MovieStream>)
                        ?: StreamHolder.streams
                } catch (_: Exception) {
                }

                val streamIndex = extras.getInt("streamIndex", -1)
                // The index must lie inside the array; otherwise nothing is selected and no movie
                // info is loaded.
                if (streams != null && streams!!.isNotEmpty() && streamIndex >= 0 && streamIndex < streams!!.size) {
                    // The streamsIndex observer is registered further down, yet LiveData hands the
                    // latest value to an observer once the activity becomes active, so this value
                    // still starts the info load.
                    viewModel.streamsIndex.value = streamIndex
                    viewModel.updateMovie(streams!!.get(streamIndex))
                }
            }
        }

        // Only a successful response is used; loading and error states are ignored.
        viewModel.movieInfoState.observe(this) { state ->
            when (state) {
                is ResponseState.Success -> {
                    // The response is cast to MovieStreamInfo without a check, so any other
                    // success type would throw here.
                    val responseData = (state.response as MovieStreamInfo).info
                    if (responseData != null) {

                        streamId = responseData.stream_id
                        durationText = responseData.duration
                        // Duration text and seconds come from movie info, and progressTask later
                        // replaces them with the engine's own length once it is positive.
                        durationSeconds = responseData.duration_secs
                        Glide.with(this).load(responseData.movie_image).placeholder(R.drawable.error_place_holder).into(binding.icon)
                        binding.tvTitle.text = (state.response as MovieStreamInfo).movieData?.name
                        var rating = "n/a"
                        // The values "", "0" and "null" stay "n/a"; a rating above 5 is taken as a
                        // 10-point scale and halved, for example 8.4 becomes "4.2", and the
                        // decimal point is always a dot because of the US locale.
                        if (!responseData.rating.isNullOrEmpty() && responseData.rating != "0" && responseData.rating != "null") {
                            try {
                                val ratingValue = responseData.rating?.toFloatOrNull() ?: 0.0f
                                rating = if (ratingValue > 5f) {
                                    String.format(java.util.Locale.US, "%.1f", ratingValue / 2f)
                                } else {
                                    String.format(java.util.Locale.US, "%.1f", ratingValue)
                                }
                            } catch (_: Exception) {}
                        }

                        var added = responseData.added ?: "0"
                        // Only a value made entirely of digits is kept as-is; anything else,
                        // including "0", is parsed first as date and time in UTC, then as a date
                        // alone, and becomes "0" when both fail.
                        if (added.isNullOrEmpty() || added == "0" || !java.util.regex.Pattern.compile("\\d+").matcher(added).matches()) {
                            // Try to parse datetime format "2024-06-08 22:09:48" and convert to Unix timestamp
                            try {
                                val sdf = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault())
                                sdf.timeZone = java.util.TimeZone.getTimeZone("UTC")
                                val date = sdf.parse(added)
                                // The parsed epoch milliseconds become seconds, which is the unit
                                // a digit-only value is assumed to carry.
                                added = (date?.time?.div(1000) ?: 0L).toString() // Convert milliseconds to seconds
                            } catch (_: Exception) {
                                // date-only format
                                try {
                                    val sdf = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault())
                                    sdf.timeZone = java.util.TimeZone.getTimeZone("UTC")
                                    val date = sdf.parse(added)
                                    added = (date?.time?.div(1000) ?: 0L).toString()
                                } catch (_: Exception) {
                                    // If all parsing fails, default to 0
                                    added = "0"
                                }
                            }
                        }

                        val stream = MovieStream(
                            stream_id = responseData.stream_id ?: 0,
                            name = (state.response as MovieStreamInfo).movieData?.name,
                            stream_type = "vod",
                            stream_icon = responseData.movie_image,
                            rating_5based = rating,
                            category_id = responseData.category_id ?: "0",
                            added = added
                        )
                        viewModel.updateMovie(stream)

                        // The URL is built from the playlist's base URL, user name and password
                        // plus the stream id and extension; without a playlist nothing plays.
                        playList?.let {
                            val id = responseData.stream_id
                            val ext = responseData.extension
                            currentUrl = "${it.url}/movie/${it.userName}/${it.password}/$id.$ext"
                            playUrl(currentUrl!!)
                        }
                    }
                }

                else -> Unit
            }
        }

        // The saved value's length field carries the stored percentage; VLC can jump to it at once
        // through position, a 0 to 1 fraction, for example 40 becomes 0.4.
        viewModel.lastPlayed.observe(this) { lastPlayed ->
            pendingSeekFraction = lastPlayed.length // Will be picked up by applyPendingSeek
            if (useVlc) {
                vlcPlayer?.position = lastPlayed.length / 100f
                applyPendingSeek()
            } else {
                // ExoPlayer applies the percentage only when pendingResume is already set;
                // otherwise it stays pending for a later applyPendingSeek call.
                if (pendingResume) applyPendingSeek()
            }
        }
        // Starts the once-per-second progress loop.
        handler.post(progressTask)

        // A checked tbPlay means paused; key handlers, onPause and onRestart control playback by
        // setting this button, and this listener reacts only to actual changes of its checked
        // state.
        binding.tbPlay.setOnCheckedChangeListener { _, isChecked ->
            // Checked means paused
            if (isChecked) {
                if (useVlc) vlcPlayer?.pause()
                else exoPlayer?.pause()
            } else {
                if (useVlc) vlcPlayer?.play()
                else exoPlayer?.play()
            }
        }

        viewModel.lastPlayed.observe(this) {}

        // Every change of the selected button moves the highlight; null values are ignored.
        viewModel.currentPage.observe(this) { page ->
            if (page != null) {
                highlightButton(page)
            }
        }

        // Start with focus on the play button
        binding.btnPlay.requestFocus()

        // Switching rows resets both the progress row frame and the play button background before
        // the new row gets its highlight and focus.
        viewModel.pageCount.observe(this) { pageCount ->
            if (pageCount != null) {
                binding.progressLayout.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent))
                binding.btnPlay.setBackgroundColor(resources.getColor(android.R.color.transparent))
                when (pageCount) {
                    0 -> {
                        // Progress bar row
                        binding.progressLayout.background = ContextCompat.getDrawable(this, R.drawable.button_background)
                        binding.progress.requestFocus()
                    }
                    1 -> {
                        // Button row
                        binding.progress.clearFocus()
                        // With no stored selection the play button, slot 1, is used.
                        val cur = viewModel.currentPage.value ?: 1
                        highlightButton(cur)
                        val target = when (cur) {
                            0 -> binding.btnFastrewind
                            2 -> binding.btnFastfor
                            // Must agree with highlightButton's slot 3 mapping, which uses the
                            // same six-slot check.
                            3 -> if (viewModel.maxPages < 6) binding.btnPlayExternal else binding.btnAudioTrack
                            4 -> binding.btnSubtitleTrack
                            5 -> binding.btnPlayExternal
                            else -> binding.btnPlay
                        }
                        target.requestFocus()
                    }
                }
            }
        }

        // Each new stream index loads that stream's movie info, whose success handler then plays
        // it; with no stream array or playlist the change is ignored.
        viewModel.streamsIndex.observe(this) {
            if (streams != null && playList != null) {
                viewModel.loadMovieInfo(AppUtils.getVodInfoUrl(playList!!, streams!!.get(it).stream_id))
            }
        }
        // The panel starts visible and hides itself after the usual delay.
        showControls()

        binding.progress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only user drags seek; the calls from progressTask that set progress are ignored
                // here.
                if (fromUser) {
                    if (useVlc) {
                        // seek in VLC (set time in ms)
                        vlcPlayer?.setTime((seekBar.progress * durationSeconds / 0.1).toLong())
                        binding.tvDuration.text =
                            AppUtils.formatDuration(vlcPlayer?.time ?: 0L) + " / " + durationText
                    } else {
                        val durSecs = durationSeconds
                        // Integer arithmetic truncates to whole seconds before converting to
                        // milliseconds, for example 25 percent of 7201 seconds is 1800 seconds, so
                        // 1800000 ms.
                        val target = (progress * durSecs / 100) * 1000
                        exoPlayer?.seekTo(target)
                        binding.tvDuration.text =
                            AppUtils.formatDuration(exoPlayer?.currentPosition?: 0L) + " / " + durationText
                    }
                }
            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // postValue applies the change later on the main thread, so the progress row is
                // selected asynchronously.
                viewModel.pageCount.postValue(0)
                showControls()
                // The progress loop is stopped while dragging so its updates do not move the thumb
                // under the user's finger.
                handler.removeCallbacks(progressTask)
            }
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                showControls()
                // Dragging has ended, so the progress loop starts again.
                handler.post(progressTask)
            }
        })

        // The video surfaces share one listener instance; each button gets a listener built from
        // this activity and its own number.
        val videoClickListener = PlayerControlListener(this, 0)
        binding.playerView.setOnClickListener(videoClickListener)
        binding.surfaceView.setOnClickListener(videoClickListener)
        binding.btnFastrewind.setOnClickListener(PlayerMenuListener(this, 0))
        binding.btnPlay.setOnClickListener(PlaybackToggleListener(this, 0))
        binding.btnFastfor.setOnClickListener(PlayerControlListener(this, 1))
        binding.btnAudioTrack.setOnClickListener(PlayerMenuListener(this, 1))
        binding.btnSubtitleTrack.setOnClickListener(PlaybackToggleListener(this, 1))
        binding.btnPlayExternal.setOnClickListener(PlayerControlListener(this, 2))

        binding.btnReturn?.setOnClickListener(PlayerMenuListener(this, 2))
    }

    /**
     * On key down event
     * - hide the controls on back
     * - media keys and button navigation */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // The first back press only hides a visible panel; with the panel hidden, back
                // goes on to the default handling.
                if (binding.metaInfo.visibility == View.VISIBLE) {
                    binding.metaInfo.visibility = View.GONE
                    binding.btnReturn?.visibility = View.GONE
                    return true
                }
            }
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                // Inverting tbPlay lets its checked-change listener pause or resume playback; the
                // play button is then selected and focused.
                binding.tbPlay.isChecked = !binding.tbPlay.isChecked
                viewModel.currentPage.postValue(1)
                binding.btnPlay.requestFocus()
                return true
            }
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                // Left is handled only in the button row and stops at slot 0; the key is consumed
                // there even when no move happens.
                if (viewModel.pageCount.value != null && viewModel.pageCount.value == 1) {
                    val current = viewModel.currentPage.value
                    if (current != null && current > 0) {
                        viewModel.currentPage.value = current - 1
                    }
                    return true
                }
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (viewModel.pageCount.value != null && viewModel.pageCount.value == 1) {
                    // This path has no check for the last slot, unlike the right-key handling in
                    // dispatchKeyEvent.
                    viewModel.nextPage()
                    return true
                }
            }
            KeyEvent.KEYCODE_MEDIA_REWIND -> {
                val pos = if (useVlc) vlcPlayer?.time ?: 0L else exoPlayer?.currentPosition ?: 0L
                // Same 10-second rewind as the centre key on slot 0, clamped at 0, after which the
                // rewind button is selected and focused.
                val newPos = (pos - 10000).coerceAtLeast(0L)
                if (useVlc) {
                    vlcPlayer?.setTime(newPos)
                } else {
                    exoPlayer?.seekTo(newPos)
                }
                viewModel.currentPage.postValue(0)
                binding.btnFastrewind.requestFocus()
                return true
            }
            KeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> {
                val dur = if (useVlc) vlcPlayer?.length ?: 0L else exoPlayer?.duration ?: 0L
                val pos = if (useVlc) vlcPlayer?.time ?: 0L else exoPlayer?.currentPosition ?: 0L
                // Same 10-second forward as the centre key on slot 2, clamped to the length once
                // it is known.
                val newPos = if (dur > 0) (pos + 10000).coerceAtMost(dur) else pos + 10000
                if (useVlc) {
                    vlcPlayer?.setTime(newPos)
                } else {
                    exoPlayer?.seekTo(newPos)
                }
                viewModel.currentPage.postValue(2)
                binding.btnFastfor.requestFocus()
                return true
            }
            KeyEvent.KEYCODE_MEDIA_PLAY -> {
                // Explicit play and pause set tbPlay to a fixed state instead of inverting it, so
                // repeated presses change nothing.
                binding.tbPlay.isChecked = false
                viewModel.currentPage.postValue(1)
                binding.btnPlay.requestFocus()
                return true
            }
            KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                binding.tbPlay.isChecked = true
                viewModel.currentPage.postValue(1)
                binding.btnPlay.requestFocus()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() { super.onPause()
        // Checking tbPlay pauses the active engine through its listener.
        binding.tbPlay.isChecked = true
        if (streamId != null) {
            val viewModel = getViewModel()
            // The seek bar's 0 to 100 percentage is stored, the same scale that lastPlayed hands
            // back to pendingSeekFraction.
            viewModel.saveProgress(streamId!!, binding.progress.progress.toFloat())
        }
    }
    override fun onDestroy() { super.onDestroy()
        // Both posted tasks are removed so that neither runs against released players or views
        // after destruction.
        handler.removeCallbacks(progressTask)
        handler.removeCallbacks(hideControlsTask)
        if (useVlc) {
            vlcPlayer?.release()
            vlcPlayer?.media?.release()
            vlcPlayer?.vlcVout?.detachViews()
            libVlc?.release()
        } else {
            // ExoPlayer is stopped and released; the player object is not used again after this.
            exoPlayer?.playWhenReady = false
            exoPlayer?.stop()
            exoPlayer?.release()
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Unchecking tbPlay makes its listener resume the playback that onPause paused.
        binding.tbPlay.isChecked = false
    }
}
