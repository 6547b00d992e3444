/*
 * Plays a list of live channels full screen with one of three engines picked from a stored
 * setting: LibVLC, IjkMediaPlayer or Media3 ExoPlayer. onCreate builds the chosen engine, reads
 * the playlist and channel array, and observes the view model's selected index and guide state to
 * fill the overlay. A channel change goes through onKeyDown, which stops the player, moves
 * selectedIndex and posts a delayed task. playStream and retryStream turn a stream id into a URL,
 * either from the portal command or from the playlist, and hand it to the engine. useVlc and
 * useIjk decide which player field most methods touch; onPause releases the players and onRestart
 * rebuilds them when wasPaused is set.
 */
package com.tv.qsmart.screen.fullvideo

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.util.DisplayMetrics
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.extractor.DefaultExtractorsFactory
import com.stb.qsmart.R
import com.tv.qsmart.model.EpgData
import com.tv.qsmart.model.LiveStream
import com.tv.qsmart.model.PlayList
import com.tv.qsmart.network.ResponseState
import com.tv.qsmart.screen.tortania.TortaNiaActivity
import binding.EpisodePlayerBinding
import app.tasks.PinTextWatcher
import app.helper.AppUtils
import app.portal.PortalUtils
import app.repository.SessionPlayList
import epg.EpgDialog
import app.dialog.EpgInfoListener
import app.epg.EpgBaseActivity
import app.epg.StartPlaybackContinuation
import app.epg.PlayerEventListener
import app.epg.GestureTouchListener
import app.epg.ControlsRunnable
import app.epg.DismissListener
import app.playback.dispatch.PlayerEventRouter
import app.playback.dispatch.DispatchListener
import app.tortania.PlayListIntents
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import dagger.hilt.android.AndroidEntryPoint
import org.videolan.libvlc.LibVLC
import org.videolan.libvlc.MediaPlayer
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer
import tv.danmaku.ijk.media.player.MediaInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@AndroidEntryPoint
@UnstableApi
class FullScreenVideoActivity : EpgBaseActivity(), EpgInfoListener, SurfaceHolder.Callback {

    lateinit var binding: EpisodePlayerBinding
    var playList: PlayList? = null
    var streams: Array<LiveStream>? = null
    var vlcLibrary: LibVLC? = null
    var vlcPlayer: MediaPlayer? = null
    var exoPlayer: ExoPlayer? = null
    var useVlc: Boolean = false
    /**
     * URL that startIjkPlayback held back because the surface was invalid or had no size;
     * surfaceChanged and onRestart start it later.
     */
    private var pendingUrl: String? = null
    /**
     * Filled by onRestart's first layout pass; once both are known, later restarts attach the VLC
     * output with them at once instead of waiting for layout.
     */
    private var surfaceWidth: Int? = null
    private var surfaceHeight: Int? = null
    /**
     * Set at the end of onPause; onRestart rebuilds players only while it is true, then clears it.
     */
    private var wasPaused: Boolean = false
    /**
     * Reset to 0 when Ijk rendering starts and on every channel key.
     */
    var retryCount: Int = 0
    var playbackReady: Boolean = false
    var useIjk: Boolean = false
    var ijkPlayer: IjkMediaPlayer? = null
    /**
     * While true, the selected-index observer skips showing the controls overlay; retryStream sets
     * it and rendering start or a channel key clears it.
     */
    var retrying: Boolean = false
    /**
     * Carries delayed restarts posted by restartStream; channel keys, onPause and onDestroy clear
     * all its callbacks, so a pending restart is dropped then.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    var needsReload: Boolean = true
    val retryDelayMs: Int = 200
    var fromPortal: Boolean = false
    /**
     * Read in onCreate as the fallback playlist and for the profile icon; being lateinit, it must
     * be assigned before onCreate reaches it.
     */
    lateinit var sessionPlayList: SessionPlayList
    var lastUpdateMillis: Long = 0L
    private val viewModelLazy = viewModels<FullScreenViewModel>()
    val viewModel: FullScreenViewModel
        get() = viewModelLazy.value

    /**
     * Holds only the delayed channel-switch task, so a new key press can remove the previous one
     * before posting its own.
     */
    private val channelHandler = Handler(Looper.getMainLooper())
    private var channelSwitchTask: ControlsRunnable? = null
    val delayHandler = Handler(Looper.getMainLooper())
    /**
     * Posted on metaInfo 3000 ms after the overlay is shown.
     */
    private val hideControlsTask = ControlsRunnable(this, 0)


    /**
     * Attached to the VLC media player by setupPlayerListeners.
     */
    val vlcEventListener = PlayerEventRouter(6, this)


    /**
     * Cuts a guide time to hour and minute: text after the first "T", or else after the first
     * space, is kept, and its first two colon fields are joined. For example "x 18:30:00" gives
     * "18:30". Null, blank or colon-free input gives "00:00".
     */
    fun formatEpgTime(time: String?): String {
        if (time.isNullOrBlank()) return "00:00"

        var value = time.trim()
        if (value.contains("T")) {
            value = value.substringAfter("T")
        } else if (value.contains(" ")) {
            value = value.substringAfter(" ")
        }

        val parts = value.trim().split(":")
        if (parts.size >= 2) {
            val hour = parts[0].trim()
            val minute = parts[1].trim()
            return "$hour:$minute"
        }

        return "00:00"
    }

