/*
 * Reads the programme, channel, source flag and playlist from the intent, with the playlist
 * falling back to the session's current one, then starts the EPG fetch and plays the chosen
 * programme. The guide list returns through viewModel.epgData, and any URL posted to
 * viewModel.archiveUrl is played; for non-portal playlists showEpg builds the URL itself.
 * currentEpg ties these paths together, and onDestroy clears the handler, the timer and the
 * player.
 */
package com.tv.qsmart.screen.tortania

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import app.epg.EpgBaseActivity
import app.repository.SessionPlayList
import app.tasks3.DelayedRunnable
import app.tortania.EpgActivityTask
import app.tortania.EpgAdapter
import app.tortania.EpgClickListener
import app.tortania.EpgSelectHandler
import app.tortania.NextEpgTimer
import app.tortania.PlayListIntents
import app.tortania.TortaNiaListener
import app.tortania.fetchEpgList
import binding.ActivityTortaNiaBinding
import com.tv.qsmart.model.EpgData
import com.tv.qsmart.model.LiveStream
import com.tv.qsmart.model.PlayList
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Catch-up player: plays the archived programme chosen in the EPG guide (extras `epgData`,
 * `seriesStream` the channel, `fromPortal`, `playList`), lists the channel's EPG, and when a
 * programme ends counts down 10 s on the next one and moves on to it.
 */
@AndroidEntryPoint
class TortaNiaActivity : EpgBaseActivity() {

    lateinit var binding: ActivityTortaNiaBinding
    val viewModel: TortaNiaViewModel by viewModels()
    lateinit var sessionStore: SessionPlayList

    var nextTimer: NextEpgTimer? = null
    var liveStream: LiveStream? = null
    /**
     * The programme now playing, set in showEpg; it keeps the list highlight and is the starting
     * point of showNextEvent.
     */
    var currentEpg: EpgData? = null
    val epgAdapter = EpgAdapter(EpgSelectHandler(this))

    private var playList: PlayList? = null
    private var fromPortal = false
    private var exoPlayer: ExoPlayer? = null
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTortaNiaBinding.inflate(layoutInflater)
        setContentView(binding.root)

        @Suppress("DEPRECATION")
        val epg = intent.getSerializableExtra("epgData") as? EpgData
        @Suppress("DEPRECATION")
        liveStream = intent.getSerializableExtra("seriesStream") as? LiveStream
        fromPortal = intent.getBooleanExtra("fromPortal", false)
        // Any failure while reading the extra yields null, and a null from either branch falls
        // back to the session's current playlist.
        playList = try {
            if (Build.VERSION.SDK_INT >= 33) {
                PlayListIntents.get(intent)
            } else {
                @Suppress("DEPRECATION") intent.getSerializableExtra("playList") as? PlayList
            }
        } catch (e: Exception) { null } ?: sessionStore.currentPlayList

        exoPlayer = ExoPlayer.Builder(this).build().also {
            it.addListener(TortaNiaListener(this))
            binding.playerView.player = it
        }

        binding.epgList.adapter = epgAdapter
        binding.epgList.visibility = View.GONE
        binding.nextEventPanel.visibility = View.GONE
        binding.channelName.text = liveStream?.name

        viewModel.epgData.observe(this) { list ->
            epgAdapter.selectedId = currentEpg?.id
            // The selection set just before this keeps the playing programme highlighted in each
            // new list.
            epgAdapter.submitList(list)
        }
        viewModel.archiveUrl.observe(this) { url ->
            if (url.isNullOrEmpty()) {
                Toast.makeText(this, "Archive is not available", Toast.LENGTH_LONG).show()
            } else {
                play(url)
            }
        }

        val stream = liveStream
        val list = playList
        // Without both a channel and a playlist nothing is fetched or played, and the screen stays
        // on a player with no media.
        if (stream != null && list != null) {
            lifecycleScope.launch(Dispatchers.IO) { viewModel.fetchEpgList(fromPortal, stream, list) }
            // first is true here, so a missing archive URL on entry does not jump straight to the
            // next programme.
            if (epg != null) showEpg(epg, stream, true)
        }
    }

    /** Plays [epg]'s archive of [stream] and shows its title on the overlay for 3 s. */
    fun showEpg(epg: EpgData, stream: LiveStream, first: Boolean) {
        currentEpg = epg
        epgAdapter.selectedId = epg.id
        epgAdapter.notifyDataSetChanged()
        binding.epgTitle.text = decode(epg.title)
        binding.epgTime.text = "${epg.start ?: ""} - ${epg.end ?: ""}"
        binding.channelInfo.visibility = View.VISIBLE
        // Dropping every pending post restarts the 3 s overlay timer from this call and also
        // cancels anything queued by the key handler.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(EpgActivityTask(this, 0), 3000L)

        val list = playList ?: return
        if (fromPortal) {
            viewModel.getPortalArchiveUrl(list, stream.stream_id ?: "", epg.id ?: "")
        } else {
            val url = TortaNiaViewModel.xtreamArchiveUrl(list, stream.stream_id ?: "", epg)
            // On a later call a null URL skips ahead: showNextEvent counts down on the following
            // programme or closes the screen.
            if (url != null) play(url) else if (!first) showNextEvent()
        }
    }

    /** Counts down 10 s on the programme after the current one, then plays it. */
    fun showNextEvent() {
        val items = epgAdapter.currentList
        // Example: in a list A, B, C with B playing, index is 1 and next is C; with C playing,
        // next is null. A currentEpg missing from the list gives -1, which would otherwise pick
        // the first item, so both cases close the activity.
        val index = items.indexOfFirst { it.id == currentEpg?.id }
        val next = items.getOrNull(index + 1)
        if (index == -1 || next == null) {
            finish()
            return
        }
        binding.nextTitle.text = decode(next.title)
        binding.nextEventPanel.visibility = View.VISIBLE
        binding.nextEventPanel.setOnClickListener(EpgClickListener(this, next, index, 0))
        nextTimer?.cancel()
        nextTimer = NextEpgTimer(this, next).also { it.start() }
    }

    private fun play(url: String) {
        exoPlayer?.apply {
            setMediaItem(MediaItem.fromUri(Uri.parse(url)))
            prepare()
            playWhenReady = true
        }
    }

    /**
     * Treats the text as Base64 in UTF-8; null decodes to an empty string, and text that fails to
     * decode is returned unchanged.
     */
    private fun decode(text: String?): String = try {
        String(Base64.decode(text ?: "", Base64.DEFAULT), Charsets.UTF_8)
    } catch (e: Exception) {
        text ?: ""
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            // With the list shown, BACK hides it and is consumed instead of leaving the screen;
            // otherwise the key reaches super.
            KeyEvent.KEYCODE_BACK -> if (binding.epgList.visibility == View.VISIBLE) {
                binding.epgList.visibility = View.GONE
                viewModel.selectedChannel.value = 1
                return true
            }
            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> if (binding.epgList.visibility != View.VISIBLE) {
                // The list opens on the programme that plays now.
                viewModel.selectedChannel.value = 2
                binding.channelInfo.visibility = View.VISIBLE
                binding.epgList.visibility = View.VISIBLE
                handler.post(DelayedRunnable(13, this))
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        // Clearing the handler and the countdown first stops queued work from touching the
        // activity after it is gone. The player field is nulled so a late play call does nothing.
        handler.removeCallbacksAndMessages(null)
        nextTimer?.cancel()
        exoPlayer?.release()
        exoPlayer = null
        super.onDestroy()
    }
}
