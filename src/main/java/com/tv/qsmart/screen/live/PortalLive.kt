/*
 * Runs a TV live-channel screen for one portal account. It reads the portal address and login from
 * the fragment arguments, loads categories, channels and EPG through a fragment-scoped view model,
 * and plays the chosen channel in one of three engines (LibVLC, IjkMediaPlayer or Media3
 * ExoPlayer), picked once from the view model's livePlayer setting. The integer creditsLive in the
 * activity-scoped view model decides which list D-pad keys act on: 1 is the category list and 2 is
 * the channel list, and BACK or LEFT steps it down by one. Playback goes from playStream to
 * playUrl, or to PlayMediaCoroutine. The engine is torn down in onPause and rebuilt in onResume,
 * and pendingResume tells onResume to replay the selected channel.
 */
package com.tv.qsmart.screen.live

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.graphics.toColorInt
import androidx.core.net.toUri
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import p6.CategoryAdapter
import p6.EpgListAdapter
import p6.StreamArrayAdapter

import binding.LiveBinding

import app.live.callbacks.BaseLiveFragment
import app.live.callbacks.CategorySelectListener
import app.live.callbacks.CenterSmoothScroller
import app.live.callbacks.DialogDismissClickListener
import app.live.callbacks.PlayerHelper
import app.live.callbacks.PortalLiveFocusCallback
import app.live.callbacks.PortalLiveFocusRunnable
import app.live.callbacks.PortalLiveListLoadCallback
import app.live.callbacks.PortalLiveListRefreshCallback
import app.live.callbacks.PortalLiveListSetCallback
import app.live.callbacks.PortalLiveMessageCallback
import app.live.callbacks.PortalLivePlayerListener
import app.live.callbacks.PortalLiveStreamRunnable
import app.live.callbacks.PortalUrlResolver
import app.live.callbacks.PlayMediaCoroutine
import app.live.callbacks.LoadPortalDataCoroutine
import androidx.media3.common.Player
import app.playback.dispatch.DispatchListener

import com.stb.qsmart.R
import com.tv.qsmart.model.EpgData
import com.tv.qsmart.model.LiveCategory
import com.tv.qsmart.model.LiveStream
import com.tv.qsmart.model.PlayList
import com.tv.qsmart.network.PortalAuthState
import com.tv.qsmart.screen.fullvideo.FullScreenVideoActivity
import com.tv.qsmart.screen.main.MainActivity
import com.tv.qsmart.viewmodel.BaseViewModel

import eightbitlab.com.blurview.BlurView
import eightbitlab.com.blurview.RenderScriptBlur

import app.live.callbacks.PortalLiveClickListener

import app.tortania.ClickHandler

import app.helper.AppUtils
import app.helper.DialogHelper

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.videolan.libvlc.LibVLC
import org.videolan.libvlc.MediaPlayer


import app.episodes.ui.CenterScrollRunnable


import tv.danmaku.ijk.media.player.IjkMediaPlayer

@UnstableApi
class PortalLive : BaseLiveFragment(), SurfaceHolder.Callback {

    /**
     * Assigned in onCreateView. Every method and both runnables read it, so none of them may run
     * before the view is inflated, because reading a lateinit property before it is assigned
     * throws.
     */
    lateinit var binding: LiveBinding

    val logTag = "PortalLive"

    /**
     * Shared with the activity. Its creditsLive value (0, 1 or 2) selects which list D-pad keys
     * act on, and several handlers here post new values to it.
     */
    val baseViewModel: BaseViewModel by activityViewModels()

    /**
     * Scoped to this fragment, so it outlives the view. Besides the LiveData lists, it keeps
     * categoryIndex and streamIndex: the category row and channel row of the channel last started
     * from the list. onViewCreated copies them back into the fields below.
     */
    val portalViewModel: PortalLiveViewModel by viewModels()

    /**
     * Carries the delayed scroll runnables and the delayed stream starts. Its whole queue is
     * emptied in onPause and onDestroy, so anything still pending is dropped when the screen goes
     * away.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Built from the fragment arguments in onViewCreated. It stays null when no portal URL was
     * passed, and then nothing is loaded.
     */
    var currentPlaylist: PlayList? = null
    /**
     * Row indexes of the current selection in the category and channel lists. They start at the
     * first row and can differ from the playing channel, which portalViewModel records instead.
     */
    var selectedCategoryIndex = DEFAULT_MODE
    var selectedStreamIndex = DEFAULT_MODE

    /**
     * The LibVLC instance and its player exist only when useVlc is set, from onResume until
     * onPause or onDestroy releases them.
     */
    var libVlc: LibVLC? = null
    var vlcPlayer: MediaPlayer? = null

    /**
     * ExoPlayer is used when neither flag below is set. A new Ijk player is made for every URL in
     * playUrl.
     */
    var exoPlayer: ExoPlayer? = null
    var ijkPlayer: IjkMediaPlayer? = null

    /**
     * Chosen once in onViewCreated from portalViewModel.livePlayer. The value "vlc" sets useVlc
     * and "ijk" sets useIjk; any other value leaves both false and selects ExoPlayer. At most one
     * of the two can be true.
     */
    var useVlc = false
    var useIjk = false

    /**
     * firstLoad stays true until showStreams first gets a non-empty list; that call starts the
     * selected channel on its own. pendingResume is set in onPause and makes onResume replay the
     * selected channel once.
     */
    var firstLoad = true
    var pendingResume = false

    /**
     * Surface size measured on the first VLC resume. Later resumes reuse it, so the VLC output
     * window is sized without waiting for another layout pass.
     */
    var videoWidth: Int? = null
    var videoHeight: Int? = null

    /**
     * Set when an ENTER or DPAD_CENTER press turns into a long press, and cleared again on the
     * first key-down of the next press.
     */
    var longPressHandled = false
    /**
     * resumePosition is reset to 0 whenever playStream moves to a stream_id different from the one
     * lastStreamId remembers.
     */
    var resumePosition = 0
    var lastStreamId: String? = null

    val streamHandler = Handler(Looper.getMainLooper())
    /**
     * Brings the adapter's selected category row on screen and gives it focus. A row view exists
     * only once it has been laid out, so if the row is still off screen after the jump, nothing
     * gets focus. When the row is found, the scroll and the focus request are repeated on the next
     * frame, after the list has settled.
     */
    val scrollCategoryRunnable = Runnable {
        val adapter = binding.categoryList.adapter as? CategoryAdapter
        val index = adapter?.selectedPosition ?: DEFAULT_MODE

        binding.categoryList.scrollToPosition(index)

        val viewHolder = binding.categoryList.findViewHolderForAdapterPosition(index)
        val view = viewHolder?.itemView

        if (view != null) {
            view.requestFocus()

            // The second pass runs after the list has laid out, so the row keeps focus even if the
            // first scroll moved it.
            binding.categoryList.post {
                binding.categoryList.scrollToPosition(index)
                view.requestFocus()
            }
        }
    }

    /**
     * Runs 400 ms after the last UP or DOWN key in the channel list. It returns at once for a
     * negative index, which showStreams sets for an empty list. Otherwise it jumps the list to the
     * selected row; the row that held focus then requests focus and clears it again.
     */
    val scrollStreamRunnable = Runnable {
        val index = selectedStreamIndex

        if (index < 0) return@Runnable

        val focusedView =
            binding.streamList.findFocus()

        binding.streamList.scrollToPosition(index)

        focusedView?.run {
            requestFocus()
            clearFocus()
        }
    }

