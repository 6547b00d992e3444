/*
 * Runs a TV detail screen for one series picked from a list handed over through StreamHolder or
 * the launching intent, with a horizontal series row and trailer, media and cast rows stacked
 * inside a NestedScrollView. onCreate binds the series row, starts a favorite lookup and shows the
 * first details; after that, each selection change goes through selectSeries into showDetails,
 * which animates the text, colors the rating badge and launches bindSeries, cancelling the
 * previous job. dispatchKeyEvent drives all D-pad movement: left/right steps within a row, up/down
 * jumps between the visible sections and the browser/favourite tabs, and center/enter acts on the
 * focused item. The view model's selectedTab and defaultTab LiveData hold the tab state, and their
 * observers toggle series highlighting and swap the tab backgrounds. The horizontalNavigation flag
 * is set while left/right keys are pressed and cleared 500 ms after the last one, and it
 * suppresses the entry animations.
 */
package com.tv.qsmart.screen.seriesinfo

import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import binding.SeriesInfoBinding
import com.bumptech.glide.Glide
import com.stb.qsmart.R
import com.tv.qsmart.model.SeriesStream
import okhttp3.OkHttpClient
import app.helper.StreamHolder
import app.net.ServerSetting
import app.seriesinfo.listeners.DpadClickListener
import app.seriesinfo.listeners.FavoriteToggleListener
import app.seriesinfo.listeners.FavoriteClickListener
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.repository.SessionPlayList
import app.series3.SeriesAdapter
import app.seriesinfo.listeners.StreamAdapterCallback
import app.seriesinfo.listeners.SeriesInfoHiltBase
import app.seriesinfo.listeners.SeriesInfoImageRunnable

/**
 * Hosts the screen; the view model, binding and handler fields below are shared by onCreate, the
 * key dispatcher and the scroll helpers.
 */
class SeriesInfo : SeriesInfoHiltBase() {

    /**
     * Obtained through viewModels(), so the same instance survives configuration changes of this
     * screen.
     */
    val viewModel: SeriesInfoViewModel by viewModels()

    @Inject
    lateinit var sessionPlayList: SessionPlayList
    lateinit var binding: SeriesInfoBinding
    /**
     * series_id of currentStream; onCreate uses it to pick the starting index and both onCreate
     * and selectSeries use it for the favorite lookup.
     */
    var selectedSeriesId: Int? = null
    /**
     * openTrailer records this before leaving, and onResume consumes it once; only
     * R.id.rv_trailers is mapped to a row there.
     */
    private var pendingFocusId: Int? = null
    private var pendingScrollPosition: Int = 0
    /**
     * True while left/right keys are being pressed; animateText and showDetails then skip their
     * slide-in animations so rapid stepping does not replay them.
     */
    var horizontalNavigation: Boolean = false
    var currentStream: SeriesStream? = null

    val apiBaseUrl = ServerSetting.resolve("https://media-proxy.example:8080/v1/tmdb")
    private var detailsJob: Job? = null

    var trailers: List<MediaAdapter.Media> = emptyList()
    /**
     * Index into the TrailerAdapter items that openTrailer opens; it starts at the first trailer.
     */
    var trailerPosition = INITIAL_POSITION
    var categoryName: String? = null
    val mainHandler = Handler(Looper.getMainLooper())

    companion object {
        // Row index that resetRowPosition and the adapters are returned to.
        const val INITIAL_POSITION = 0
        // LEFT and RIGHT are the values of selectedTab; RIGHT and FAVORITE are the values of
        // defaultTab that decide which tab is drawn white.
        private const val LEFT = 0
        private const val RIGHT = 1
        private const val FAVORITE = 2
        // The section is shown only when the row has an adapter with at least one item; a null
        // adapter or zero items hide it.
        fun updateVisibility(activity: SeriesInfo, section: LinearLayout, rv: RecyclerView) {
            val has = rv.adapter != null && rv.adapter!!.itemCount > 0
            section.isVisible = has
        }
    }