    /**
     * Clears playbackReady and releases the VLC media player, then, if the LibVLC instance exists
     * and is not released, posts a PinTextWatcher built with the URL to the main looper after 500
     * ms. With no library it returns without posting.
     */
    fun restartStream(url: String) {
        playbackReady = false

        stopVlcPlayer()

        val vlcLibrary = vlcLibrary ?: return
        if (!vlcLibrary.isReleased) {
            mainHandler.postDelayed(PinTextWatcher(this, 14, url), 500L)
        }
    }

    /**
     * Routes one URL to the active engine: VLC goes through restartStream on the IO dispatcher,
     * Ijk gets a fresh player and starts on Main, and ExoPlayer replaces its item, prepares and
     * plays on Main. A null exoPlayer makes the last case do nothing.
     */
    suspend fun playUrl(url: String) {
        if (useVlc) {
            withContext(Dispatchers.IO) {
                restartStream(url)
            }
        } else if (useIjk) {
            withContext(Dispatchers.Main) {
                recreateIjkPlayer()
                startIjkPlayback(url)
            }
        } else {
            withContext(Dispatchers.Main) {
                exoPlayer?.let { player ->
                    val item = MediaItem.fromUri(Uri.parse(url))
                    player.setMediaItem(item)
                    player.prepare()
                    player.play()
                }
            }
        }
    }

    /**
     * Shows the CC badge only when Ijk reports a timed-text track. With no Ijk player or no track
     * info the badge is left as it is; any exception hides it.
     */
    fun updateSubtitleIndicator() {
        try {
            val player = ijkPlayer ?: return
            val trackInfo = player.getTrackInfo() ?: return

            // track type 3: timed text
            val subtitleExists = trackInfo.any { it.trackType == 3 }

            binding.tvCCBadge.visibility = if (subtitleExists) View.VISIBLE else View.GONE
        } catch (e: Exception) {
            binding.tvCCBadge.visibility = View.GONE
        }
    }


    /**
     * Each step is skipped when vlcPlayer is null; an exception is swallowed, and if it comes
     * before the last step the field keeps the old player.
     */
    fun stopVlcPlayer() {
        try {
            vlcPlayer?.stop()
            vlcPlayer?.getVLCVout()?.detachViews()
            vlcPlayer?.release()
            vlcPlayer = null
        } catch (e: Exception) {}
    }


    /**
     * Listeners and the display are cleared on the old instance before stop and release, so its
     * late callbacks cannot change the screen's state after the new player takes over.
     */
    fun recreateIjkPlayer() {
        ijkPlayer?.apply {
            setOnErrorListener(null)
            setOnPreparedListener(null)
            setOnVideoSizeChangedListener(null)
            setOnInfoListener(null)
            setDisplay(null)
            try { stop() } catch (e: Exception) {}
            try { release() } catch (e: Exception) {}
        }
        ijkPlayer = null
        // The new player draws on the current surface holder; if the surface does not exist yet,
        // surfaceCreated binds it again.
        ijkPlayer = IjkMediaPlayer().apply {
            setDisplay(binding.surfaceView.holder)
            // Video height becomes a quality label, e.g. 1080 gives "FHD"; a zero height gives
            // null and leaves the label unchanged.
            setOnVideoSizeChangedListener { _, _, height, _, _ -> resolutionLabel(height)?.let { binding.tvResolution.text = it; binding.tvResolution.visibility = View.VISIBLE } }
            setOnInfoListener(object : IMediaPlayer.OnInfoListener {
                override fun onInfo(mp: IMediaPlayer?, what: Int, extra: Int): Boolean {
                    when (what) {
                        // Rendering start marks the stream as playing: codec and CC labels are
                        // refreshed, the error text hidden and the retry state cleared.
                        IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 10003 -> {
                            updateAudioCodecLabel()
                            updateSubtitleIndicator()
                            setErrorMessage(null, false)
                            playbackReady = true
                            retrying = false
                            retryCount = 0
                        }
                    }
                    // Returns true for every info code, handled or not.
                    return true
                }
            })
            setOnPreparedListener { updateAudioCodecLabel(); updateSubtitleIndicator() }
            setOnErrorListener(DispatchListener(6, this@FullScreenVideoActivity))
        }
    }