    /**
     * Fills the category list and restores the selection. An empty list is treated as a failed
     * portal connection: a blocking dialog is shown and nothing else is set up. Otherwise stored
     * lock IDs and adult-looking names are merged into the locked set, a new adapter is built, a
     * row is chosen and scrolled to, and the focus runnable is queued 500 ms out.
     */
    fun populateCategories(
        list: List<LiveCategory>
    ) {
        if (list.isEmpty()) {
            (activity as? MainActivity)?.hideSplash()
            // Any exception while building the dialog is caught and dropped. The method returns
            // either way, with no category adapter set.
            try {
                val view =
                    layoutInflater.inflate(R.layout.dialog_no_internet, null)

                val blurView =
                    view.findViewById<BlurView>(R.id.blurView)

                val decorView =
                    requireActivity().window.decorView

                val rootView =
                    decorView.findViewById<ViewGroup>(android.R.id.content)

                val windowBackground =
                    decorView.background

                // The blur is drawn from the activity's content view, with the window background
                // painted where the frame is clear, and it updates while the content behind it
                // changes.
                blurView.setupWith(rootView, RenderScriptBlur(requireContext()))
                    .setFrameClearDrawable(windowBackground)
                    .setBlurRadius(20f)
                    .setBlurAutoUpdate(true)

                // The icon and the message are found by child position inside the blur's first
                // child: the icon is child 0 and the message is child 2. If the layout order
                // changes, the as? casts give null and those views are left as they are.
                val blurLayout =
                    blurView.getChildAt(0) as? ViewGroup

                val icon =
                    blurLayout?.getChildAt(0) as? ImageView

                icon?.setImageResource(R.drawable.captive_portal)

                val title =
                    view.findViewById<TextView>(R.id.tv_title)

                title.text = "Portal Connection Failed"

                val message =
                    blurLayout?.getChildAt(2) as? TextView

                // Shows the portal URL that failed, or "Unknown URL" when no playlist was built.
                val playlistUrl = currentPlaylist?.url ?: "Unknown URL"

                message?.text = "Could not connect to the Portal.\nPlease contact your service provider\n\nURL: $playlistUrl"

                val dialog =
                    Dialog(
                        requireContext(),
                        R.style.AnnouncementDialogTheme
                    )

                dialog.setContentView(view)
                // Not cancelable, so BACK and outside touches do not close it; only the Close
                // button does, through its DialogDismissClickListener.
                dialog.setCancelable(false)

                val closeBtn =
                    view.findViewById<Button>(R.id.btn_settings)

                closeBtn.text = "Close"
                closeBtn.setOnClickListener(DialogDismissClickListener(dialog, 0))

                // A transparent, full-screen window lets the blurred layout cover the whole
                // screen.
                dialog.window?.apply {
                    setBackgroundDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT))
                    setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                }

                dialog.show()

            } catch (e: Exception) {
                e.message
            }
            return
        }

        // Stored locks are one colon-separated string, and empty pieces are dropped. For example,
        // "12::34:" gives the IDs 12 and 34. A null setting gives no locks.
        val lockedIds =
            portalViewModel.lockCategory
                ?.split(":")
                ?.filterNot { it.isEmpty() }
                ?: emptyList()

        // Any category whose lower-cased name contains adult, xxx or porn is always locked,
        // whatever the stored setting holds. onKeyDown repeats the same test to choose the wording
        // of the PIN dialog.
        val adultCategoryIds =
            list
                .filter { category ->
                    val name = category.category_name.lowercase()
                    name.contains("adult") ||
                            name.contains("xxx") ||
                            name.contains("porn")
                }
                .map { it.category_id }

        // union keeps the first-seen order and drops duplicates, so an adult category that is also
        // in the setting appears only once.
        val lockedCategoryIds =
            adultCategoryIds.union(lockedIds).toList()

        val categoryAdapter =
            CategoryAdapter(
                listOfUser = list,
                lockedCategoryIds = lockedCategoryIds,
                onCategorySelected =
                    CategorySelectListener(
                        this@PortalLive,
                        list
                    )
            )

        binding.categoryList.adapter = categoryAdapter

        // enabled is false when creditsLive reads 1 at this moment. The value posted further down
        // arrives later on the main thread, so it does not affect this check.
        val isSubscriptionExpired =
            baseViewModel.creditsLive.value == 1

        categoryAdapter.enabled = !isSubscriptionExpired
        categoryAdapter.notifyDataSetChanged()

        // Applies only when the index is still 0, and only if the new adapter reports a favorites
        // entry ("favorites" or "-2") as selected and there is more than one row. In that case row
        // 1 is chosen instead. For example, with rows [favorites, Sports, News], Sports is
        // selected.
        val shouldSelectDefaultCategory =
            selectedCategoryIndex == DEFAULT_MODE &&
                    (
                            categoryAdapter.getSelectedCategory()?.category_id in
                                    listOf("favorites", "-2")
                            ) &&
                    categoryAdapter.listOfUser.size > 1

        if (shouldSelectDefaultCategory) {
            selectedCategoryIndex = 1
            categoryAdapter.selectCategory(selectedCategoryIndex)

            scrollToPosition(
                binding.categoryList,
                selectedCategoryIndex,
                false
            )
        } else {
            // Clamps a remembered index into the new list. With index 7 and 5 categories it
            // becomes 4. The list is non-empty here, so the upper bound is never below 0.
            val clamped =
                selectedCategoryIndex
                    .coerceAtMost(list.size - 1)
                    .coerceAtLeast(DEFAULT_MODE)

            selectedCategoryIndex = clamped

            categoryAdapter.selectCategory(selectedCategoryIndex)
            scrollToPosition(binding.categoryList, selectedCategoryIndex, false)
        }

        // selectCategory calls back only on a change: the first row's channels load here.
        if (categoryAdapter.selectedPosition == DEFAULT_MODE) categoryAdapter.onCategorySelected(categoryAdapter.getSelectedCategory())

        // Only on the first load is the category list made active, by posting 1. postValue applies
        // the value later on the main thread, not before this method returns.
        if (firstLoad) {
            baseViewModel.creditsLive.postValue(1)
        }

        // The runnable can focus only a row that has been laid out, and the 500 ms delay gives the
        // new adapter's rows time for that.
        mainHandler.postDelayed(scrollCategoryRunnable, 500)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding has to exist before onViewCreated runs, because it wires listeners on these
        // views.
        binding = LiveBinding.inflate(inflater, container)

        return binding.root
    }

    /**
     * Releases whichever engine was in use and drops pending runnables. It also empties state
     * shared beyond this fragment: the token and cookies in PortalAuthState and the cache of
     * PortalUrlResolver. A later portal session therefore starts without them. firstLoad and
     * pendingResume return to their initial values.
     */
    override fun onDestroy() {

        (activity as? MainActivity)?.hideSplash()
        super.onDestroy()

        mainHandler.removeCallbacksAndMessages(null)

        // For VLC, the player is released first, then its media and views, and then the LibVLC
        // instance the player was built from. Both references are then set to null.
        if (useVlc) {
            vlcPlayer?.release()

            vlcPlayer?.media?.release()

            vlcPlayer?.vlcVout?.detachViews()

            libVlc?.release()
            vlcPlayer = null
            libVlc = null
        } else if (useIjk) {
            releaseIjkPlayer()
        } else {
            // ExoPlayer is stopped before release. Its reference is set to null so that onResume
            // builds a fresh player.
            exoPlayer?.playWhenReady = false
            exoPlayer?.stop()
            exoPlayer?.release()
            exoPlayer = null
        }

        mainHandler.removeCallbacksAndMessages(null)
        streamHandler.removeCallbacksAndMessages(null)

        firstLoad = true
        pendingResume = false

        PortalAuthState.token = null
        PortalAuthState.cookies = ""

        PortalUrlResolver.cache.clear()
    }

    /**
     * Tears the engine down completely instead of pausing it. It sets pendingResume so that
     * onResume starts the selected channel afresh on return.
     */
    override fun onPause() {
        super.onPause()
        mainHandler.removeCallbacksAndMessages(null)

        if (useVlc) {
            vlcPlayer?.release()
            vlcPlayer?.media?.release()
            vlcPlayer = null
            libVlc?.release()
            libVlc = null
        } else if (useIjk) {
            releaseIjkPlayer()
        } else {
            exoPlayer?.playWhenReady = false
            exoPlayer?.stop()
            exoPlayer?.clearMediaItems()
            exoPlayer?.release()
            exoPlayer = null
        }
        pendingResume = true
    }

    /**
     * Rebuilds the engine chosen in onViewCreated and shows its view: the SurfaceView for VLC and
     * Ijk, the PlayerView for ExoPlayer. PortalLivePlayerListener is attached to the VLC or Exo
     * player; on the Ijk path exoPlayer is null, so the addListener call does nothing. After an
     * onPause, the adapter's selected channel is played again.
     */
    override fun onResume() {
        super.onResume()

        if (useVlc) {
            binding.run {
                surfaceView.visibility = View.VISIBLE
                playerView.visibility = View.GONE
            }

            libVlc = LibVLC(requireContext(), AppUtils.vlcOptions)

            vlcPlayer = MediaPlayer(libVlc)

            val vout = vlcPlayer?.vlcVout

            val width = videoWidth
            val height = videoHeight

            // The VLC output window needs a size. On the first resume the surface has not been
            // measured, so attaching waits for the first layout pass and caches the measured size
            // for later resumes. The listener removes itself, so it runs only once.
            if (width != null && height != null) {
                vout?.setWindowSize(width, height)

                vout?.setVideoView(binding.surfaceView)

                vout?.attachViews()
            } else {
                binding.surfaceView.viewTreeObserver.addOnGlobalLayoutListener(
                    object : ViewTreeObserver.OnGlobalLayoutListener {

                        override fun onGlobalLayout() {
                            binding.surfaceView.viewTreeObserver.removeOnGlobalLayoutListener(this)

                            videoWidth = binding.surfaceView.width
                            videoHeight = binding.surfaceView.height

                            vout?.setWindowSize(videoWidth!!, videoHeight!!)

                            vout?.setVideoView(binding.surfaceView)

                            vout?.attachViews()
                        }
                    }
                )
            }
        } else if (useIjk) {
            binding.run {
                surfaceView.visibility = View.VISIBLE
                playerView.visibility = View.GONE
            }

            // Any Ijk player left over is released. The selected channel is then restarted 200 ms
            // later through PortalLiveStreamRunnable, but only if the channel list has an adapter
            // and a row index of 0 or more.
            releaseIjkPlayer()

            val adapter =
                binding.streamList.adapter as? StreamArrayAdapter

            if (adapter != null &&
                selectedStreamIndex >= 0
            ) {
                adapter.getSelectedStream()?.let { stream ->
                    mainHandler.postDelayed(
                        PortalLiveStreamRunnable(this@PortalLive, stream, 1),
                        200
                    )
                }
            }
        } else {
            binding.run {
                surfaceView.visibility = View.GONE
                playerView.visibility = View.VISIBLE
            }

            // Extension renderers are preferred over the platform renderers when both can handle a
            // format.
            val renderersFactory =
                DefaultRenderersFactory(
                    requireContext()
                    ).setExtensionRendererMode(
                        DefaultRenderersFactory
                        .EXTENSION_RENDERER_MODE_PREFER
                    )

            exoPlayer =
                ExoPlayer.Builder(
                    requireContext(),
                    renderersFactory
                ).build()
        }

        if (useVlc) {
            vlcPlayer?.setEventListener(PortalLivePlayerListener(this))
        } else {
            exoPlayer?.addListener(PortalLivePlayerListener(this))
        }

        // Only after an onPause. On the first resume, playback is left to the autoplay in
        // showStreams.
        if (pendingResume) {
            pendingResume = false

            val adapter =
                binding.streamList.adapter as? StreamArrayAdapter

            adapter?.getSelectedStream()?.let { stream ->
                playStream(stream)
            }
        }
    }

    /**
     * Wires the click listeners and reads the portal login from the arguments. Only when a URL is
     * present does it set up the lists, observers, data load and expiry check; without a URL a
     * toast is shown and the screen stays empty. The surface callback is registered so that
     * surfaceDestroyed can release the Ijk player.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.surfaceView.holder.addCallback(this)

        binding.leftArrow.setOnClickListener(PortalLiveClickListener(2, this))
        binding.menuText.setOnClickListener(PortalLiveClickListener(0, this))

        binding.surfaceView.holder.addCallback(this)

        val focusToCategory = PortalLiveClickListener(1, this)
        binding.surfaceView.setOnClickListener(focusToCategory)

        binding.playerView.setOnClickListener(focusToCategory)

        binding.videoBlackBackground.setOnClickListener(focusToCategory)

        val portalUrl = arguments?.getString("portalUrl")
        val portalUser = arguments?.getString("portalUser")
        val portalPass = arguments?.getString("portalPass")
        val portalNick = arguments?.getString("portalNick")

        if (!portalUrl.isNullOrEmpty()) {
            currentPlaylist = PlayList(
                url = portalUrl,
                userName = portalUser ?: "",
                password = portalPass ?: "",
                nick = portalNick ?: "Portal"
            )

            binding.profileName.text = currentPlaylist?.nick

            val drawables =
                arrayOf(R.drawable.icon_user, R.drawable.icon_user1, R.drawable.icon_user2, R.drawable.icon_user3, R.drawable.icon_user4).toList()

            val activity =
                this.activity as? MainActivity

            val savedPlaylists =
                activity?.sessionPlayList?.playLists ?: emptyList()

            // Pick the icon by the playlist's position (url + nick) among the saved playlists
            val currentIndex =
                savedPlaylists.indexOfFirst { it.url == currentPlaylist?.url && it.nick == currentPlaylist?.nick }

            // Five icons are picked by the playlist's position among the saved playlists. Index 7
            // gives 7 % 5 = 2, which is icon_user2. A playlist that is not found (-1) falls back
            // to index 0, which is icon_user.
            val safeIndex =
                if (currentIndex < 0) 0 else currentIndex

            val drawableId =
                drawables[safeIndex % drawables.size]

            binding.profileIcon.setImageResource(drawableId)
            binding.profileIcon.visibility = View.VISIBLE

            // Restores the selection and the playing position kept in the fragment-scoped view
            // model, which survives the view.
            selectedCategoryIndex = portalViewModel.categoryIndex
            selectedStreamIndex = portalViewModel.streamIndex

            useVlc = portalViewModel.livePlayer == "vlc"
            useIjk = portalViewModel.livePlayer == "ijk"

            // Item animations are off and the lists have a fixed size, so adapter changes redraw
            // the rows without animated transitions.
            binding.categoryList.run {
                itemAnimator = null
                setHasFixedSize(true)
                setItemViewCacheSize(20)
                layoutManager = LinearLayoutManager(requireContext())
            }

            binding.streamList.run {
                itemAnimator = null
                setHasFixedSize(true)
                setItemViewCacheSize(2)
                layoutManager =
                    LinearLayoutManager(requireContext())
            }

            binding.epgList.layoutManager = LinearLayoutManager(requireContext())

            // The video views cannot take D-pad focus, so focus stays within the lists. Their
            // click listeners above still fire.
            binding.surfaceView.isFocusable = false
            binding.surfaceView.isFocusableInTouchMode = false

            binding.playerView.isFocusable = false
            binding.playerView.isFocusableInTouchMode = false

            // Each observer is tied to the view's lifecycle, so updates stop when the view is
            // destroyed and start again with a new view.
            portalViewModel.categories.observe(viewLifecycleOwner, Observer(PortalLiveListSetCallback(this@PortalLive)))
            portalViewModel.streams.observe(viewLifecycleOwner, Observer(PortalLiveListLoadCallback(this@PortalLive)))
            portalViewModel.epgData.observe(viewLifecycleOwner, Observer(PortalLiveListRefreshCallback(this@PortalLive)))

            portalViewModel.selectedId.observe(viewLifecycleOwner, Observer(PortalLiveMessageCallback(this@PortalLive)))

            // creditsLive is shared through the activity's view model; it is observed for the life
            // of this view.
            baseViewModel.creditsLive.observe(viewLifecycleOwner, Observer(PortalLiveFocusCallback(this@PortalLive)))

            // The load runs on the IO dispatcher. Nothing here reads a result from it; the lists
            // are filled only through the observers above.
            currentPlaylist?.let { playlist ->
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) { LoadPortalDataCoroutine(portalViewModel, requireContext(), playlist).execute() }

                // Separately asks the portal profile for the expiry time and shows a warning. Any
                // failure is caught and dropped, so a failed or incomplete profile shows nothing.
                viewLifecycleOwner.lifecycleScope.launch {
                    try {
                        val serverInfo = withContext(Dispatchers.IO) { portalViewModel.liveRepository.requestProfile(requireContext(), playlist) }

                        val expDateStr = serverInfo?.userInfo?.exp_date

                        // exp_date holds Unix seconds as text, and a non-numeric value skips the
                        // warning. diffDays truncates toward zero. With 36 hours left, 129600 /
                        // 86400 = 1 and the expiring dialog shows. With 10 hours left, the result
                        // is 0 and no dialog shows, since the date has not yet passed. A date
                        // already past shows the expired dialog.
                        expDateStr?.toLongOrNull()?.let { ts ->
                            val expDate = Date(ts * 1000L)
                            val diffDays = (ts - System.currentTimeMillis() / 1000L) / 86400

                            // The date is formatted in UTC, so near midnight it can name a
                            // different day than local time would.
                            val expDateStrFormatted = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(expDate)

                            when {
                                diffDays in 1..20 -> withContext(Dispatchers.Main) { showExpiringDialog(expDateStrFormatted, diffDays) }
                                expDate.before(Date()) -> withContext(Dispatchers.Main) { showExpiredDialog(expDateStrFormatted) }
                            }
                        }
                    } catch (e: Exception) {
                        e.message
                    }
                }
            }
        } else {
            Toast.makeText(requireContext(), "Portal URL missing", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Handles keys passed in from outside and returns true when it consumes one. Each branch reads
     * creditsLive, where 2 means the channel list is active and 1 the category list. Changes use
     * postValue, so a second key handled before the main thread applies the posted value still
     * sees the old mode.
     */
    fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        (activity as? MainActivity)?.hideSplash()

        // A repeat count above 0 means the key is being held. Moves made by repeats then jump
        // instead of scrolling smoothly.
        val isRepeat = (event?.repeatCount ?: 0) > 0
        when (keyCode) {

            // BACK steps from the channel list to the category list, and from the category list to
            // 0. In any other state it is not consumed, so the caller can handle it.
            KeyEvent.KEYCODE_BACK -> {
                when (baseViewModel.creditsLive.value) {

                    2 -> {
                        baseViewModel.creditsLive.postValue(1)
                        return true
                    }

                    1 -> {
                        baseViewModel.creditsLive.postValue(0)
                        return true
                    }
                }

                return false
            }

            KeyEvent.KEYCODE_ENTER -> {
                // startTracking lets the framework flag the event as a long press once the key is
                // held. The first key-down (repeat 0) clears longPressHandled for the new press.
                // Every ENTER event returns true, short presses included.
                event?.startTracking()

                if (event?.repeatCount == 0) {
                    longPressHandled = false
                }

                // On a long press in the channel list, the selected channel's favorite is toggled.
                // In the category list, the PIN dialog opens to lock or unlock the selected
                // category.
                if (event?.isLongPress == true) {
                    longPressHandled = true
                    if (baseViewModel.creditsLive.value == 2) {
                        toggleFavorite(null)
                    } else if (baseViewModel.creditsLive.value == 1) {
                        val adapter = binding.categoryList.adapter
                        if (adapter != null) {
                            val category = (adapter as CategoryAdapter).getSelectedCategory()!!

                            // Without a stored PIN, the dialog checks the entry against this
                            // default.
                            val defaultPin = "0000"
                            val savedPin =
                                portalViewModel.pin
                                    .takeUnless { it.isNullOrEmpty() }
                                    ?: defaultPin

                            val lockedCategories =
                                portalViewModel.lockCategory
                                    ?.split(":")
                                    ?.filterNot { it.isEmpty() }
                                    ?.toMutableSet()
                                    ?: mutableSetOf()

                            val alreadyLocked =
                                category.category_id in lockedCategories

                            val name = category.category_name.lowercase()

                            val isHot =
                                name.contains("adult") ||
                                        name.contains("xxx") ||
                                        name.contains("porn")

                            // populateCategories locks adult-named categories even when they are
                            // not in the stored setting, so for them the dialog offers unlocking.
                            // unlocking is passed as true only for IDs in the stored set, while
                            // adult carries the wider test.
                            val shouldUnlock =
                                alreadyLocked || isHot

                            val title =
                                if (shouldUnlock) "Remove Category Lock"
                                else "Lock Category"

                            val message =
                                if (shouldUnlock) "Enter PIN to unlock"
                                else "Enter PIN to lock"

                            DialogHelper.showPinDialog(
                                context = requireActivity(),
                                title = title,
                                message = message,
                                positiveText = "OK",
                                onPinEntered =
                                    PinCheckHandler(
                                        expectedPin = savedPin,
                                        unlocking = alreadyLocked,
                                        lockedCategories = lockedCategories,
                                        category = category,
                                        live = this,
                                        adult = shouldUnlock
                                    )
                            )
                        }
                    }
                }
                return true
            }

            // UP moves the active list's selection one row up, stopping at row 0, and records the
            // new row in the matching field.
            KeyEvent.KEYCODE_DPAD_UP -> {
                val streamAdapter = binding.streamList.adapter as? StreamArrayAdapter
                val categoryAdapter = binding.categoryList.adapter as? CategoryAdapter

                when (baseViewModel.creditsLive.value) {
                    2 -> {
                        if (streamAdapter != null) {
                            val newIndex =
                                (streamAdapter.selectedPosition - 1)
                                    .coerceAtLeast(0)

                            streamAdapter.selectItem(newIndex)

                            selectedStreamIndex = newIndex

                            // Scrolls smoothly only on a fresh press; held keys jump straight to
                            // the row.
                            scrollToPosition(
                                binding.streamList,
                                newIndex,
                                !isRepeat
                            )

                            // Removing the runnable before posting it again means a run of presses
                            // leaves only one pending. It fires 400 ms after the last press.
                            mainHandler.removeCallbacks(scrollStreamRunnable)
                            mainHandler.postDelayed(scrollStreamRunnable, 400)

                            return true
                        }
                    }
                    1 -> {
                        if (categoryAdapter != null) {
                            val newIndex =
                                (categoryAdapter.selectedPosition - 1)
                                    .coerceAtLeast(0)

                            categoryAdapter.selectCategory(newIndex)

                            selectedCategoryIndex = newIndex

                            scrollToPosition(
                                binding.categoryList,
                                newIndex,
                                !isRepeat
                            )

                            mainHandler.removeCallbacks(scrollCategoryRunnable)
                            mainHandler.postDelayed(scrollCategoryRunnable, 400)

                            return true
                        }
                    }
                }

                // Not consumed when the mode is neither 1 nor 2, or when the list for that mode
                // has no adapter.
                return false
            }

            // DOWN stops at the last row, so index 4 in a 5-row list stays at 4. With an empty
            // list, size - 1 is -1, so the index becomes -1 and scrollToPosition ignores it.
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                val streamAdapter = binding.streamList.adapter as? StreamArrayAdapter
                val categoryAdapter = binding.categoryList.adapter as? CategoryAdapter

                when (baseViewModel.creditsLive.value) {
                    2 -> {
                        if (streamAdapter != null) {
                            val newIndex =
                                (streamAdapter.selectedPosition + 1)
                                    .coerceAtMost(
                                        streamAdapter.listOfUser.size - 1
                                    )

                            streamAdapter.selectItem(newIndex)

                            selectedStreamIndex = newIndex

                            scrollToPosition(
                                binding.streamList,
                                newIndex,
                                !isRepeat
                            )

                            mainHandler.removeCallbacks(scrollStreamRunnable)
                            mainHandler.postDelayed(scrollStreamRunnable, 400)

                            return true
                        }
                    }
                    1 -> {
                        if (categoryAdapter != null) {
                            val newIndex =
                                (categoryAdapter.selectedPosition + 1)
                                    .coerceAtMost(
                                        categoryAdapter.listOfUser.size - 1
                                    )

                            categoryAdapter.selectCategory(newIndex)

                            selectedCategoryIndex = newIndex

                            scrollToPosition(
                                binding.categoryList,
                                newIndex,
                                !isRepeat
                            )

                            mainHandler.removeCallbacks(scrollCategoryRunnable)
                            mainHandler.postDelayed(scrollCategoryRunnable, 400)

                            return true
                        }
                    }
                }

                return false
            }

            // Works like BACK, but is consumed in every state, including 0.
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                when (baseViewModel.creditsLive.value) {

                    2 -> {
                        baseViewModel.creditsLive.postValue(1)
                        return true
                    }

                    1 -> {
                        baseViewModel.creditsLive.postValue(0)
                        return true
                    }
                }

                return true
            }

            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                // RIGHT enters the channel list from the category list. The exception is a
                // favorites category ("favorites" or "-2") with no favorites saved for this
                // playlist: there the key is consumed and nothing changes. In other states the key
                // is not consumed.
                if (baseViewModel.creditsLive.value == 1) {
                    val adapter =
                        binding.categoryList.adapter as? CategoryAdapter

                    val category =
                        adapter?.getSelectedCategory()

                    val isFavoriteCategory =
                        category?.category_id == "favorites" ||
                                category?.category_id == "-2"

                    if (isFavoriteCategory) {
                        val playlist =
                            currentPlaylist

                        if (playlist != null) {
                            val favorites =
                                portalViewModel.getFavoriteStreams(
                                    requireContext(),
                                    playlist
                                )

                            if (favorites.isEmpty()) {
                                return true
                            }
                        }
                    }
                    baseViewModel.creditsLive.postValue(2)
                    return true
                }
                return false
            }

            // Same long-press handling as ENTER. The PIN fallback here uses takeIf isNotEmpty,
            // which treats null and empty the same way the ENTER branch does.
            KeyEvent.KEYCODE_DPAD_CENTER -> {
                event?.startTracking()

                if (event?.repeatCount == 0) {
                    longPressHandled = false
                }

                if (event?.isLongPress == true) {

                    longPressHandled = true

                    when (baseViewModel.creditsLive.value) {
                        2 -> toggleFavorite(null)
                        1 -> {
                            val adapter =
                                binding.categoryList.adapter

                            if (adapter != null) {
                                val category =
                                    (adapter as CategoryAdapter).getSelectedCategory()!!

                                val defaultPin = "0000"

                                val savedPin =
                                    portalViewModel.pin?.takeIf { it.isNotEmpty() }
                                        ?: defaultPin

                                val lockedCategories =
                                    portalViewModel.lockCategory
                                        ?.split(":")
                                        ?.filterNot { it.isEmpty() }
                                        ?.toMutableSet()
                                        ?: mutableSetOf()

                                val alreadyLocked =
                                    category.category_id in lockedCategories

                                val name = category.category_name.lowercase()

                                val isHot =
                                    name.contains("adult") ||
                                            name.contains("xxx") ||
                                            name.contains("porn")

                                val shouldUnlock =
                                    alreadyLocked || isHot

                                val title =
                                    if (shouldUnlock) "Remove Category Lock"
                                    else "Lock Category"

                                val message =
                                    if (shouldUnlock) "Enter PIN to unlock"
                                    else "Enter PIN to lock"

                                DialogHelper.showPinDialog(
                                    context = requireActivity(),
                                    title = title,
                                    message = message,
                                    positiveText = "OK",
                                    onPinEntered =
                                        PinCheckHandler(
                                            expectedPin = savedPin,
                                            unlocking = alreadyLocked,
                                            lockedCategories = lockedCategories,
                                            category = category,
                                            live = this,
                                            adult = shouldUnlock
                                        )
                                )
                            }
                        }
                    }
                }

                return true
            }
        }

        return false
    }

    /**
     * Starts a channel. It first updates the overlay name. When the stream_id differs from the
     * last one, it resets the resume position and the title and requests that channel's EPG.
     * Playback uses the URL that PortalUrlResolver returns for cmd, unless that is null or points
     * at the device itself; in those cases PlayMediaCoroutine runs with the playlist, cmd and
     * stream.
     */
    fun playStream(stream: LiveStream) {

        binding.channelNameOverlay.text =
            stream.name

        // A stream without cmd is not played, although its name has already been written to the
        // overlay.
        val cmd =
            stream.cmd ?: return

        // Reset the stored position when the channel changes
        if (stream.stream_id != lastStreamId) {
            lastStreamId = stream.stream_id
            resumePosition = 0
            binding.titleText.text = stream.name
            currentPlaylist?.let { portalViewModel.loadEpg(requireContext(), it, stream.stream_id) }
        }

        val decoded =
            PortalUrlResolver.resolve(cmd)

        if (decoded != null &&
            !decoded.contains("localhost") &&
            !decoded.contains("127.0.0.1")
        ) {
            playUrl(decoded)
            return
        }

        // The coroutine path needs the playlist. Without one, an error text is shown in decText
        // instead.
        val playlist =
            currentPlaylist
                ?: run {
                    binding.decText.text = "Playlist missing"
                    binding.decText.visibility = View.VISIBLE
                    return
                }

        // The coroutine is tied to the view lifecycle, so a start still in progress is cancelled
        // when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            PlayMediaCoroutine(this@PortalLive, playlist, cmd, stream).play()
        }
    }

    /**
     * Stops and releases the Ijk player, ignoring any exception from either call, and always sets
     * the field to null. Calling it again, or with no player, does nothing further.
     */
    fun releaseIjkPlayer() {

        ijkPlayer?.let {

            try {
                it.stop()
                it.release()
            } catch (_: Exception) {
            }
        }

        ijkPlayer = null
    }

    /**
     * Shows a non-cancelable, full-screen notice with the expiry date. It returns at once when the
     * fragment is no longer added, since it is reached from the profile coroutine after a network
     * call. The Dismiss button is wired to ClickHandler with this dialog and fragment.
     */
    fun showExpiredDialog(expDateStr: String?) {
        if (!isAdded) return
        val inflater =
            layoutInflater

        val view =
            inflater.inflate(
                com.stb.qsmart.R.layout.dialog_vpn_expired,
                null
            )

        val blurView =
            view.findViewById<BlurView>(com.stb.qsmart.R.id.blurView)

        val decorView =
            requireActivity().window.decorView

        val rootView =
            decorView.findViewById<ViewGroup>(android.R.id.content)

        val windowBackground =
            decorView.background

        blurView.setupWith(rootView, RenderScriptBlur(requireContext()))
            .setFrameClearDrawable(windowBackground)
            .setBlurRadius(20f)
            .setBlurAutoUpdate(true)

        val tvTitle =
            view.findViewById<TextView>(com.stb.qsmart.R.id.tvTitle)

        val tvMessage =
            view.findViewById<TextView>(com.stb.qsmart.R.id.tvMessage)

        val btnClose =
            view.findViewById<Button>(com.stb.qsmart.R.id.btnClose)

        val ivIcon =
            view.findViewById<ImageView>(com.stb.qsmart.R.id.ivDialogIcon)

        tvTitle.text = "Expired"

        tvMessage.text =
            "YOUR SUBSCRIPTION HAS EXPIRED!\n\nExpiration Date: $expDateStr\n\nPlease contact your provider to renew."

        btnClose.text = "Dismiss"

        ivIcon.setImageResource(com.stb.qsmart.R.drawable.disabled)

        val dialog =
            Dialog(
                requireContext(),
                com.stb.qsmart.R.style.AnnouncementDialogTheme
            )

        dialog.setContentView(view)
        dialog.setCancelable(false)

        dialog.window?.apply {
            setBackgroundDrawable(
                android.graphics.drawable.ColorDrawable(
                    android.graphics.Color.TRANSPARENT
                )
            )
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        btnClose.setOnClickListener(ClickHandler(dialog, 1, this))

        dialog.show()
    }

    /**
     * Uses the same layout as the expired notice, but the dialog is cancelable and its button
     * simply dismisses it. diffDays comes from onViewCreated, where it is between 1 and 20. It
     * returns at once when the fragment is no longer added, and the splash is hidden before the
     * dialog shows.
     */
    fun showExpiringDialog(expDateStr: String?, diffDays: Long) {
        if (!isAdded) return
        val inflater = layoutInflater
        val view = inflater.inflate(com.stb.qsmart.R.layout.dialog_vpn_expired, null)

        val blurView = view.findViewById<BlurView>(com.stb.qsmart.R.id.blurView)
        val decorView = requireActivity().window.decorView
        val rootView = decorView.findViewById<ViewGroup>(android.R.id.content)
        val windowBackground = decorView.background

        blurView.setupWith(rootView, RenderScriptBlur(requireContext()))
            .setFrameClearDrawable(windowBackground)
            .setBlurRadius(20f)
            .setBlurAutoUpdate(true)

        val tvTitle = view.findViewById<TextView>(com.stb.qsmart.R.id.tvTitle)
        val tvMessage = view.findViewById<TextView>(com.stb.qsmart.R.id.tvMessage)
        val btnClose = view.findViewById<Button>(com.stb.qsmart.R.id.btnClose)
        val ivIcon = view.findViewById<ImageView>(com.stb.qsmart.R.id.ivDialogIcon)

        tvTitle.text = "Subscription Expiring Soon"
        tvTitle.setTextColor("#FFC107".toColorInt()) // Amber color for warning

        tvMessage.text = "Your provider subscription will expire in $diffDays days.\n\nExpiration Date: $expDateStr\n\nPlease contact your provider soon to renew."
        tvMessage.setTextColor(android.graphics.Color.WHITE)

        btnClose.text = "Dismiss"

        // If setting the info drawable throws, icon_expire is shown instead.
        try {
            ivIcon.setImageResource(com.stb.qsmart.R.drawable.info)
        } catch (_: Exception) {
            ivIcon.setImageResource(com.stb.qsmart.R.drawable.icon_expire)
        }

        val dialog = Dialog(requireContext(), com.stb.qsmart.R.style.AnnouncementDialogTheme)
        dialog.setContentView(view)
        dialog.setCancelable(true)

        dialog.window?.apply {
            setBackgroundDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        btnClose.setOnClickListener { dialog.dismiss() }

        (activity as? MainActivity)?.hideSplash()
        dialog.show()
    }

    /**
     * Switches the channel area between three states using raw View visibility values: 0 is
     * VISIBLE, 4 is INVISIBLE and 8 is GONE. loading shows lockedCategoryLayout and hides the
     * list. Neither loading nor locked shows the list and returns before the count is touched.
     * Locked without loading shows emptyFavoritesLayout. The spinner is always hidden, and the
     * count reads 0 in the first and third cases.
     */
    fun setLoadingState(
        loading: Boolean,
        locked: Boolean
    ) {
        binding.run {
            progress.visibility = 8
            when {
                loading -> {
                    lockedCategoryLayout.visibility = 0
                    emptyFavoritesLayout.visibility = 8
                    streamList.visibility = 4
                }
                !locked -> {
                    lockedCategoryLayout.visibility = 8
                    emptyFavoritesLayout.visibility = 8
                    streamList.visibility = 0
                    return
                }
                else -> {
                    lockedCategoryLayout.visibility = 8
                    emptyFavoritesLayout.visibility = 0
                    streamList.visibility = 4
                }
            }
        }

        binding.totalChannels.text = "Total Channels: 0"
    }

    /**
     * Fills the program fields from the entry marked now_playing == 1, or else the first entry,
     * and shows the whole list in a new EpgListAdapter. Title and description are shown
     * Base64-decoded when AppUtils.decodeBase64 succeeds, and raw when it throws. An empty list
     * resets the fields to placeholders.
     */
    fun showEpg(
        epgList: List<EpgData>
    ) {
        val current =
            epgList.firstOrNull { it.now_playing == 1 }
                ?: epgList.firstOrNull()

        if (current != null) {
            binding.run {
                title.text = try {
                    AppUtils.decodeBase64(current.title)
                } catch (_: Exception) {
                    current.title
                }

                decText.text = try {
                    AppUtils.decodeBase64(current.description)
                } catch (_: Exception) {
                    current.description
                }

                // Each time is the last space-separated part, cut to five characters. "… 21:30:00"
                // gives "21:30", and null gives "00:00".
                startTimer.text = current.start?.split(" ")?.lastOrNull()?.take(5) ?: "00:00"

                endTimer.text = current.end?.split(" ")?.lastOrNull()?.take(5) ?: "00:00"

                var startSec =
                    current.start_timestamp?.toLongOrNull() ?: 0L

                var stopSec =
                    current.stop_timestamp?.toLongOrNull() ?: 0L

                val now =
                    System.currentTimeMillis() / 1000

                // Without numeric timestamps, the text times are parsed in the device's default
                // time zone. If the start parses but the end throws, startSec is set while stopSec
                // stays 0, so the bar shows 0.
                if (startSec == 0L || stopSec == 0L) {
                    try {
                        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                        val startMillis = sdf.parse(current.start ?: "")?.time ?: 0L
                        startSec = startMillis / 1000
                        val endMillis = sdf.parse(current.end ?: "")?.time ?: 0L
                        stopSec = endMillis / 1000
                    } catch (e: Exception) {
                        e.message
                    }
                }

                // Progress is the share of the slot that has elapsed. For start 1000, stop 4600
                // and now 2800, that is 1800 of 3600, or 50%. Once the end has passed, the value
                // is held at 100.
                if (startSec > 0L &&
                    stopSec > startSec
                ) {
                    val total =
                        stopSec - startSec

                    val elapsed =
                        now - startSec

                    val percent =
                        if (total > 0L) {
                            ((elapsed.toDouble() / total.toDouble()) * 100).toInt()
                        } else {
                            0
                        }

                    progress.progress =
                        percent.coerceAtMost(100)
                } else {
                    progress.progress = 0
                }
            }
        } else {
            binding.run {
                title.text = "No Program Info"
                decText.text = "No Information"
                startTimer.text = "00:00"
                endTimer.text = "00:00"
                progress.progress = 0
            }
        }

        binding.epgList.adapter =
            EpgListAdapter(epgList)
    }

    /**
     * Puts a channel list on screen, restores the selection, and starts playback on the very first
     * list. Each call builds a new StreamArrayAdapter. A click on a row toggles its favorite. A
     * long click plays that channel, or opens the full-screen player if the row is already playing
     * while the channel list is active. An empty list clears the selection and EPG, then returns
     * early.
     */
    fun showStreams(
        list: List<LiveStream>
    ) {

        binding.progress.visibility = View.GONE
        binding.unlockingCategoryLayout.visibility = View.GONE
        binding.streamList.visibility = View.VISIBLE

        // For an empty list, the count keeps whatever it showed before, such as the 0 from
        // setLoadingState.
        if (list.isNotEmpty()) {

            binding.totalChannels.text =
                "Total Channels: ${list.size}"
        }

        // Favorites are kept under the playlist URL, or an empty key when there is no playlist.
        val adapter =
            StreamArrayAdapter(
                context = requireContext(),
                listOfUser = list.toTypedArray(),
                favoritesKey = currentPlaylist?.url ?: "",
                onStreamClick = { stream ->
                    toggleFavorite(stream)
                },
                    onStreamLongClick = { stream ->
                        val selectedAdapter = binding.streamList.adapter as? StreamArrayAdapter

                        val realPosition = list.indexOfFirst { it.stream_id == stream.stream_id }

                        val isFullScreen = baseViewModel.creditsLive.value

                        if (portalViewModel.streamIndex == realPosition && isFullScreen == 2) {
                            // The Ijk player's display is detached and the player released before
                            // the full-screen activity starts.
                            if (useIjk) {
                                ijkPlayer?.setDisplay(null)
                                releaseIjkPlayer()
                            }
                            // The whole channel list goes with the intent, as the full-screen
                            // player reads it from the "streamList" extra.
                            val streamArray = list.toTypedArray()

                            val intent =
                                Intent(
                                    requireContext(),
                                    FullScreenVideoActivity::class.java
                                )

                            intent.putExtra("streamList", streamArray)

                            // The index is the row in this list, found by stream_id; if IDs
                            // repeat, the first match is used.
                            intent.putExtra(
                                "streamIndex",
                                realPosition
                            )

                            intent.putExtra(
                                "playList",
                                currentPlaylist
                            )

                            intent.putExtra(
                                "fromPortal",
                                true
                            )

                            startActivity(intent)

                        } else {
                            // Otherwise this row becomes both selected and playing. Both
                            // view-model indexes are stored so that showStreams can restore them
                            // later, and the channel list becomes active.
                            selectedAdapter?.selectItem(realPosition)
                            selectedAdapter?.setPlayingPosition(realPosition)

                            selectedStreamIndex =
                                realPosition

                            portalViewModel.streamIndex =
                                realPosition

                            val cat =
                                selectedCategoryIndex


                            portalViewModel.categoryIndex =
                                cat

                            this.playStream(stream)

                            selectedAdapter?.setMarkerVisible(true)

                            baseViewModel.creditsLive.postValue(2)
                        }
                    }
            )

        binding.streamList.adapter = adapter
        // Rows are highlighted only while the channel list is not active, that is, when
        // creditsLive is not 2.
        val isFullScreen = baseViewModel.creditsLive.value == 2
        adapter.setHighlighted(!isFullScreen)

        if (list.isEmpty()) {

            selectedStreamIndex = -1

            adapter.selectedPosition =
                -1

            adapter.setPlayingPosition(
                -1
            )

            binding.titleText.text = ""
            showEpg(emptyList())

            return
        }

        // The stored streamIndex belongs to the stored categoryIndex, so it is reused only for
        // that same category; any other category starts at row 0. It is then cut to the list's
        // end, so a stored 12 with 5 channels gives 4.
        val isSameCategory =
            selectedCategoryIndex == portalViewModel.categoryIndex

        val restoreIndex =
            if (isSameCategory)
                portalViewModel.streamIndex
            else DEFAULT_MODE

        val safeIndex =
            restoreIndex.coerceAtMost(
                list.size - 1
            )

        selectedStreamIndex =
            safeIndex

        adapter.selectedPosition =
            safeIndex

        val selectedStream =
            adapter.getSelectedStream()

        // The playing marker appears only when the playing channel is in this category; otherwise
        // no row is marked.
        if (isSameCategory) {

            adapter.setPlayingPosition(
                portalViewModel.streamIndex
            )
            adapter.setMarkerVisible(true)
        } else {
            adapter.setPlayingPosition(
                -1
            )
        }

        // For the first non-empty list only, the selection is recorded as the playing channel and
        // started after 800 ms.
        if (firstLoad) {
            firstLoad = false

            portalViewModel.categoryIndex =
                selectedCategoryIndex

            portalViewModel.streamIndex =
                safeIndex

            adapter.setPlayingPosition(safeIndex)
            adapter.setMarkerVisible(true)

            mainHandler.postDelayed(
                PortalLiveStreamRunnable(this@PortalLive, selectedStream, 0),
                800
            )
        }

        // Jumps to the selected row without a smooth scroll.
        scrollToPosition(
            binding.streamList,
            adapter.selectedPosition,
            false
        )

        if (selectedStream != null) {

            binding.titleText.text =
                selectedStream.name

            val playlist =
                currentPlaylist

            if (playlist != null) {

                // The portal's short EPG is asked by the channel's id (ch_id).
                val epgId =
                    selectedStream.stream_id

                portalViewModel.loadEpg(
                    requireContext(),
                    playlist,
                    epgId
                )
            }
        }

        // firstLoad is false on every path that reaches this point. The focus runnable is
        // therefore posted after every non-empty list and runs once the current main-thread work
        // has finished.
        if (!firstLoad) {
            binding.streamList.post(
                PortalLiveFocusRunnable(adapter, isFullScreen, this)
            )
        }
    }

    /**
     * Plays one URL in the engine chosen in onViewCreated and shows any error in decText. VLC and
     * Ijk draw on the SurfaceView and ExoPlayer on the PlayerView; the other view is hidden.
     */
    fun playUrl(url: String) {

        if (useVlc) {

            try {

                // An exception from PlayerHelper.playVlcStream is written to decText, and the view
                // switch below is skipped.
                PlayerHelper.playVlcStream(
                    libVlc,
                    vlcPlayer,
                    url
                )

                binding.decText.visibility =
                    View.GONE

                binding.surfaceView.visibility =
                    View.VISIBLE

                binding.playerView.visibility =
                    View.GONE

            } catch (e: Exception) {

                binding.decText.text =
                    e.message

                binding.decText.visibility =
                    View.VISIBLE
            }

        } else if (useIjk) {

            binding.decText.visibility = View.GONE
            binding.surfaceView.visibility = View.VISIBLE
            binding.playerView.visibility = View.GONE

            // Ijk needs a valid surface. Before the surface exists, or after it is destroyed, this
            // returns without playing anything.
            if (!binding.surfaceView.holder.surface.isValid) return

            // A new player is made for each URL, after the previous one is released.
            releaseIjkPlayer()

            try {

                ijkPlayer = IjkMediaPlayer()

                // Attach the surface before setting the data source
                ijkPlayer?.setDisplay(binding.surfaceView.holder)

                // The same user agent is sent both as an HTTP header and as the format option
                // below.
                val headers =
                    mapOf(
                        "User-Agent" to "Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG254",
                        "Connection" to "keep-alive"
                    )

                ijkPlayer?.setDataSource(url, headers)

                // ================= NETWORK =================
                ijkPlayer?.setOption(
                    IjkMediaPlayer
                        .OPT_CATEGORY_FORMAT,
                    "user_agent",
                    "Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG254"
                )

                ijkPlayer?.setOption(
                    IjkMediaPlayer
                        .OPT_CATEGORY_FORMAT,
                    "timeout",
                    20_000_000L
                )

                // Flag options take 1L to switch them on. Here reconnect, http-keep-alive and
                // dns_cache_clear are switched on for the network layer.
                ijkPlayer?.setOption(
                    IjkMediaPlayer
                        .OPT_CATEGORY_FORMAT,
                    "reconnect",
                    1L
                )

                ijkPlayer?.setOption(
                    IjkMediaPlayer
                        .OPT_CATEGORY_FORMAT,
                    "http-keep-alive",
                    1L
                )

                ijkPlayer?.setOption(
                    IjkMediaPlayer
                        .OPT_CATEGORY_FORMAT,
                    "dns_cache_clear",
                    1L
                )

                ijkPlayer?.setOption(
                    IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                    "dns_cache_timeout",
                    -1L
                )

                // ================= PLAYER =================

                ijkPlayer?.setOption(
                    IjkMediaPlayer
                        .OPT_CATEGORY_PLAYER,
                    "render-wait-start",
                    1L
                )

                ijkPlayer?.setOption(
                    IjkMediaPlayer
                        .OPT_CATEGORY_PLAYER,
                    "framedrop",
                    1L
                )

                // Because start-on-prepared is set, no start() call follows prepareAsync.
                ijkPlayer?.setOption(
                    IjkMediaPlayer
                        .OPT_CATEGORY_PLAYER,
                    "start-on-prepared",
                    1L
                )

                // ================= MEDIA CODEC =================

                ijkPlayer?.setOption(
                    IjkMediaPlayer
                        .OPT_CATEGORY_PLAYER,
                    "mediacodec",
                    1L
                )

                // Enables MediaCodec hardware decoding, along with its rotation, resolution-change
                // and HEVC options.
                ijkPlayer?.setOption(
                    IjkMediaPlayer
                        .OPT_CATEGORY_PLAYER,
                    "mediacodec-auto-rotate",
                    1L
                )

                ijkPlayer?.setOption(
                    IjkMediaPlayer
                        .OPT_CATEGORY_PLAYER,
                    "mediacodec-handle-resolution-change",
                    1L
                )

                ijkPlayer?.setOption(
                    IjkMediaPlayer
                        .OPT_CATEGORY_PLAYER,
                    "mediacodec-hevc",
                    1L
                )

                // Output frames use the SDL_FCC_RV32 overlay format.
                ijkPlayer?.setOption(
                    IjkMediaPlayer
                        .OPT_CATEGORY_PLAYER,
                    "overlay-format",
                    IjkMediaPlayer
                        .SDL_FCC_RV32.toLong()
                )

                // ================= BUFFER =================

                ijkPlayer?.setOption(
                    IjkMediaPlayer
                        .OPT_CATEGORY_PLAYER,
                    "infbuf",
                    1L
                )

                ijkPlayer?.setOnErrorListener(DispatchListener(7, this))

                // Preparation runs asynchronously. Exceptions during setup are caught below and
                // shown in decText; errors afterwards go to the error listener.
                ijkPlayer?.prepareAsync()

            } catch (e: Exception) {
                binding.decText.text =
                    "Player Error: ${e.message}"

                binding.decText.visibility =
                    View.VISIBLE
            }

        } else {

            try {
                // getOrCreatePlayer receives the current player and two callbacks. Errors are
                // written to decText, and the READY or BUFFERING states hide decText again.
                exoPlayer =
                    PlayerHelper.getOrCreatePlayer(
                        requireContext(),
                        exoPlayer,
                        { error ->

                            binding.decText.text =
                                error.message

                            binding.decText.visibility =
                                View.VISIBLE
                        },
                        { state ->

                            when (state) {

                                Player.STATE_READY,
                                Player.STATE_BUFFERING -> {
                                    binding.decText.visibility =
                                        View.GONE
                                }
                            }
                        }
                    )

                binding.playerView.visibility =
                    View.VISIBLE

                binding.surfaceView.visibility =
                    View.GONE

                // The player is attached to the view before its media item is set.
                binding.playerView.player =
                    exoPlayer!!

                exoPlayer!!.run {

                    // The URL goes through PortalUrlResolver again and is used unchanged when the
                    // resolver returns null. An exception while building or setting the item is
                    // caught and dropped here, unlike setup errors, which reach decText.
                    val resolved =
                        PortalUrlResolver.resolve(url)
                            ?: url

                    try {
                        val item =
                            MediaItem.fromUri(
                                resolved.toUri()
                            )

                        setMediaItem(item)

                        prepare()
                        playWhenReady = true

                    } catch (e: Exception) {
                        e.message
                    }
                }

            } catch (e: Exception) {
                binding.decText.text =
                    e.message

                binding.decText.visibility =
                    View.VISIBLE
            }
        }
    }

    /**
     * Brings a row on screen; negative positions, as used for empty lists, are ignored. The smooth
     * path hands a CenterSmoothScroller to the layout manager. The jump path posts a
     * CenterScrollRunnable so that it runs after pending layout, and it does nothing unless the
     * layout manager is a LinearLayoutManager.
     */
    fun scrollToPosition(
        recyclerView: RecyclerView,
        position: Int,
        smooth: Boolean
    ) {
        if (position < 0) return

        if (smooth) {
            val smoothScroller = CenterSmoothScroller(recyclerView.context).apply {
                targetPosition = position
            }

            recyclerView.layoutManager?.startSmoothScroll(smoothScroller)
        } else {
            val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return

            recyclerView.post(
                CenterScrollRunnable(
                    recyclerView,
                    layoutManager,
                    position,
                    1
                )
            )
        }
    }


    /**
     * Flips a channel's favorite state, but only while the channel list is active (creditsLive 2).
     * With no channel given, the adapter's selected one is used. Removing a favorite while the
     * favorites category is shown takes that row out of the list; in every other case only the
     * selected row is redrawn. A toast reports the new state.
     */
    fun toggleFavorite(stream: LiveStream?) {

        val isFullScreen =
            baseViewModel.creditsLive.value

        if (isFullScreen != 2) {
            return
        }

        val targetStream =
            stream ?: (binding.streamList.adapter as? StreamArrayAdapter)
                ?.getSelectedStream()
                ?: return

        val adapter =
            binding.streamList.adapter as? StreamArrayAdapter
                ?: return

        // The adapter's toggleFavorite returns the state after the flip.
        val isNowFavorite =
            adapter.toggleFavorite(
                requireContext(),
                targetStream.stream_id
            )

        val category =
            (binding.categoryList.adapter as? CategoryAdapter)
                ?.getSelectedCategory()

        val isFavoritesCategory =
            category?.category_id == "favorites" ||
                    category?.category_id == "-2"

        if (!isNowFavorite && isFavoritesCategory) {
            val newList = adapter.listOfUser.toMutableList()
            var index = newList.indexOfFirst { it.stream_id == targetStream.stream_id }
            if (index != -1) {
                newList.removeAt(index)

                // Removing the last favorite shows the empty-favorites view, clears the list and
                // hands control back to the category list.
                if (newList.isEmpty()) {
                    setLoadingState(locked = true, loading = false)
                    showStreams(emptyList())
                    baseViewModel.creditsLive.postValue(1)
                    return
                }

                // The long-click lambda needs the adapter it belongs to, which does not exist
                // until the constructor returns, so it reads the adapter through this var,
                // assigned just after. This long click selects and plays the row but changes
                // neither creditsLive nor the view-model indexes.
                var adapterRef: StreamArrayAdapter? = null

                val newAdapter =
                    StreamArrayAdapter(
                        context = requireContext(),
                        listOfUser = newList.toTypedArray(),
                        favoritesKey = currentPlaylist?.url ?: "",
                        onStreamClick = { stream ->
                            toggleFavorite(stream)
                        },
                        onStreamLongClick = { stream ->
                            val current = adapterRef
                            val position = newList.indexOfFirst { it.stream_id == stream.stream_id }
                            current?.selectItem(position)
                            current?.setPlayingPosition(position)
                            selectedStreamIndex = position
                            current?.setMarkerVisible(true)
                            playStream(stream)
                        }
                    )

                adapterRef = newAdapter

                // Rows stay unhighlighted, because the channel list is active here.
                newAdapter.setHighlighted(false)

                binding.streamList.adapter = newAdapter

                // Keeps the selection at the removed row's position, or at the new last row if the
                // last row was removed. For example, with 3 rows and row 2 removed, 2 rows remain
                // and row 1 is selected.
                if (newList.isEmpty()) {
                    index = -1
                } else if (index >= newList.size) {
                    index = newList.size - 1
                }

                if (index != -1) {
                    newAdapter.selectItem(index)

                    scrollToPosition(
                        binding.streamList,
                        index,
                        smooth = false
                    )

                    val newStream =
                        newAdapter.getSelectedStream()

                    binding.titleText.text =
                        newStream?.name ?: ""

                    selectedStreamIndex = index
                } else {
                    binding.titleText.text = ""
                    newAdapter.setMarkerVisible(false)
                }
            }

        } else {
            // Redraws the selected row so it shows its new favorite state.
            adapter.notifyItemChanged(
                adapter.selectedPosition
            )
        }

        Toast.makeText(
            requireContext(),
            if (isNowFavorite) "❤️ Added to favorites"
            else "💔 Removed from favorites",
            Toast.LENGTH_SHORT
        ).show()
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    /**
     * The Ijk player draws through this surface's holder, so it is released when the surface goes.
     * VLC and ExoPlayer are released in onPause and onDestroy.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        if (useIjk) {
            releaseIjkPlayer()
        }
    }

    companion object {
        /**
         * Row 0 is the default for both list indexes and the lowest value they are clamped to.
         */
        const val DEFAULT_MODE = 0
    }
}
