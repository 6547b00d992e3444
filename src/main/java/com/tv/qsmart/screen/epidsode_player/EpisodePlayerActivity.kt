/*
 * Reads the season's episodes, the start index and the portal or Xtream details from the intent.
 * It then builds one player, ExoPlayer or libVLC, chosen by the view model's vodPlayer setting;
 * every later call branches on useVlc. Episode changes go through the view model: setting
 * selectedEpisode makes its observer call playEpisode, which saves the old episode's progress and
 * starts the new url. A one-second loop on uiHandler updates the seek bar and time. Progress is
 * saved as a percent on each episode change and on pause, and a resume prompt appears when the
 * saved percent lies strictly between 1 and 99.
 */
package com.tv.qsmart.screen.epidsode_player

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.View
import android.widget.SeekBar
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.net.toUri
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Tracks
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseThemedActivity
import app.episodes.ui.CenterScrollRunnable
import app.episodes.ui.EpisodeFocusChangeListener
import app.episodes.ui.EpisodeListAdapter
import app.episodes.ui.EpisodeSelectHandler
import app.episodes.ui.EpisodesInjector
import app.episodes.ui.OverlayHideRunnable
import app.episodes.ui.PlaybackSubtitleClickListener
import app.episodes.ui.PlaybackToggleCheckedListener
import app.episodes.ui.PlayerEventListener
import app.episodes.ui.PlayerOverlayClickListener
import app.episodes.ui.PlayerSeekBackClickListener
import app.episodes.ui.resolveAndPlayPortal
import app.helper.AppUtils
import app.episode.getEpisodeStreamUrl
import app.helper.DialogHelper
import app.playback.dispatch.PlayerEventRouter
import app.repository.SessionPlayList
import app.series.PortalSeriesRepository
import binding.ActivityEpisodePlayerBinding
import com.tv.qsmart.model.Episode
import com.tv.qsmart.model.StreamType
import com.tv.qsmart.model.PlayList
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.videolan.libvlc.LibVLC
import org.videolan.libvlc.Media
import org.videolan.libvlc.MediaPlayer
import java.util.Locale
import javax.inject.Inject

/**
 * Plays the episodes of one season (Xtream or portal) with ExoPlayer, falling back to libVLC on
 * an HTTP 405, with the episode list over the video.
 */
@androidx.media3.common.util.UnstableApi
class EpisodePlayerActivity : BaseThemedActivity(), GeneratedComponentManager<Any> {
    lateinit var binding: ActivityEpisodePlayerBinding

    /**
     * JvmName keeps this property's getter from clashing on the JVM with the getViewModel()
     * function below.
     */
    @get:JvmName("viewModelProperty")
    val viewModel: EpisodePlayerViewModel by viewModels()

    /**
     * Filled by the injection registered in init, which runs during super.onCreate, before
     * onCreate reads it.
     */
    @Inject
    lateinit var sessionPlayList: SessionPlayList

    var playList: PlayList? = null
    val scope = PortalSeriesRepository()

    var episodes: Array<Episode> = emptyArray()
    var seriesId = 0
    var seasonId = ""
    /**
     * Key for saved progress: either the portal extra or the episode id parsed as Int. When it is
     * null, progress is neither loaded nor saved.
     */
    var streamId: Int? = null
    /**
     * The url last handed to a player, or null before the first playUrl. playEpisode checks it so
     * the intent's portal url is used only once, and the external player needs it.
     */
    var streamUrl: String? = null
    var portalMode = false
    /**
     * Extra request headers parsed from the intent's JSON; ExoPlayer sends them on every request.
     */
    var headers: Map<String, String> = emptyMap()
    val defaultUserAgent = "Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 2 rev: 250 Safari/533.3"
    /**
     * Taken from the header map's User-Agent when present, otherwise the default. Both players use
     * it.
     */
    var userAgent: String = defaultUserAgent