    /**
     * Stops the active engine and clears overlay labels and errors before the new URL is known, so
     * stale resolution or codec badges never show over the next channel.
     */
    fun playStream(streamId: String?) {
        needsReload = true
        playbackReady = false
        if (useVlc) {
            vlcPlayer?.stop()
        } else {
            exoPlayer?.stop()
            exoPlayer?.clearMediaItems()
        }
        binding.tvResolution.visibility = View.GONE
        binding.tvCCBadge.visibility = View.GONE
        playbackReady = false
        setErrorMessage(null, false)
        binding.playError.visibility = View.GONE

        var streamUrl: String? = null
        // Portal channels carry a Base64 command in cmd; the stream is matched by id, and an
        // unknown id gives an empty command.
        if (fromPortal) {
            val selectedStream = streams?.find { it.stream_id == streamId }
            val cmd = selectedStream?.cmd ?: ""
            val decodedUrl = PortalUtils.decodeBase64(cmd)

            if ((decodedUrl.isNullOrBlank() || decodedUrl.contains("localhost", ignoreCase = true) || decodedUrl.contains("127.0.0.1"))
                && decodedUrl != null
                && (decodedUrl.contains("localhost") || cmd.startsWith("ffmpeg") || cmd.startsWith("auto"))
            ) {
                val list = playList
                if (list != null) {
                    lifecycleScope.launch {
                        retryStream(list, cmd)
                    }
                    return
                }
                setErrorMessage("Error: Playlist not found.", true)
            } else {
                streamUrl = decodedUrl
            }
        } else {
            val currentPlaylist = playList ?: run {
                setErrorMessage("Error: Playlist not found. Please try logging in again.", true)
                return
            }
            // Non-portal URLs come from the playlist, the stream id and the stored format (default
            // "ts"); streamId must be non-null here or the call throws.
            streamUrl = AppUtils.getLiveStreamUrl(currentPlaylist, streamId!!, viewModel.streamFormat ?: "ts")
        }

        if (!streamUrl.isNullOrBlank()) {
            lifecycleScope.launch {
                playUrl(streamUrl!!)
            }
        } else {
            setErrorMessage("Stream is currently unavailable.", true)
        }
    }

    /**
     * Replays the channel at selectedIndex (0 when unset) after fully stopping the current engine;
     * an index outside streams throws.
     */
    fun retryStream() {
        retrying = true
        playbackReady = false
        stopCurrentPlayer()
        val streamId = streams?.get(viewModel.selectedIndex.value ?: 0)?.stream_id ?: return

        if (fromPortal) {
            val selectedStream = streams?.find { it.stream_id == streamId }
            val cmd = selectedStream?.cmd ?: ""
            val url = PortalUtils.decodeBase64(cmd)

            // A usable decoded URL that is not local is played directly with no resolver call.
            if (!url.isNullOrBlank() && !url.contains("localhost", ignoreCase = true) && !url.contains("127.0.0.1")) {
                if (useVlc) {
                    lifecycleScope.launch(Dispatchers.IO) {
                        restartStream(url)
                    }
                } else if (useIjk) {
                    lifecycleScope.launch(Dispatchers.Main) {
                        recreateIjkPlayer()
                        startIjkPlayback(url)
                    }
                } else {
                    lifecycleScope.launch(Dispatchers.Main) {
                        exoPlayer?.let { player ->
                            val item = MediaItem.fromUri(Uri.parse(url))
                            player.setMediaItem(item)
                            player.prepare()
                            player.play()
                        }
                    }
                }
                return
            }

            // Same rule as playStream for local or prefixed commands: a new link is resolved from
            // the playlist, and a null playlist ends the retry.
            if (url != null && (url.contains("localhost") || cmd.startsWith("ffmpeg") || cmd.startsWith("auto"))) {
                val list = playList ?: return
                lifecycleScope.launch {
                    retryStream(list, cmd)
                }
            } else {
                // Anything else non-null, blank included, is handed to the engine unchanged.
                if (url == null) return
                if (useVlc) {
                    lifecycleScope.launch(Dispatchers.IO) {
                        restartStream(url)
                    }
                } else if (useIjk) {
                    lifecycleScope.launch(Dispatchers.Main) {
                        recreateIjkPlayer()
                        startIjkPlayback(url)
                    }
                } else {
                    lifecycleScope.launch(Dispatchers.Main) {
                        exoPlayer?.let { player ->
                            val item = MediaItem.fromUri(Uri.parse(url))
                            player.setMediaItem(item)
                            player.prepare()
                            player.play()
                        }
                    }
                }
            }
        } else {
            // Non-portal retries rebuild the URL from the playlist; a null playlist or URL ends
            // the retry silently.
            val list = playList ?: return
            val url = AppUtils.getLiveStreamUrl(list, streamId, viewModel.streamFormat ?: "ts") ?: return
            if (useVlc) {
                lifecycleScope.launch(Dispatchers.IO) {
                    restartStream(url)
                }
            } else if (useIjk) {
                lifecycleScope.launch(Dispatchers.Main) {
                    recreateIjkPlayer()
                    startIjkPlayback(url)
                }
            } else {
                lifecycleScope.launch(Dispatchers.Main) {
                    exoPlayer?.let { player ->
                        val item = MediaItem.fromUri(Uri.parse(url))
                        player.setMediaItem(item)
                        player.prepare()
                        player.play()
                    }
                }
            }
        }
    }