    /**
     * Created lazily, on first access of helper.
     */
    val helper by lazy { OkHttpClient() }

    /**
     * Posted 500 ms after each left/right press and removed on the next one, so the flag stays
     * true while a key repeats and clears once the user stops.
     */
    private val uiRunnable = Runnable { horizontalNavigation = false }
    val mediaRunnable = SeriesInfoImageRunnable(this, 1)
    /**
     * Debounced details load for the series row: each left/right press reposts it 350 ms ahead, so
     * only the last selection in a quick run calls selectSeries.
     */
    private val scrollRunnable = Runnable { selectSeries(false, null) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawableResource(R.drawable.background_main)
        binding = SeriesInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The whole layout fades in from transparent over 600 ms.
        binding.root.alpha = 0f
        binding.root.animate().alpha(1f).setDuration(600).start()

        // Turned off so scrollTo calls jump at once; scrollToFocus animates scrollY itself with an
        // ObjectAnimator.
        binding.nestedScrollView.isSmoothScrollingEnabled = false

        // These views are nullable in the binding, so the safe calls skip them in layouts that
        // lack them.
        binding.btnReturn?.setOnClickListener { finish() }
        binding.btnVirtualUp?.setOnClickListener { binding.nestedScrollView.scrollTo(0, 0) }
        // Moves focus to the browser tab and scrolls it into view with the 40 px margin rule of
        // scrollToFocus.
        binding.btnVirtualDown?.setOnClickListener { scrollToFocus(binding.browser, null) }
        // All four rows get the same horizontal layout manager and clipping settings.
        setupRowList(binding.rv)
        setupRowList(binding.rvTrailers)
        setupRowList(binding.rvMedia)
        setupRowList(binding.rvCast)
        binding.rvTrailers.addOnChildAttachStateChangeListener(
            RecyclerFocusListener(
                binding.rvTrailers,
                this
            )
        )
        binding.rvMedia.addOnChildAttachStateChangeListener(RecyclerFocusListener(binding.rvMedia, this))
        binding.rvCast.addOnChildAttachStateChangeListener(RecyclerFocusListener(binding.rvCast, this))
        binding.rv.addOnChildAttachStateChangeListener(RecyclerFocusListener(binding.rv, this))

        // 1. Recover Data
        val extras = intent.extras
        // Without extras no list is bound and currentStream stays null, so no details are shown
        // and the series-row key handling stops at its adapter cast.
        if (extras != null) {
            // A list held in StreamHolder.seriesStreams takes precedence over the one in the extras. When
            // neither is present, the list is empty.
            val streamList = StreamHolder.seriesStreams
                ?: extras.getSerializable("seriesStreamList") as? Array<SeriesStream>
                ?: emptyArray()
            // Null when the key is missing or holds another type; then no favorite check runs and
            // showDetails is not called below.
            currentStream = extras.getSerializable("seriesStream") as? SeriesStream
            selectedSeriesId = currentStream?.series_id
            val categoryNameLabel = extras.getString("categoryName")

            // 3. Series List RecyclerView
            if (categoryNameLabel?.isNullOrBlank() == false) binding.tvWatch.text = categoryNameLabel
            // Click handler: finds the clicked stream in the original array, falling back to index
            // 0 when it is not found, marks it selected, loads its details, focuses the browser
            // tab once loading completes, and jumps the page to the top.
            val seriesAdapter = SeriesAdapter(streamList.toMutableList()) { stream ->
                horizontalNavigation = false
                val index = streamList.indexOf(stream).takeIf { it >= 0 } ?: 0
                (binding.rv.adapter as? SeriesAdapter)?.setSelectedPosition(index)
                selectSeries(false) { binding.browser.requestFocus() }
                binding.nestedScrollView.scrollTo(0, 0)
            }
            binding.rv.adapter = seriesAdapter

            // 4. Initialize details for the clicked series
            val initialIndex =
                streamList.indexOfFirst { it.series_id == selectedSeriesId }.takeIf { it >= 0 } ?: 0
            seriesAdapter.setSelectedPosition(initialIndex)
            binding.rv.scrollToPosition(initialIndex)
        }
        // The favorite lookup needs both a series id and a current playlist; it runs on
        // Dispatchers.IO in the view model's scope, and the result arrives through favoriteState.
        val streamId = selectedSeriesId
        if (streamId != null) {
            val playList = viewModel.sessionPlayList.currentPlayList
            if (playList != null) {
                viewModel.viewModelScope
                    .launch(Dispatchers.IO) { viewModel.checkFavoriteStatus(streamId, playList.id) }
            }
        }
        if (currentStream != null) {
            // Initial details request focus, unlike the ones triggered by row navigation.
            showDetails(currentStream!!, true, null)
        }

        // LEFT turns on the selection highlight in the series adapter, makes the browser tab the
        // default and moves focus there if it is elsewhere; RIGHT turns the highlight off.
        // notifyDataSetChanged rebinds every item so the highlight redraws.
        viewModel.selectedTab.observe(this) {
            val adapter = binding.rv.adapter as? SeriesAdapter
            when (it) {
                LEFT -> {
                    adapter?.apply {
                        selectionEnabled = true
                        notifyDataSetChanged()
                    }
                    viewModel.defaultTab.value = RIGHT
                    if (binding.browser.hasFocus() == false) scrollToFocus(binding.browser, null)

                }

                RIGHT -> {
                    adapter?.apply {
                        selectionEnabled = false
                        notifyDataSetChanged()
                    }

                }
            }
        }
        // RIGHT draws the browser tab white, FAVORITE draws the favourite tab white, and any other
        // value, including LEFT, leaves both grey.
        viewModel.defaultTab.observe(this) {
            val grey = ContextCompat.getDrawable(
                this,
                R.drawable.round_corner_series_info_gray
            )
            val white = ContextCompat.getDrawable(this, R.drawable.round_corner_series_info)
            when (it) {
                RIGHT -> {
                    binding.favourite.background = grey
                    binding.browser.background = white
                }
                FAVORITE -> {
                    binding.favourite.background = white
                    binding.browser.background = grey
                }
                else -> {
                    binding.favourite.background = grey
                    binding.browser.background = grey
                }
            }
        }
        binding.btnFavourite.setOnClickListener(FavoriteClickListener(this, 1))
        viewModel.favoriteState.observe(this) {
            // The button is written only when its state differs from the loaded value.
            if (binding.btnFavourite.isChecked != it) binding.btnFavourite.isChecked = it
        }
        binding.browser.setOnClickListener(DpadClickListener(this, 1))
        binding.favourite.setOnClickListener(FavoriteToggleListener(this, 1))
    }