    var exoPlayer: ExoPlayer? = null
    var libVlc: LibVLC? = null
    var vlcPlayer: MediaPlayer? = null
    /**
     * Set once in onCreate, before either player exists. Every playback, seek and position call
     * branches on it.
     */
    var useVlc = false

    /**
     * Gates the one-second update, and playEpisode clears it whenever a new episode starts.
     */
    var progressRunning = false
    /**
     * Zero means the length is unknown. That turns off seeking, the seek bar update, progress
     * saving and the resume prompt.
     */
    var durationSecs = 0L
    var durationText = ""

    /** Saved progress of the playing episode in percent, until the resume prompt has used it. */
    var resumeSpeed: Float? = null

    val uiHandler = Handler(Looper.getMainLooper())

    @Volatile
    private var componentManager: ActivityComponentManager? = null
    /**
     * Ensures the injection runs only once, even if the context listener fires again.
     */
    private var injected = false

    init {
        addOnContextAvailableListener {
            if (!injected) {
                injected = true
                (generatedComponent() as EpisodesInjector).injectEpisodePlayerActivity(this)
            }
        }
    }

    /**
     * Double-checked locking on the volatile field means only one component manager is ever
     * created.
     */
    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(this) {
                if (componentManager == null) componentManager = ActivityComponentManager(this)
            }
        }
        return componentManager!!.generatedComponent()
    }

    /**
     * Hilt's factory wraps the default one so that viewModels() can build the Hilt view model.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    fun getViewModel(): EpisodePlayerViewModel = viewModel

    /**
     * Hides the controls bar and also runs the overlay runnable with 0, the same runnable an
     * episode pick posts.
     */
    private val hideControlsTask = Runnable {
        binding.controlsLayout.visibility = View.GONE
        OverlayHideRunnable(this, 0).run()
    }

    /** Every second: the time label, the seek bar and the saved progress of the playing episode. */
    val progressUpdater: Runnable = object : Runnable {
        override fun run() {
            if (progressRunning) {
                // Both players report milliseconds; with no player yet, the position is 0.
                val position = if (useVlc) vlcPlayer?.time ?: 0L else exoPlayer?.currentPosition ?: 0L
                if (durationSecs > 0) {
                    // The seek bar shows percent of the length: 30 000 ms into a 120 s episode
                    // gives 3 000 000 / 120 000 = 25.
                    binding.seekBar.progress = (100 * position / (durationSecs * 1000)).toInt()
                    binding.tvTime.text = "${AppUtils.formatDuration(position)} / $durationText"
                }
            }
            // Reschedules itself whatever the state, so the loop runs until onDestroy clears the
            // handler.
            uiHandler.postDelayed(this, 1000)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate fires the context listener set up in init, so sessionPlayList is injected
        // before the next lines use it.
        super.onCreate(savedInstanceState)
        binding = ActivityEpisodePlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        playList = sessionPlayList.currentPlayList

        val extras = intent.extras
        // Items that are not Episode are filtered out instead of failing the cast.
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        (extras?.getSerializable("episode") as? Array<*>)?.let { list -> episodes = list.filterIsInstance<Episode>().toTypedArray() }
        // Clamped to the list: with 5 episodes, an index of 9 becomes 4. With no episodes the
        // range is 0..0, and playEpisode then finds nothing to play.
        val index = intent.getIntExtra("episodeIndex", 0).coerceIn(0, (episodes.size - 1).coerceAtLeast(0))
        portalMode = intent.getBooleanExtra("portal_mode", false)
        // Portal and Xtream callers send the series and season under different extra keys.
        seriesId = if (portalMode) intent.getIntExtra("portal_series_id", 0) else intent.getIntExtra("series_id", 0)
        seasonId = (if (portalMode) intent.getStringExtra("portal_season_id") else intent.getStringExtra("season_number")) ?: ""
        // Falls back to the number of episodes passed in.
        viewModel.episodeCount = intent.getIntExtra("total_episodes", episodes.size)
        // Parsed before the player is built, because setupExo and playUrl read headers and
        // userAgent.
        intent.getStringExtra("portal_headers_json")?.let { json ->
            val obj = JSONObject(json)
            headers = obj.keys().asSequence().associateWith { obj.getString(it) }
            userAgent = headers["User-Agent"] ?: defaultUserAgent
        }

        val dm = DisplayMetrics()
        @Suppress("DEPRECATION")
        windowManager.defaultDisplay.getMetrics(dm)
        useVlc = viewModel.vodPlayer == "vlc"
        if (useVlc) setupVlc(dm) else setupExo()

        binding.rvEpisodes.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        val adapter = EpisodeListAdapter(episodes.toList(), EpisodeSelectHandler(this))
        // Marks the starting row before the first play updates the selection again.
        adapter.selectedPosition = index
        binding.rvEpisodes.adapter = adapter
        binding.root.viewTreeObserver.addOnGlobalFocusChangeListener(EpisodeFocusChangeListener(this))

        binding.btnRewind.setOnClickListener(PlayerSeekBackClickListener(this, 1))
        binding.btnPlayPause.setOnClickListener(PlaybackSubtitleClickListener(this, 0))
        binding.tbPlayPause.setOnCheckedChangeListener(PlaybackToggleCheckedListener(this))
        binding.btnForward.setOnClickListener(PlayerOverlayClickListener(this, 2))
        binding.btnAudio.setOnClickListener(PlayerSeekBackClickListener(this, 2))
        binding.btnSubtitle.setOnClickListener(PlaybackSubtitleClickListener(this, 1))
        binding.btnExternal.setOnClickListener(PlayerOverlayClickListener(this, 3))
        binding.btnEpisodes.setOnClickListener(PlayerOverlayClickListener(this, 1))
        binding.btnUp.setOnClickListener(PlayerOverlayClickListener(this, 0))
        binding.btnDown.setOnClickListener(PlayerSeekBackClickListener(this, 0))
        binding.btnBack.setOnClickListener(PlayerSeekBackClickListener(this, 3))
        binding.btnResume.setOnClickListener { answerResume(true) }
        binding.btnStartOver.setOnClickListener { answerResume(false) }
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Seek bar steps are percent, so progress × length in seconds × 10 gives
                // milliseconds: 25 of a 120 s episode is 30 000 ms.
                if (fromUser && durationSecs > 0) seekTo(progress * durationSecs * 10)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) = showControls()
            override fun onStopTrackingTouch(seekBar: SeekBar) = showControls()
        })

        // The saved length is treated as a percent. Values of 1 or less, or 99 or more, leave
        // resumeSpeed null, so no prompt is shown.
        viewModel.lastPlayed.observe(this) { lastPlayed ->
            resumeSpeed = lastPlayed.length.takeIf { it > 1f && it < 99f }
            // Prompts here only when the length is already known.
            if (durationSecs > 0 && resumeSpeed != null) promptResume()
        }
        // Every episode change, including the first, arrives through this observer.
        viewModel.selectedEpisode.observe(this) { position -> playEpisode(position) }
        viewModel.userInteraction.observe(this) { if (it == 1) showControls() }
        viewModel.focusedButton.observe(this) { focusButton(it) }
        viewModel.playbackMode.observe(this) { mode ->
            // An episode picked from the list: the list closes once the new episode starts.
            if (mode == 2) uiHandler.postDelayed(OverlayHideRunnable(this, 0), 1500)
        }

        // Starts the first episode through the observer. LiveData delivers the value once the
        // activity is started, not inside onCreate.
        viewModel.selectedEpisode.value = index
        // Starts the one-second progress loop.
        uiHandler.post(progressUpdater)
        showControls()
    }

    private fun setupExo() {
        // Cross-protocol redirects let a link move between http and https.
        val http = DefaultHttpDataSource.Factory().setUserAgent(userAgent).setAllowCrossProtocolRedirects(true)
            .setDefaultRequestProperties(headers)
        exoPlayer = ExoPlayer.Builder(this).setMediaSourceFactory(DefaultMediaSourceFactory(http)).build()
        exoPlayer?.addListener(PlayerEventListener(this))
        binding.playerView.player = exoPlayer
        binding.playerView.visibility = View.VISIBLE
        binding.surfaceView.visibility = View.GONE
    }

    /** Sets up libVLC drawing on the surface view over the whole screen. */
    fun setupVlc(dm: DisplayMetrics) {
        libVlc = LibVLC(this, AppUtils.vlcOptions)
        vlcPlayer = MediaPlayer(libVlc)
        vlcPlayer?.setEventListener(PlayerEventRouter(5, this))
        binding.playerView.visibility = View.GONE
        binding.surfaceView.visibility = View.VISIBLE
        vlcPlayer?.vlcVout?.setVideoView(binding.surfaceView)
        // The window size comes from the display metrics read in onCreate.
        vlcPlayer?.vlcVout?.setWindowSize(dm.widthPixels, dm.heightPixels)
        // Views are attached only after the video view and window size are set.
        vlcPlayer?.vlcVout?.attachViews()
    }

    /** Plays the episode at [position]: the Xtream stream path, or the portal link made anew. */
    fun playEpisode(position: Int) {
        val episode = episodes.getOrNull(position) ?: return
        // Saves the outgoing episode first, while streamId and durationSecs still belong to it.
        saveProgress()
        // Clears the old episode's resume point so its prompt cannot show for the new episode.
        resumeSpeed = null
        progressRunning = false
        durationSecs = 0L
        binding.tvTitle.text = episode.title
        binding.tvEpisode.text = "S$seasonId E${episode.episode_num}"
        (binding.rvEpisodes.adapter as? EpisodeListAdapter)?.let { adapter ->
            val old = adapter.selectedPosition
            // Both the old and the new row are redrawn so that only one row looks selected.
            adapter.selectedPosition = position
            adapter.notifyItemChanged(old)
            adapter.notifyItemChanged(position)
        }
        if (portalMode) {
            val firstUrl = intent.getStringExtra("portal_final_url")
            // The intent's ready link is used only for the episode the screen opened on, and only
            // before anything has played. Later picks, even of that same episode, resolve a fresh
            // link.
            if (position == intent.getIntExtra("episodeIndex", 0) && firstUrl != null && streamUrl == null) {
                streamId = intent.getIntExtra("stream_id", 0)
                viewModel.loadProgress(streamId!!)
                playUrl(firstUrl)
            } else {
                // Runs in the activity's lifecycle scope, so it is cancelled when the activity is
                // destroyed.
                lifecycleScope.launch { resolveAndPlayPortal(episode, this@EpisodePlayerActivity) }
            }
        } else {
            // Without a current playlist, nothing is played.
            val pl = playList ?: return
            // A non-numeric id gives null, so that episode keeps no progress.
            streamId = episode.id.toIntOrNull()
            streamId?.let { viewModel.loadProgress(it) }
            // Records the series itself as last played, at 0.
            viewModel.markLastPlayed(seriesId, 0f, StreamType.SERIES)
            playUrl(AppUtils.getEpisodeStreamUrl(pl, episode))
        }
    }

    fun playUrl(url: String) {
        streamUrl = url
        binding.errorView.visibility = View.GONE
        if (useVlc) {
            val media = Media(libVlc, url.toUri())
            // Hardware decoding is turned on but not forced.
            media.setHWDecoderEnabled(true, false)
            media.addOption(":http-user-agent=$userAgent")
            vlcPlayer?.media = media
            // The player keeps its own reference to the media, so this reference is released
            // straight away.
            media.release()
            vlcPlayer?.play()
        } else {
            exoPlayer?.setMediaItem(MediaItem.Builder().setUri(Uri.parse(url)).build())
            exoPlayer?.prepare()
            exoPlayer?.playWhenReady = true
        }
        // Unchecked is the playing state; onPause checks the toggle to pause.
        binding.tbPlayPause.isChecked = false
    }

    private fun seekTo(positionMs: Long) {
        // Both players take the position in milliseconds.
        if (useVlc) vlcPlayer?.time = positionMs else exoPlayer?.seekTo(positionMs)
    }

    /** Asks whether to go on from the saved position of the episode. */
    fun promptResume() {
        val percent = resumeSpeed ?: return
        // Turns the saved percent back into a time within the current length.
        binding.tvResume.text = "Resume from ${AppUtils.formatDuration(resumePositionMs(percent, durationSecs))}?"
        binding.resumeLayout.visibility = View.VISIBLE
        binding.btnResume.requestFocus()
    }

    private fun answerResume(resume: Boolean) {
        val percent = resumeSpeed
        // Cleared first so the prompt is answered only once. Start over only hides the prompt and
        // leaves the position where it is.
        resumeSpeed = null
        binding.resumeLayout.visibility = View.GONE
        if (resume && percent != null) seekTo(resumePositionMs(percent, durationSecs))
        binding.btnPlayPause.requestFocus()
    }

    /** Shows the controls and the episode list; they hide again after 10 s without a key. */
    fun showControls() {
        binding.controlsLayout.visibility = View.VISIBLE
        binding.svEpisodes.visibility = View.VISIBLE
        binding.ivEpisodesBackground?.visibility = View.VISIBLE
        binding.ivEpisodesShadow?.visibility = View.VISIBLE
        binding.ivEpisodesArrow?.visibility = View.VISIBLE
        // Removing before posting restarts the 10 s timer on every call instead of stacking
        // several hides.
        uiHandler.removeCallbacks(hideControlsTask)
        uiHandler.postDelayed(hideControlsTask, 10000)
    }

    private fun controlButtons(): List<View> =
        listOf(binding.btnRewind, binding.btnPlayPause, binding.btnForward, binding.btnAudio, binding.btnSubtitle, binding.btnExternal)

    private fun focusButton(index: Int) {
        // The index is clamped to the last of the six buttons, so 9 focuses External; a negative
        // index finds no button.
        controlButtons().getOrNull(index.coerceAtMost(controlButtons().size - 1))?.requestFocus()
    }

    /** Lets the user pick an audio or subtitle track of the ExoPlayer. */
    fun showTrackSelection(type: String) {
        // Track choice works only with ExoPlayer; with libVLC nothing happens.
        val player = exoPlayer ?: return
        val trackType = if (type == "audio") C.TRACK_TYPE_AUDIO else C.TRACK_TYPE_TEXT
        val groups = ArrayList<Pair<Tracks.Group, Int>>()
        // Each track of each matching group becomes one (group, index) entry, in the same order as
        // the names list.
        for (group in player.currentTracks.groups.filter { it.type == trackType }) {
            for (i in 0 until group.length) groups.add(Pair(group, i))
        }
        val names = mutableListOf<String>()
        // Subtitles get an off entry at position 0, which shifts every track name down by one.
        if (trackType == C.TRACK_TYPE_TEXT) names.add("Subtitle Off")
        var selected = 0
        groups.forEachIndexed { i, (group, idx) ->
            val format = group.getTrackFormat(idx)
            // The language code is shown by its locale display name, with any label appended in
            // brackets, such as "(SDH)".
            var name = format.language?.let { Locale(it).displayName } ?: "Unknown"
            if (!format.label.isNullOrEmpty()) name += " (${format.label})"
            names.add(name)
            // With no track selected, 0 stays chosen: the first audio track, or Subtitle Off.
            if (group.isTrackSelected(idx)) selected = if (trackType == C.TRACK_TYPE_TEXT) i + 1 else i
        }
        DialogHelper.showSelectionDialog(this, if (type == "audio") "Audio" else "Subtitles", names, selected,
            TrackSelectionLambda(player, trackType, groups))
    }

    /** Hands the stream to the external player chosen in the settings. */
    fun openExternalPlayer() {
        val url = streamUrl ?: return
        val player = viewModel.externalPlayerUri
        try {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndTypeAndNormalize(url.toUri(), "video/*")
                // A setting that contains vlc opens VLC's video activity directly. Any other
                // non-empty value limits the intent to that package, and an empty value lets the
                // system choose.
                if (player.contains("vlc")) {
                    component = ComponentName("org.videolan.vlc", "org.videolan.vlc.gui.video.VideoPlayerActivity")
                } else if (player.isNotEmpty()) {
                    setPackage(player)
                }
                putExtra("title", binding.tvTitle.text.toString())
            }
            // When no app handles the intent, startActivity throws and the toast is shown.
            startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(this, "No video players found", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            // Back first closes the controls. With the controls already hidden, it falls through
            // to the default handling.
            KeyEvent.KEYCODE_BACK -> if (binding.controlsLayout.visibility == View.VISIBLE) {
                hideControlsTask.run()
                return true
            }
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                // Flipping the toggle lets its listener do the play or pause.
                binding.tbPlayPause.isChecked = !binding.tbPlayPause.isChecked
                return true
            }
            else -> if (binding.controlsLayout.visibility == View.GONE) {
                // A key pressed while the controls are hidden only wakes them and focuses the
                // remembered button (1 by default), and the key is consumed. With the controls
                // shown, the key restarts the timer and goes on to normal handling.
                showControls()
                focusButton(viewModel.focusedButton.value ?: 1)
                return true
            } else showControls()
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun saveProgress() {
        val id = streamId ?: return
        // Uses the same position source as the progress loop.
        val position = if (useVlc) vlcPlayer?.time ?: 0L else exoPlayer?.currentPosition ?: 0L
        // Nothing is saved while the length is unknown.
        if (durationSecs > 0) viewModel.markLastPlayed(id, progressPercent(position, durationSecs))
    }

    override fun onPause() {
        super.onPause()
        // Checking the toggle pauses playback before the position is saved.
        binding.tbPlayPause.isChecked = true
        saveProgress()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the progress loop and any pending hide or overlay tasks.
        uiHandler.removeCallbacksAndMessages(null)
        exoPlayer?.release()
        // libVLC views are detached before the player is released, and LibVLC itself is released
        // last.
        vlcPlayer?.vlcVout?.detachViews()
        vlcPlayer?.release()
        libVlc?.release()
    }

    /**
     * progressPercent clamps to 0..100, so a position past the end gives 100, and an unknown
     * length gives 0 instead of dividing by zero. resumePositionMs drops fractions of a
     * millisecond through toLong.
     */
    companion object {
        /** Scrolls the row at [position] to the middle of the episode list. */
        fun scrollToCenter(recyclerView: RecyclerView, position: Int) {
            val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
            // Posted so that it runs after the list has laid out; a list without a
            // LinearLayoutManager is left alone.
            recyclerView.post(CenterScrollRunnable(recyclerView, layoutManager, position, 0))
        }

        /** Percent of [durationSecs] that [positionMs] reaches: 30 000 ms of 120 s is 25. */
        fun progressPercent(positionMs: Long, durationSecs: Long): Float =
            if (durationSecs <= 0) 0f else (positionMs * 100f / (durationSecs * 1000f)).coerceIn(0f, 100f)

        /** The position that [percent] of [durationSecs] stands for: 25 of 120 s is 30 000 ms. */
        fun resumePositionMs(percent: Float, durationSecs: Long): Long = (percent / 100f * durationSecs * 1000f).toLong()
    }
}