     suspend fun retryStream(channel: PlayList, existingUrl: String) {
        val formattedUrl = existingUrl.replace("\\/", "/")
        val freshUrl = viewModel.epgRepository.resolveCreateLink(this, channel, formattedUrl) ?: return
        val resolvedUrl = freshUrl.replace("\\/", "/")

        when {
            useVlc -> {
                this.lifecycleScope.launch(Dispatchers.IO) {
                    StartPlaybackContinuation(resolvedUrl, this@FullScreenVideoActivity)()
                }
            }
            useIjk -> {
                lifecycleScope.launch(Dispatchers.Main) {
                    recreateIjkPlayer()
                    startIjkPlayback(resolvedUrl)
                }
            }
            else -> {
                withContext(Dispatchers.Main) {
                    exoPlayer?.apply {
                        setMediaItem(MediaItem.fromUri(Uri.parse(resolvedUrl)))
                        prepare()
                        play()
                    }
                }
            }
        }
    }

    /**
     * Removing the pending hide first restarts the timer, so repeated calls keep the overlay up
     * until 3 s after the last one.
     */
    fun showControlsTemporarily() {
        binding.metaInfo.visibility = View.VISIBLE
        binding.btnBackMobile?.visibility = View.VISIBLE
        binding.btnPrevChannel?.visibility = View.VISIBLE
        binding.btnNextChannel?.visibility = View.VISIBLE

        binding.metaInfo.removeCallbacks(hideControlsTask)
        binding.metaInfo.postDelayed(hideControlsTask, 3000L)
    }