    /**
     * Runs when the screen returns after openTrailer; the post waits for the trailer row to lay
     * out, and if the view holder is still not bound the row is scrolled but focus stays where it
     * was.
     */
    override fun onResume() {
        super.onResume()
        val pending = pendingFocusId
        if (pending != null) {
            val position = pendingScrollPosition
            val targetRv = when (pending) {
                R.id.rv_trailers -> binding.rvTrailers
                else -> null
            }
            targetRv?.post {
                targetRv.scrollToPosition(position)
                targetRv.findViewHolderForAdapterPosition(position)?.itemView?.requestFocus()
            }
            // Cleared so later resumes do not repeat the restore.
            pendingFocusId = null
        }
    }

    /**
     * Null or blank text is ignored, keeping the old text, and identical text is not re-animated.
     */
    fun animateText(tv: TextView, newText: String?) {
        if (newText.isNullOrBlank()) return
        if (tv.text == newText) return

        // While stepping horizontally, any running animation is cancelled and the view snapped to
        // its final state so quick changes never leave text half faded or offset.
        if (horizontalNavigation) {
            tv.animate().cancel()
            tv.alpha = 1f
            tv.translationX = 0f
            tv.text = newText
        } else {
            // Otherwise the text starts transparent, 100 px to the right, and slides in over 400
            // ms.
            tv.alpha = 0f
            tv.translationX = 100f
            tv.text = newText
            tv.animate().alpha(1f).translationX(0f)
                .setDuration(400).setInterpolator(DecelerateInterpolator()).start()
        }
    }

    fun showDetails(stream: SeriesStream, shouldFocus: Boolean, onComplete: (() -> Unit)?) = with(binding) {
        // Cancels the previous bindSeries so an older series cannot finish binding after a newer
        // one.
        detailsJob?.cancel()
        animateText(tvTitle, stream.name)
        animateText(tvDec, stream.plot)
        animateText(tvReleaseDate, stream.releaseDate)

        // The rating string is parsed as a float, multiplied by 10 and truncated: "7.35" gives 73,
        // "6.89" gives 68, and null, non-numeric or values at or below zero end as 0.
        val ratingVal = stream.rating?.toFloatOrNull()?.let { (it * 10).toInt() } ?: 0
        if (ratingVal > 0) {
            tvRating.text = "$ratingVal%"
            val color = ContextCompat.getColor(
                this@SeriesInfo,
                when {
                    // 69 and above use rating_high, 39 to 68 yellow, and 1 to 38 red; for example
                    // 73 is high, 40 yellow and 38 red.
                    ratingVal >= 69 -> R.color.rating_high
                    ratingVal >= 39 -> R.color.yellow
                    else -> R.color.red
                }
            )
            (ratingBadge.background as? GradientDrawable)?.setColor(
                color
            )
        } else {
            tvRating.text = "N/A"
            (ratingBadge.background as? GradientDrawable)?.setColor(
                Color.DKGRAY
            )
        }

        // Drops any image Glide loaded or is loading into ivBack, so the previous series' backdrop
        // is not left on screen.
        Glide.with(this@SeriesInfo).clear(ivBack)
        sectionWatch.isVisible = true
        // Posts a relayout of the series row after the section was made visible.
        binding.rv.requestLayoutLater()
        // The section slides in from 50 px right over 400 ms; posting lets the starting alpha and
        // offset take effect before the animation starts.
        if (horizontalNavigation == false) {
            sectionWatch.alpha = 0f
            sectionWatch.translationX = 50f
            sectionWatch.post {
                sectionWatch.animate().alpha(1f).translationX(0f).setDuration(400).start()
            }
        }
        // The job is kept in detailsJob so the next showDetails can cancel it.
        detailsJob = lifecycleScope.launch {
            bindSeries(shouldFocus, stream, onComplete)
        }
    }

    /**
     * Expects the adapter's selectedPosition to be a valid index into listOfUser; without a
     * SeriesAdapter on the row it returns without doing anything.
     */
    fun selectSeries(shouldFocus: Boolean, onComplete: (() -> Unit)?) {
        val adapter = binding.rv.adapter as? SeriesAdapter ?: return
        val pos = adapter.selectedPosition
        val stream = adapter.listOfUser[pos]
        currentStream = stream
        selectedSeriesId = stream.series_id
        val streamId = stream.series_id
        val playList = viewModel.sessionPlayList.currentPlayList
        // Each newly selected series gets its favorite state looked up again.
        if (playList != null) {
            viewModel.viewModelScope
                .launch(Dispatchers.IO) { viewModel.checkFavoriteStatus(streamId, playList.id) }
        }

        showDetails(stream, shouldFocus, onComplete)
    }
    /**
     * Does nothing when the trailer index is out of range or the adapter is missing; the site is
     * compared case-insensitively, and only YouTube and Vimeo produce an address.
     */
    fun openTrailer() {
        val item = (binding.rvTrailers.adapter as? TrailerAdapter)?.items?.getOrNull(trailerPosition) ?: return
        val url = when (item.site.lowercase()) {
            "youtube" -> "https://www.youtube.com/watch?v=${item.key}"
            "vimeo" -> "https://vimeo.com/${item.key}"
            else -> null
        } ?: return

        // Recorded before leaving so onResume can scroll back to and refocus this trailer.
        pendingFocusId = R.id.rv_trailers
        pendingScrollPosition = trailerPosition

        // ACTION_VIEW lets the system choose the app or browser that opens the address.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(intent)
    }
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val handler = mainHandler