    /**
     * Needs a valid surface with non-zero size; otherwise the URL is parked in pendingUrl and the
     * method returns, to be retried from the surface callbacks or onRestart.
     */
    fun startIjkPlayback(url: String) {
        val surface = binding.surfaceView.holder.surface
        val w = binding.surfaceView.width
        val h = binding.surfaceView.height

        if (!surface.isValid || w == 0 || h == 0) {
            pendingUrl = url
            return
        }
        pendingUrl = null
        // With no Ijk player the call ends here, and pendingUrl is already cleared.
        val player = ijkPlayer ?: return
        try {
            // The same user agent is sent both as an HTTP header and as a format option; all
            // options are set before prepareAsync starts opening the stream.
            val headers = HashMap<String, String>().apply {
                put("User-Agent", "Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG254")
                put("Connection", "keep-alive")
            }
            player.setDataSource(url, headers)
            ijkPlayer?.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "user_agent", "Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG254")
            ijkPlayer?.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "timeout", 20000000L)
            ijkPlayer?.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1L)
            ijkPlayer?.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-keep-alive", 1L)
            ijkPlayer?.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1L)
            ijkPlayer?.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_timeout", -1L)
            ijkPlayer?.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "flush_packets", 1L)
            ijkPlayer?.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "render-wait-start", 1L)
            ijkPlayer?.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1L)
            ijkPlayer?.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1L)
            ijkPlayer?.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1L)
            ijkPlayer?.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1L)
            ijkPlayer?.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1L)
            ijkPlayer?.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-hevc", 1L)
            ijkPlayer?.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "infbuf", 1L)

            player.prepareAsync()
        } catch (e: Exception) {
            binding.playError.text = "Player Error: ${e.message}"
            binding.playError.visibility = View.VISIBLE
        }
    }

    /**
     * VLC and ExoPlayer are only stopped and kept for reuse, while Ijk is released and nulled, so
     * the next Ijk start must go through recreateIjkPlayer, as playUrl and retryStream do. Errors
     * are swallowed.
     */
    fun stopCurrentPlayer() {
        try {
            when {
                useVlc -> vlcPlayer?.stop()
                useIjk -> {
                    ijkPlayer?.setDisplay(null)
                    ijkPlayer?.stop()
                    ijkPlayer?.release()
                    ijkPlayer = null
                }
                else -> exoPlayer?.stop()
            }
        } catch (e: Exception) {}
    }

    /**
     * Takes the label from the decoder name first, the first matching check in order winning. If
     * that yields nothing, only the first audio track's inline description is tried, and the loop
     * stops there even without a match. An empty result hides the label.
     */
    fun updateAudioCodecLabel() {
        val player = ijkPlayer ?: return
        var label = ""
        val mediaInfo: MediaInfo? = player.getMediaInfo()
        if (mediaInfo != null) {
            val decoder = mediaInfo.mAudioDecoder
            if (!decoder.isNullOrEmpty()) {
                val dec = decoder.lowercase()
                label = when {
                    dec.contains("ac3") -> "DD"
                    dec.contains("ec3") -> "DD+"
                    dec.contains("aac") -> "AAC"
                    dec.contains("mp3") -> "MP3"
                    dec.contains("mpeg") -> "MP2"
                    dec.contains("opus") -> "Opus"
                    else -> ""
                }
            }
        }
        if (label.isEmpty()) {
            val trackInfo = player.getTrackInfo()
            if (trackInfo != null) {
                for (track in trackInfo) {
                    // track type 2: audio
                    if (track.trackType == 2) {
                        val info = track.infoInline.lowercase()
                        label = when {
                            info.contains("aac") -> "AAC"
                            info.contains("ac3") -> "DD"
                            info.contains("mp3") -> "MP3"
                            else -> ""
                        }
                        break
                    }
                }
            }
        }
        if (label.isNotEmpty()) {
            binding.tvAudioCodec.text = label
            binding.tvAudioCodec.visibility = View.VISIBLE
        } else {
            binding.tvAudioCodec.visibility = View.GONE
        }
    }

    /**
     * When hiding, msg is ignored and the old text stays in the view.
     */
    fun setErrorMessage(msg: String?, show: Boolean) {
        if (show) {
            binding.playError.text = msg
            binding.playError.visibility = View.VISIBLE
        } else {
            binding.playError.visibility = View.GONE
        }
    }



    /**
     * Opens TortaNiaActivity with the chosen programme, the current stream, the portal flag and
     * the playlist; nothing happens while streams is null, and selectedIndex must hold a value.
     */
    override fun onEpgSelected(epgData: EpgData) {
        streams?.let { streams ->
            startActivity(Intent(this, TortaNiaActivity::class.java).apply {
                putExtra("epgData", epgData)
                putExtra("seriesStream", streams[viewModel.selectedIndex.value!!])
                putExtra("fromPortal", fromPortal)
                putExtra("playList", playList)
            })
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = EpisodePlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        fromPortal = intent?.getBooleanExtra("fromPortal", false) ?: false

        // A single tap toggles the overlay. A fling with more than 100 px of horizontal travel and
        // more than 100 px/s is replayed as a key: rightward as DPAD_UP (previous channel),
        // leftward as DPAD_DOWN (next).
        val gestureDetector = GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                if (binding.metaInfo.visibility == View.VISIBLE) {
                    binding.metaInfo.visibility = View.GONE
                    binding.btnBackMobile?.visibility = View.GONE
                    binding.btnPrevChannel?.visibility = View.GONE
                    binding.btnNextChannel?.visibility = View.GONE
                    binding.metaInfo.removeCallbacks(hideControlsTask)
                } else {
                    showControlsTemporarily()
                }
                return true
            }

            override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                e1 ?: return false
                val diffX = e2.x - e1.x
                if (Math.abs(diffX) > 100 && Math.abs(velocityX) > 100) {
                    if (diffX > 0) {
                        onKeyDown(KeyEvent.KEYCODE_DPAD_UP, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP))
                    } else {
                        onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN))
                    }
                    return true
                }
                return false
            }
        })

        binding.root.setOnTouchListener(GestureTouchListener(gestureDetector))

        binding.btnBackMobile?.setOnClickListener { onBackPressed() }
        binding.btnPrevChannel?.setOnClickListener { onKeyDown(KeyEvent.KEYCODE_DPAD_UP, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP)) }
        binding.btnNextChannel?.setOnClickListener { onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)) }

        // The preference defaults to "ijk", so an unset value picks the Ijk engine and any value
        // other than "vlc" or "ijk" picks ExoPlayer.
        useVlc = viewModel.livePlayer == "vlc"
        useIjk = viewModel.livePlayer == "ijk"

        // API 33 and later reads the playlist through PlayListIntents, older versions through the
        // deprecated serializable extra; an exception or a null result falls back to the session's
        // current playlist.
        playList = try {
            if (Build.VERSION.SDK_INT >= 33) {
                PlayListIntents.get(intent)
            } else {
                @Suppress("DEPRECATION") intent.getSerializableExtra("playList") as? PlayList
            }
        } catch (e: Exception) { null } ?: sessionPlayList.currentPlayList

        playList?.let { play ->
            binding.tvProfileName.text = play.nick

            val logos = listOf(
                R.drawable.icon_user,
                R.drawable.icon_user1,
                R.drawable.icon_user2,
                R.drawable.icon_user3,
                R.drawable.icon_user4
            )
            // The icon follows the playlist's position among saved playlists: position 7 gives 7 %
            // 5 = 2, icon_user2, and a missing match (-1) or a null list gives icon_user.
            val index = sessionPlayList.playLists?.indexOfFirst {
                it.url == play.url && it.nick == play.nick
            } ?: 0

            binding.ivProfileIcon.setImageResource(logos[index.coerceAtLeast(0) % logos.size])
            binding.ivProfileIcon.visibility = View.VISIBLE
        }

        // Screen size in pixels, used only as the initial VLC window size.
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        if (useVlc) {
            binding.surfaceView.visibility = View.VISIBLE
            binding.playerView.visibility = View.GONE
            vlcLibrary = LibVLC(this, AppUtils.vlcOptions)
            val media = MediaPlayer(vlcLibrary).also { vlcPlayer = it }
            media.getVLCVout()?.apply {
                setWindowSize(metrics.widthPixels, metrics.heightPixels)
                setVideoView(binding.surfaceView)
                attachViews()
            }
        } else if (useIjk) {
            binding.surfaceView.visibility = View.VISIBLE
            binding.playerView.visibility = View.GONE
            // Ijk playback waits for the surface callbacks registered here.
            binding.surfaceView.holder.addCallback(this)
            recreateIjkPlayer()
        } else {
            binding.surfaceView.visibility = View.GONE
            binding.playerView.visibility = View.VISIBLE
            exoPlayer = buildExoPlayer()
        }
        setupPlayerListeners()
        intent.extras?.apply {
            // Channels come from the intent extra, else from the companion field, else an empty
            // array; counter becomes the highest valid index, -1 for an empty list.
            streams = getSerializable("streamList") as? Array<LiveStream> ?: streamList ?: emptyArray()
            streams?.let { viewModel.counter = it.size - 1 }
            viewModel.selectedIndex.value = getInt("streamIndex")
        }
        // Runs on every index change, keys included, and resets guide text and progress to
        // placeholders until epgData arrives. The stream is read at the index without a bounds
        // check.
        viewModel.selectedIndex.observe(this) { index ->
            retrying = false
            streams?.let { streams ->
                val stream = streams[index]
                // tv_archive counts as archived when it equals 1 or its text is "1".
                if (stream.tv_archive == 1 || stream.tv_archive?.toString() == "1") {
                    binding.archived.visibility = View.VISIBLE
                    binding.okButton.visibility = View.VISIBLE
                } else {
                    binding.archived.visibility = View.GONE
                    binding.okButton.visibility = View.GONE
                }
                binding.tvTimer.text = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Calendar.getInstance().time)
                binding.tvChannelName.text = stream.name
                if (!retrying) {
                    showControlsTemporarily()
                }
                binding.tvTitle.text = "..."
                binding.epgStartTime.text = "00:00 - 00:00"
                binding.progress.progress = 0
            }
        }
        viewModel.epgData.observe(this) { state ->
            if (state is ResponseState.Success) {
                val epg = state.response as EpgData
                // Portal titles are Base64-decoded with the platform decoder, other titles with
                // AppUtils; a decoding failure shows the raw title.
                val title = if (fromPortal) {
                    try {
                        String(Base64.decode(epg.title ?: "", Base64.DEFAULT))
                    } catch (e: Exception) {
                        epg.title ?: ""
                    }
                } else {
                    try {
                        AppUtils.decodeBase64(epg.title!!)
                    } catch (e: Exception) {
                        epg.title
                    }
                }
                binding.tvTitle.text = title

                val start: String
                val end: String
                if (fromPortal) {
                    start = formatEpgTime(epg.start)
                    end = formatEpgTime(epg.end)
                    // Timestamps are epoch-second strings; when either is missing or unparsable,
                    // start and end are parsed as local "yyyy-MM-dd HH:mm:ss" times and divided by
                    // 1000.
                    var startTs = epg.start_timestamp?.toLongOrNull() ?: 0L
                    var stopTs = epg.stop_timestamp?.toLongOrNull() ?: 0L
                    if (startTs == 0L || stopTs == 0L) {
                        try {
                            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                            startTs = (format.parse(epg.start ?: "")?.time ?: 0L) / 1000
                            stopTs = (format.parse(epg.end ?: "")?.time ?: 0L) / 1000
                        } catch (e: Exception) {}
                    }
                    val now = System.currentTimeMillis() / 1000
                    if (startTs > 0L && stopTs > startTs && startTs <= now && now <= stopTs) {
                        // Progress is the elapsed share of the programme: start 1000, stop 4600
                        // and now 2800 give 1800 / 3600 * 100 = 50. Outside the window, or with
                        // bad timestamps, it is 0.
                        val percent = ((now - startTs).toDouble() / (stopTs - startTs) * 100).toInt()
                        binding.progress.progress = percent.coerceAtMost(100)
                    } else {
                        binding.progress.progress = 0
                    }
                } else {
                    // Keeps the second space-separated field minus its last ":"-part, e.g. "x
                    // 18:30:00" gives "18:30".
                    start = epg.start?.split(" ")?.getOrNull(1)?.substringBeforeLast(":") ?: "00:00"
                    end = epg.end?.split(" ")?.getOrNull(1)?.substringBeforeLast(":") ?: "00:00"
                    var startTs = epg.start_timestamp?.toLongOrNull() ?: 0L
                    var stopTs = epg.stop_timestamp?.toLongOrNull() ?: 0L
                    if (startTs == 0L || stopTs == 0L) {
                        startTs = epg.start?.let { AppUtils.parseToEpochSecond(it) } ?: 0L
                        stopTs = epg.end?.let { AppUtils.parseToEpochSecond(it) } ?: 0L
                    }
                    // The EPG_TIME setting is an hour offset: "2" adds 7200 s to every non-zero
                    // timestamp, and non-numeric text counts as 0.
                    val offset = ((viewModel.epgTime ?: "0").toIntOrNull() ?: 0) * 3600
                    if (startTs != 0L) {
                        startTs += offset.toLong()
                    }
                    if (stopTs != 0L) {
                        stopTs += offset.toLong()
                    }
                    val now = System.currentTimeMillis() / 1000
                    if (startTs > 0L && stopTs > startTs && startTs <= now && now <= stopTs) {
                        val percent = ((now - startTs).toDouble() / (stopTs - startTs) * 100).toInt()
                        binding.progress.progress = percent.coerceAtMost(100)
                    } else {
                        binding.progress.progress = 0
                    }
                }
                binding.epgStartTime.text = "$start - $end"
                binding.guide.visibility = View.GONE
            } else if (state is ResponseState.Error) {
                binding.tvTitle.text = "No Information"
                binding.progress.progress = 0
                binding.epgStartTime.text = "00:00 - 00:00"
                binding.guide.visibility = View.GONE
            }
        }
        // Posts the same kind of task that a channel switch posts after its delay.
        mainHandler.post(ControlsRunnable(this, 1))
    }

    /** The ExoPlayer of this screen, with its renderers and HTTP settings. */
    private fun buildExoPlayer(): ExoPlayer {
        // Extension renderers are preferred when present, with platform ones still available.
        val renderersFactory = DefaultRenderersFactory(applicationContext).setExtensionRendererMode(
            DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
        )
        // Every HTTP load of this player uses this factory, so the fixed user agent and 5 s
        // connect and read timeouts apply to all streams.
        val dataSourceFactory = DefaultHttpDataSource.Factory()
            .setUserAgent("Vistaplay-player/1.0 (Linux; Android 12) ExoPlayerLib/2.14.1")
            .setConnectTimeoutMs(5000)
            .setReadTimeoutMs(5000)
        val extractorsFactory = DefaultExtractorsFactory().setTsExtractorFlags(17)
        return ExoPlayer.Builder(this, renderersFactory)
            .setMediaSourceFactory(DefaultMediaSourceFactory(dataSourceFactory))
            .build()
    }

    /**
     * Ijk gets its listeners inside recreateIjkPlayer, so it needs nothing here; onRestart calls
     * this after building each new player, giving each instance one listener.
     */
    private fun setupPlayerListeners() {
        when {
            useVlc -> vlcPlayer?.setEventListener(vlcEventListener)

            !useIjk -> exoPlayer?.addListener(PlayerEventListener(this))
        }
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // Back only hides the info panel when it is showing; otherwise the default back
                // handling runs.
                if (binding.metaInfo.visibility == View.VISIBLE) {
                    binding.metaInfo.visibility = View.GONE
                    return true
                }
            }

            // A channel key resets retry and ready state and clears every handler, which drops
            // pending restarts and earlier switch tasks, then stops the current player before
            // moving the index.
            KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN -> {
                retrying = false
                needsReload = true
                playbackReady = false
                retryCount = 0
                delayHandler.removeCallbacksAndMessages(null)
                mainHandler.removeCallbacksAndMessages(null)
                setErrorMessage(null, false)

                binding.playError.visibility = View.GONE
                stopCurrentPlayer()
                channelSwitchTask?.let { channelHandler.removeCallbacks(it) }

                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    val currentIndex = viewModel.selectedIndex.value
                    // Up moves to the previous channel and down to the next, bounded by 0 and
                    // counter with no wrap; at either end the index stays and the task is still
                    // posted.
                    if (currentIndex != null && currentIndex > 0) {
                        viewModel.selectedIndex.value = currentIndex - 1
                    }
                } else {
                    val currentIndex = viewModel.selectedIndex.value
                    if (currentIndex != null && viewModel.counter > currentIndex) {
                        viewModel.selectedIndex.value = currentIndex + 1
                    }
                }

                // The switch task waits 400 ms and any earlier one was removed above, so rapid
                // presses end in one task for the last channel.
                channelSwitchTask = ControlsRunnable(this, 1)
                channelHandler.postDelayed(channelSwitchTask!!, 400)
                return true
            }

            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                viewModel.selectedIndex.value?.let { index ->
                    viewModel.epgArchives.value = ResponseState.Loading

                    val dialog: Dialog = EpgDialog(this, viewModel, index, sessionPlayList, this, fromPortal)
                    dialog.setOnDismissListener(DismissListener(this, index))
                    dialog.show()
                }
                return true
            }
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        super.onRestart()
        // Runs only after onPause has released the players: the active engine is rebuilt, the
        // stream list is read again from the intent and the current index is kept.
        if (wasPaused) {
            val metrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(metrics)
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

            if (useVlc) {
                if (vlcLibrary == null) vlcLibrary = LibVLC(this, AppUtils.vlcOptions)
                binding.surfaceView.visibility = View.VISIBLE
                binding.playerView.visibility = View.GONE
                vlcPlayer = MediaPlayer(vlcLibrary)
                setupPlayerListeners()
                val vout = vlcPlayer?.getVLCVout()
                // With a known size the VLC output is attached at once, unless views are already
                // attached; otherwise the first layout pass records the size and attaches.
                if (surfaceWidth != null && surfaceHeight != null) {
                    if (vout != null && !vout.areViewsAttached()) {
                        vout.setWindowSize(surfaceWidth!!, surfaceHeight!!)
                        vout.setVideoView(binding.surfaceView)
                        vout.attachViews()
                    }
                } else {
                    binding.surfaceView.viewTreeObserver.addOnGlobalLayoutListener(object :
                        ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            binding.surfaceView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            surfaceWidth = binding.surfaceView.width
                            surfaceHeight = binding.surfaceView.height
                            vout?.setWindowSize(binding.surfaceView.width, binding.surfaceView.height)
                            vout?.setVideoView(binding.surfaceView)
                            vout?.attachViews()
                        }
                    })
                }
            } else if (useIjk) {
                binding.surfaceView.visibility = View.VISIBLE
                binding.playerView.visibility = View.GONE
                binding.surfaceView.holder.addCallback(this)
                recreateIjkPlayer()
                // With a ready surface, a parked URL goes first, then a pending switch task, then
                // the current channel; with no ready surface only the surface callbacks can start
                // a parked URL.
                if (binding.surfaceView.holder.surface.isValid && binding.surfaceView.width > 0) {
                    if (!pendingUrl.isNullOrEmpty()) {
                        startIjkPlayback(pendingUrl!!)
                    } else if (channelSwitchTask != null) {
                        channelSwitchTask?.run()
                    } else {
                        val index = viewModel.selectedIndex.value ?: 0
                        streams?.takeIf { it.isNotEmpty() }?.let { playStream(it[index].stream_id) }
                    }
                }
            } else {
                binding.surfaceView.visibility = View.GONE
                binding.playerView.visibility = View.VISIBLE
                // The rebuilt ExoPlayer is made as in onCreate and gets its listener again.
                exoPlayer = buildExoPlayer()
                setupPlayerListeners()
            }

            intent.extras?.apply {
                streams = getSerializable("streamList") as? Array<LiveStream> ?: streamList ?: emptyArray()
                streams?.let { viewModel.counter = it.size - 1 }
                // An index already in the view model is kept; the intent index is used only when
                // none is set.
                viewModel.selectedIndex.value = viewModel.selectedIndex.value ?: getInt("streamIndex")
            }
            wasPaused = false
        }
    }

    override fun onBackPressed() {
        // The Ijk player is released before the screen closes; other engines are released in
        // onDestroy.
        if (useIjk) {
            ijkPlayer?.setDisplay(null)
            ijkPlayer?.stop()
            ijkPlayer?.release()
            ijkPlayer = null
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Handlers are cleared before the players are released so no posted restart or switch runs
        // against a released engine.
        mainHandler.removeCallbacksAndMessages(null)
        channelHandler.removeCallbacksAndMessages(null)
        delayHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
        when {
            useVlc -> {
                stopVlcPlayer()
                // The LibVLC instance is released only after its media player.
                vlcLibrary?.release()
                vlcLibrary = null
            }
            useIjk -> {
                ijkPlayer?.setDisplay(null)
                ijkPlayer?.stop()
                ijkPlayer?.release()
                ijkPlayer = null
            }
            else -> {
                exoPlayer?.playWhenReady = false
                exoPlayer?.stop()
                exoPlayer?.release()
                exoPlayer = null
            }
        }
    }

    override fun onPause() {
        super.onPause()
        mainHandler.removeCallbacksAndMessages(null)
        channelHandler.removeCallbacksAndMessages(null)
        delayHandler.removeCallbacksAndMessages(null)
        when {
            useVlc -> stopVlcPlayer()
            useIjk -> {
                ijkPlayer?.setDisplay(null)
                ijkPlayer?.stop()
                ijkPlayer?.release()
                ijkPlayer = null
            }
            else -> {
                exoPlayer?.playWhenReady = false
                exoPlayer?.stop()
                // ExoPlayer is released but its field keeps the instance, so onRestart must build
                // a new player before playing again, which it does.
                exoPlayer?.release()
            }
        }
        wasPaused = true
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        // Uses the view's laid-out size rather than the callback arguments to decide whether a
        // parked URL can start.
        val w = binding.surfaceView.width
        val h = binding.surfaceView.height
        if (useIjk && w > 0 && h > 0 && !pendingUrl.isNullOrEmpty()) startIjkPlayback(pendingUrl!!)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // Binds the Ijk player to each new surface, so a player made before the surface existed
        // still draws once it appears.
        if (useIjk) ijkPlayer?.setDisplay(holder)
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // Unbinds the display so the player never draws to a destroyed surface.
        if (useIjk) ijkPlayer?.setDisplay(null)
    }

    companion object {
        const val initialIndex = 0

        // A channel list too large for the intent is handed over here (portal screens).
        @JvmStatic
        var streamList: Array<LiveStream>? = null

        // Quality label for a video height
        @JvmStatic
        fun resolutionLabel(height: Int): String? = when {
            // Thresholds checked from the top, e.g. 2160 gives "UHD", 1080 "FHD", 720 "HD" and 480
            // "SD".
            height >= 1600 -> "UHD"
            height >= 721 -> "FHD"
            height >= 600 -> "HD"
            height > 0 -> "SD"
            else -> null
        }
    }


}