        // This first pass runs for every key-down regardless of focus, keeping
        // horizontalNavigation in step before any row handles the key.
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    horizontalNavigation = true
                    handler.removeCallbacks(uiRunnable)
                    handler.postDelayed(uiRunnable, 500)
                }

                KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN -> {
                    horizontalNavigation = false
                }
            }
        }

        // Key-up and other actions get default handling, as does a press with nothing focused.
        if (event.action != KeyEvent.ACTION_DOWN) return super.dispatchKeyEvent(event)

        val focused = currentFocus ?: return super.dispatchKeyEvent(event)
        val isSeriesFocused = focused.hasAncestorWithId(R.id.rv)
        // Inside the series row, left/right are fully consumed here so the framework never moves
        // focus; the step changes the adapter's selection instead.
        if (isSeriesFocused) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    val isRight = event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                    val rv = binding.rv
                    val adapter = rv.adapter as? SeriesAdapter ?: return true

                    if (adapter.listOfUser.size <= 0) return true

                    val delta = if (isRight) 1 else -1

                    // Clamped to the list ends: with 5 items and position 4 selected, right gives
                    // 4 again and the press is swallowed with no change.
                    val newPos = (adapter.selectedPosition + delta)
                        .coerceIn(0, adapter.listOfUser.size - 1)

                    if (newPos == adapter.selectedPosition) return true

                    adapter.setSelectedPosition(newPos)
                    // Stops any fling, jumps to the new position, then smooth-scrolls after layout
                    // so the selected item settles in view.
                    rv.stopScroll()
                    rv.scrollToPosition(newPos)

                    rv.post {
                        rv.smoothScrollToPosition(newPos)
                    }

                    // Details are not loaded per press; the debounced scrollRunnable loads them
                    // 350 ms after the last step.
                    handler.removeCallbacks(scrollRunnable)
                    handler.postDelayed(scrollRunnable, 350)

                    return true
                }

            }
        }
        else if (
            focused.hasAncestorWithId(R.id.rv_media) ||
            focused.hasAncestorWithId(R.id.rv_trailers) ||
            focused.hasAncestorWithId(R.id.rv_cast)
        ) {
            // The trailer, media and cast rows delegate the step to their adapter through
            // attachList, then align the adapter's resulting position to the row's left edge after
            // layout; rows whose adapter is not a StreamAdapterCallback swallow the key.
            when (event.keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT -> {

                    val rv = when {
                        focused.hasAncestorWithId(R.id.rv_media) -> binding.rvMedia
                        focused.hasAncestorWithId(R.id.rv_trailers) -> binding.rvTrailers
                        else -> binding.rvCast
                    }

                    val adapter = rv.adapter as? StreamAdapterCallback ?: return true

                    val delta = if (event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) -1 else 1
                    adapter.attachList(delta, rv)
                    val pos = adapter.getPosition()

                    rv.post {
                        val lm = rv.layoutManager as? LinearLayoutManager
                        lm?.scrollToPositionWithOffset(pos, 0)
                    }

                    return true
                }
            }
        }

        // Between the tabs: while selectedTab is LEFT, right moves the highlight from the browser
        // to favourite and left moves it back. The event still goes to the framework so focus also
        // moves, and unset values fall straight through.
        when (event.keyCode) {
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                val selected = viewModel.selectedTab.value ?: return super.dispatchKeyEvent(event)
                if (selected != LEFT) return super.dispatchKeyEvent(event)
                val default = viewModel.defaultTab.value ?: return super.dispatchKeyEvent(event)
                if (default != RIGHT) return super.dispatchKeyEvent(event)
                viewModel.defaultTab.value = FAVORITE
                return super.dispatchKeyEvent(event)
            }
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                val selected = viewModel.selectedTab.value ?: return super.dispatchKeyEvent(event)
                if (selected != LEFT) return super.dispatchKeyEvent(event)
                val default = viewModel.defaultTab.value ?: return super.dispatchKeyEvent(event)
                if (default != FAVORITE) return super.dispatchKeyEvent(event)
                viewModel.defaultTab.value = RIGHT
                return super.dispatchKeyEvent(event)
            }

            // Vertical order on screen is trailers, media, cast, then the series row. Up from any
            // row goes to the nearest visible row above it, and when none is left it selects the
            // LEFT tab and focuses the browser. Every case is consumed.
            KeyEvent.KEYCODE_DPAD_UP -> {
                return when {
                    focused.hasAncestorWithId(R.id.rv) -> {
                        val target = when {
                            binding.sectionCast.isVisible -> binding.rvCast
                            binding.sectionMedia.isVisible -> binding.rvMedia
                            binding.sectionTrailers.isVisible -> binding.rvTrailers
                            else -> null
                        }
                        if (target != null) {
                            resetRowPosition(target)
                        } else {
                            viewModel.selectedTab.value = LEFT
                            scrollToFocus(binding.browser, null)
                        }
                        true
                    }
                    focused.hasAncestorWithId(R.id.rv_cast) -> {
                        val target = when {
                            binding.sectionMedia.isVisible -> binding.rvMedia
                            binding.sectionTrailers.isVisible -> binding.rvTrailers
                            else -> null
                        }

                        if (target != null) {
                            resetRowPosition(target)
                        } else {
                            viewModel.selectedTab.value = LEFT
                            scrollToFocus(binding.browser, null)
                        }
                        true
                    }
                    focused.hasAncestorWithId(R.id.rv_media) -> {

                        if(binding.sectionTrailers.isVisible) {
                            resetRowPosition(binding.rvTrailers)
                        }
                        else {
                            viewModel.selectedTab.value = LEFT
                            scrollToFocus(binding.browser, null)
                        }
                        true
                    }
                    focused.hasAncestorWithId(R.id.rv_trailers) -> {
                        viewModel.selectedTab.value = LEFT
                        scrollToFocus(binding.browser, null)
                        true
                    }
                    else -> super.dispatchKeyEvent(event)
                }
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {

                // Down from a row moves to the nearest visible row below it. Down from cast, or
                // from media or trailers with nothing visible below, selects the RIGHT tab and
                // scrolls to the cast section. Down from the series row is swallowed.
                if (!binding.browser.hasFocus() && !focused.hasAncestorWithId(R.id.favourite)) {
                    when {
                        focused.hasAncestorWithId(R.id.rv_trailers) -> {
                            val target = when {
                                binding.sectionMedia.isVisible -> binding.rvMedia
                                binding.sectionCast.isVisible -> binding.rvCast
                                else -> null
                            }
                            if (target != null) {
                                resetRowPosition(target)
                            } else {
                                viewModel.selectedTab.value = RIGHT
                                handler.post { binding.nestedScrollView.scrollTo(0, binding.sectionCast.top) }
                            }
                            return true
                        }
                        focused.hasAncestorWithId(R.id.rv_media) -> {
                            val target = when{
                                binding.sectionCast.isVisible -> binding.rvCast

                                else -> null
                            }
                            if (target != null) {
                                resetRowPosition(target)
                            } else {
                                viewModel.selectedTab.value = RIGHT
                                handler.post { binding.nestedScrollView.scrollTo(0, binding.sectionCast.top) }
                            }
                            return true
                        }
                        focused.hasAncestorWithId(R.id.rv_cast) -> {
                            viewModel.selectedTab.value = RIGHT
                            handler.post { binding.nestedScrollView.scrollTo(0, binding.sectionCast.top) }
                            return true
                        }
                        focused.hasAncestorWithId(R.id.rv) -> {
                            return true
                        }
                        else -> return super.dispatchKeyEvent(event)
                    }
                }
                // Down from the browser or favourite tab enters the first visible row, in order
                // trailers, media, then cast.
                val target = when {
                    binding.sectionTrailers.isVisible -> binding.rvTrailers
                    binding.sectionMedia.isVisible -> binding.rvMedia
                    binding.sectionCast.isVisible -> binding.rvCast
                    else -> null
                }
                if (target != null) {
                    resetRowPosition(target)
                } else {
                    viewModel.selectedTab.value = RIGHT
                    handler.post { binding.nestedScrollView.scrollTo(0, binding.sectionCast.top) }
                }
                return true
            }
        }

        // Center and enter act on the focused area: the series row loads the selected series at
        // once and cancels the pending debounced load, trailers open the current trailer, and the
        // tabs trigger their click listeners.
        if (event.keyCode == KeyEvent.KEYCODE_DPAD_CENTER || event.keyCode == KeyEvent.KEYCODE_ENTER) {
            return when {
                focused.hasAncestorWithId(R.id.rv) -> {
                    handler.removeCallbacks(scrollRunnable)
                    binding.nestedScrollView.scrollTo(0, 0)
                    selectSeries(false) { binding.browser.requestFocus() }
                    true
                }
                focused.hasAncestorWithId(R.id.rv_trailers) -> {
                    openTrailer()
                    true
                }
                focused.hasAncestorWithId(R.id.favourite) -> {
                    binding.btnFavourite.performClick()
                    true
                }
                binding.browser.hasFocus() -> {
                    binding.browser.performClick()
                    true
                }
                else -> super.dispatchKeyEvent(event)
            }
        }

        // Every other key gets default dispatch.
        return super.dispatchKeyEvent(event)
    }


    /**
     * Does nothing when the target already has focus. The target and fallback must be descendants
     * of binding.scrolling for the offset conversion, and the animation starts from the scroll
     * position read before requestFocus.
     */
    fun scrollToFocus(target: View, fallback: View?) {
        if (target.hasFocus()) return
        val scrollView = binding.nestedScrollView
        val currentScroll = scrollView.scrollY
        target.requestFocus()

        // With a fallback, the fallback's top is brought to 4 px below the top edge, never
        // scrolling past 0.
        val targetY = if (fallback != null) {
            val rect = Rect()
            fallback.getDrawingRect(rect)
            binding.scrolling.offsetDescendantRectToMyCoords(fallback, rect)
            (rect.top - 4).coerceAtLeast(0)
        } else {
            val rect = Rect()
            target.getDrawingRect(rect)
            binding.scrolling.offsetDescendantRectToMyCoords(target, rect)
            val scrollH = scrollView.height
            // Without one, the target is kept 40 px inside the viewport: at scrollY 0 and height
            // 1000, a target spanning 1100 to 1300 gives 1300 - 1000 + 40 = 340, and a target
            // already inside keeps the current offset.
            when {
                rect.top < currentScroll + 40 -> (rect.top - 40).coerceAtLeast(0)
                rect.bottom > currentScroll + scrollH - 40 -> rect.bottom - scrollH + 40
                else -> currentScroll
            }
        }
        scrollView.post {
            ObjectAnimator.ofInt(scrollView, "scrollY", currentScroll, targetY).start()
        }
    }

    fun RecyclerView.requestLayoutLater() {
        // Posting defers the layout request past the current layout or draw pass.
        post { requestLayout() }
    }
    // -----------------------------------------------------------------------
    // Helpers
    // -----------------------------------------------------------------------

    private fun View.hasAncestorWithId(id: Int): Boolean {
        // The walk starts at the view itself and climbs parents until it reaches one that is not a
        // View, so a view whose own id matches also counts.
        var v: View? = this
        while (v != null) {
            if (v.id == id) return true
            v = v.parent as? View
        }
        return false
    }


    /**
     * Each row scrolls horizontally on its own without nested scrolling, changes apply without
     * item animations, there is no overscroll glow, and children may draw outside the row's
     * padding and bounds.
     */
    private fun setupRowList(recyclerView: RecyclerView) {
        recyclerView.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.itemAnimator = null
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        recyclerView.clipToPadding = false
        recyclerView.clipChildren = false
    }



    private fun resetRowPosition(recyclerView: RecyclerView) {
        // An empty row or one without an adapter is skipped, so focus stays where it was.
        if (recyclerView.adapter == null || recyclerView.adapter!!.itemCount == 0) return
        val section = when (recyclerView.id) {
            R.id.rv_media -> binding.sectionMedia
            R.id.rv_trailers -> binding.sectionTrailers
            R.id.rv_cast -> binding.sectionCast
            R.id.rv -> binding.sectionWatch
            else -> null
        }
        // Row adapters reset through setPosition, and the series adapter resets its selection
        // instead.
        when (val adapter = recyclerView.adapter) {
            is StreamAdapterCallback -> adapter.setPosition(INITIAL_POSITION)
            else -> {
                val seriesAdapter = adapter as? SeriesAdapter
                seriesAdapter?.setSelectedPosition(INITIAL_POSITION)
            }
        }
        // The jump is repeated after posting because the first one can run before layout; the
        // first item then takes focus and the page scrolls to the section's top, or not at all for
        // an unknown row id.
        recyclerView.scrollToPosition(INITIAL_POSITION)
        recyclerView.post {
            recyclerView.scrollToPosition(INITIAL_POSITION)
            recyclerView.findViewHolderForAdapterPosition(INITIAL_POSITION)?.itemView?.requestFocus()
            section?.post {
                binding.nestedScrollView.scrollTo(0, section.top)
            }
        }
    }

    /**
     * Moves the row only as far as needed to show the item whose position is given.
     */
    fun scrollIntoView(position: Int, recyclerView: RecyclerView) {
        val lm = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val view = lm.findViewByPosition(position)
        // An item that is not laid out is jumped to, then focused after the next layout.
        if (view == null) {
            recyclerView.scrollToPosition(position)
            recyclerView.post { lm.findViewByPosition(position)?.requestFocus() }
            return
        }
        val padStart = recyclerView.paddingStart
        val padEnd = recyclerView.width - recyclerView.paddingEnd

        // A partly hidden item scrolls by its overhang: with paddingStart 48 and left 20 the row
        // moves by -28, and with width 1920, paddingEnd 48 and right 1900 it moves by 28.
        if (view.left < padStart) {
            recyclerView.smoothScrollBy(view.left - padStart, 0)
        } else if (view.right > padEnd) {
            recyclerView.smoothScrollBy(view.right - padEnd, 0)
        }
        // If fully visible → do nothing (no movement)
    }
    /**
     * Brings the selected series to the row's left edge: a negative selection is treated as 0, and
     * an empty list is left alone.
     */
    fun scrollToSelected() {
        val rv = binding.rv

        val adapter = rv.adapter as? SeriesAdapter ?: return
        val position = adapter.selectedPosition.takeIf { it >= 0 } ?: 0


        if (adapter.listOfUser.isEmpty()) return
        // Jumps first so the item exists, then aligns it to offset 0 once layout has run.
        rv.scrollToPosition(position)
        rv.post {
            (rv.layoutManager as? LinearLayoutManager)
                ?.scrollToPositionWithOffset(position, 0)
        }
    }
}
