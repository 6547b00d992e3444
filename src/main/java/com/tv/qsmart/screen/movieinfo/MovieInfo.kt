/*
 * Shows the detail screen for one movie on a remote-driven TV layout and launches playback or
 * trailers from it. onCreate reads the chosen movie and the shared list in StreamHolder, asks
 * MovieInfoViewModel for the movie list, details and favourite status, and renders each result in
 * a LiveData observer. Focus is routed by hand in dispatchKeyEvent. The view model's selectedIndex
 * marks whether the header buttons (0) or the rows (1) are active. sizeState picks which header
 * button is highlighted, and page caps how far right that highlight may move. The companion
 * helpers read and write the activity's public fields, so they must run on the main thread after
 * binding is set.
 */
package com.tv.qsmart.screen.movieinfo

import adapter.MovieRowAdapter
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
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import binding.MovieInfoBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.stb.qsmart.R
import com.tv.qsmart.model.MovieStream
import com.tv.qsmart.model.MovieStreamInfo
import com.tv.qsmart.model.PlayList
import com.tv.qsmart.network.ResponseState
import com.tv.qsmart.screen.movie_player.MoviePlayerActivity
import app.helper.AppUtils
import app.helper.StreamHolder
import app.net.ServerSetting
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.movieinfo.BaseMovieInfoActivity
import app.movieinfo.MovieInfoDelayedAction
import movieinfo.MovieInfoModeAction
import app.movieinfo.MovieInfoVisibilityAction
import common.SelectableAdapter
import app.repository.SessionPlayList
import java.util.Locale

class MovieInfo : BaseMovieInfoActivity() {

    companion object {
        /**
         * Posted to the view model's selectedIndex to make the header active: the selectedIndex
         * observer then resets sizeState to 0 and scrolls to the browser button.
         */
        const val INITIAL_INDEX = 0

        /**
         * Applies new text to [view] only if it differs from the current text.
         * In horizontal navigation mode the update is instant; otherwise the text is
         * set and the view slides in from the right while fading in, using a
         * [DecelerateInterpolator].
         */
        fun setAnimatedText(info: MovieInfo, view: TextView, text: String?) {
            // Returns early on null, blank or unchanged text, so a repeated render does not
            // restart the animation and a blank value never clears text already shown.
            if (text.isNullOrBlank() || view.text == text) return
            if (info.isHorizontalNav) {
                // Cancels any running slide, so a view caught mid-animation snaps to its resting
                // alpha and position before the new text appears.
                view.animate().cancel()
                view.alpha = 1f
                view.translationX = 0f
                view.text = text
            } else {
                // Starts from invisible and 100 px to the right, then animates back to rest over
                // 400 ms.
                view.alpha = 0f
                view.translationX = 100f
                view.text = text
                view.animate().alpha(1f).translationX(0f).setDuration(400).setInterpolator(DecelerateInterpolator()).start()
            }
        }

        /** Requests a layout pass of [recyclerView] on the next frame. */
        fun relayoutRecycler(recyclerView: RecyclerView, info: MovieInfo) {
            // Posting defers the request until after the current frame's work, such as an adapter
            // that was just assigned.
            recyclerView.post { recyclerView.requestLayout() }
        }

        /** Shows the section container only when the adapter exists and has items. */
        fun updateSectionVisibility(info: MovieInfo, container: LinearLayout, recyclerView: RecyclerView) {
            // A missing adapter counts as zero items, so the section is hidden.
            container.visibility = if ((recyclerView.adapter?.itemCount ?: 0) == 0) View.GONE else View.VISIBLE
        }

        /**
         * Sets empty adapters on the media, cast and trailer rows and hides
         * their sections.
         */
        fun initAdapters(info: MovieInfo) {
            val binder = info.binding

            // Empty adapters give zero item counts, so updateSectionVisibility hides these rows
            // until content is set.
            binder.rvMedia.adapter = MediaListAdapter(emptyList())
            binder.rvCast.adapter = CastListAdapter(emptyList())
            binder.rvTrailers.adapter = TrailerAdapter()

            // Hidden sections are skipped by the UP/DOWN routing in dispatchKeyEvent, which checks
            // each section's visibility.
            binder.sectionMedia.visibility = View.GONE
            binder.sectionCast.visibility = View.GONE
            binder.sectionTrailers.visibility = View.GONE
        }

        /**
         * Renders the play/resume button state, the watched-progress bar, and the
         * "Xh Ym remaining" label based on the current [currentStream] progress value.
         * Also tells the ViewModel how many header buttons are available.
         */
        fun updateProgress(info: MovieInfo) {
            // Without a current stream nothing changes, and the previous button and progress state
            // stay on screen.
            val stream = info.currentStream ?: return;
            // progress is treated as a percentage from 0 to 100: the bar takes its integer part,
            // and the remaining-time maths divides it by 100.
            val watchedProgress = stream.progress;

            // Any positive value counts as started. For example, 0.4 shows "Resume" while the bar
            // shows 0.
            if (watchedProgress > 0f) {
                info.binding.tvWatch.text = "Resume"
                info.binding.btnStartOver.visibility = View.VISIBLE
                val bg = ContextCompat.getDrawable(info, R.drawable.round_corner_series_info_gray)
                info.binding.btnStartOver.background = bg
                info.binding.progressLayout.visibility = View.VISIBLE
                info.binding.progressBar.progress = watchedProgress.toInt()

                if (info.durationSecs > 0) {
                    // Example: progress 25 and durationSecs 7200 give a fraction of 0.25 and 5400
                    // s left, so hours is 1 and inner is 30, which renders "1h 30m remaining".
                    // With 1800 s left, hours is 0 and the label is just "30m remaining".
                    val fraction = watchedProgress.toDouble() / 100
                    val remainingSecs = ((1 - fraction) * info.durationSecs).toLong()

                    val hours = remainingSecs / 3600
                    val inner = (remainingSecs % 3600) / 60

                    val timeText = buildString {
                        if (hours > 0) append("$hours" + "h ")
                        append("$inner" + "m remaining")
                    }
                    info.binding.tvRemaining.text = timeText
                } else {
                    // An unknown duration (0) leaves the remaining-time label empty, but the bar
                    // is still shown.
                    info.binding.tvRemaining.text = ""
                }

                // Play, start over and the extra button
                try {
                    // page is the highest sizeState that DPAD_RIGHT may reach. A value of 2 allows
                    // 0 to 2, which in the sizeState observer map to the browser, start-over and
                    // favourite buttons while start-over is visible. A failure here is swallowed
                    // and leaves page unchanged.
                    info.viewModelLazy.page = 2
                } catch (_: Exception) { }
            } else {
                info.binding.tvWatch.text = "Watch"
                info.binding.btnStartOver.visibility = View.GONE
                info.binding.progressLayout.visibility = View.GONE

                // Play and the extra button
                try {
                    // With start-over hidden, page 1 limits sizeState to 0 and 1, which the
                    // sizeState observer maps to the browser and favourite buttons.
                    info.viewModelLazy.page = 1
                } catch (_: Exception) { }
            }
        }

        /**
         * Walks up the view hierarchy from [child] to check whether any ancestor
         * (or the view itself) has the given [ancestorId].  Used for focus-routing
         * decisions across sections (movies, cast, trailers, etc.).
         */
        fun hasAncestorWithId(ancestorId: Int, child: View?): Boolean =
            generateSequence(child) { if (it.parent is View) it.parent as View else null }
                .any { it.id == ancestorId }

        /**
         * Common setup for all section RecyclerViews: horizontal layout manager,
         * no nested scrolling, no item animator, no over-scroll glow, and no
         * clipping of padding or children.
         */
        fun setupRecycler(recyclerView: RecyclerView) {
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.HORIZONTAL, false)
            recyclerView.isNestedScrollingEnabled = false
            // A null item animator stops selection rebinds from playing change animations on every
            // DPAD step.
            recyclerView.itemAnimator = null
            recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
            // With clipping off, focused items that draw beyond their bounds are not cut off by
            // the row's padding or its own edges.
            recyclerView.clipToPadding = false
            recyclerView.clipChildren = false
        }

        /**
         * Updates the rating badge: sets the percentage text and tints the
         * background with rating_high (≥ 69 %), yellow (≥ 39 %), or red (< 39 %).
         * Falls back to "N/A" with a dark-gray background when the rating is 0 or negative.
         */
        fun updateRating(info: MovieInfo, ratingPercent: Int) {
            // Callers pass rating_5based times 20. For example, "3.6" becomes 72 and gets
            // rating_high, "2.5" becomes 50 and gets yellow, and "1.5" becomes 30 and gets red.
            if (ratingPercent > 0) {
                info.binding.tvRating.text = "$ratingPercent" + "%"
                val ratingColor: Int = if (ratingPercent >= 69) {
                    ContextCompat.getColor(info, R.color.rating_high)
                } else if (ratingPercent >= 39) {
                    ContextCompat.getColor(info, R.color.yellow)
                } else {
                    ContextCompat.getColor(info, R.color.red)
                }
                // The safe cast skips the tint when the badge background is not a
                // GradientDrawable, leaving the text updated but the colour unchanged.
                val circleBg = info.binding.ratingBadge.background
                (circleBg as? GradientDrawable)?.setColor(ratingColor)
            } else {
                info.binding.tvRating.text = "N/A"
                val circleBg = info.binding.ratingBadge.background
                (circleBg as? GradientDrawable)?.setColor(Color.DKGRAY)
            }
        }
    }

    lateinit var binding: MovieInfoBinding
    /**
     * The movie currently shown. It is set from the intent, replaced by playSelectedStream, and
     * swapped for the matching object whenever movieList emits.
     */
    var currentStream: MovieStream? = null
    var playList: PlayList? = null
    /**
     * Identifies the shown movie. It is used to find currentStream in a newly loaded list, to
     * build the details URL, and by startPlayer to choose the index.
     */
    var streamId: Int? = null
    /**
     * Set by the details observer. A value of 0 means unknown, which empties the remaining label
     * and renders the runtime as "0h 0m".
     */
    var durationSecs: Long = 0L
    lateinit var sessionPlayList: SessionPlayList
    /**
     * Set by openTrailer and consumed once by onResume to scroll the trailer row back to
     * restoreIndex.
     */
    var restoreListId: Int? = null
    var restoreIndex: Int = 0
    /**
     * Index into the trailer adapter's items. openTrailer uses getOrNull, so an out-of-range value
     * makes it do nothing.
     */
    var trailerIndex: Int = 0
    /**
     * True after a LEFT/RIGHT key-down and false after UP/DOWN. While it is true, setAnimatedText
     * and the movie-row section skip their slide-in animations.
     */
    var isHorizontalNav = false
    /**
     * The running details-loading coroutine. It is cancelled before a new one starts, so only the
     * latest movie's load continues.
     */
    var loadJob: Job? = null
    var categoryName: String? = null
    var trailers: List<MediaListAdapter.Media> = emptyList()
    /**
     * Activity-scoped view model from the viewModels delegate, which keeps the same instance
     * across configuration changes.
     */
    val viewModelLazy by viewModels<MovieInfoViewModel>()
    /**
     * Bound to the main looper, so every runnable posted or delayed through it runs on the UI
     * thread, where view access is allowed.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * Index to open the player at. -1 means "use the movie shown". onCreate sets
     * it to the launch index, and playSelectedStream resets it to -1.
     */
    var selectedIndex: Int = -1

    val mediaStoreLazy = lazy {
        okhttp3.OkHttpClient()
    }

    val baseUrl = ServerSetting.resolve("https://media.example:8080/v1/tmdb")

    /**
     * Re-posted 500 ms after each LEFT/RIGHT key-down. Removing it first keeps one pending copy,
     * so it runs only after the last key of a burst.
     */
    val keyHoldRunnable = MovieInfoVisibilityAction(this, 1)

    val scrollRunnable = MovieInfoModeAction(this, 2)

    /**
     * Posted 350 ms after each step along the movie row, and removed on ENTER so it cannot fire
     * after an explicit playSelectedStream.
     */
    val focusRunnable = MovieInfoDelayedAction(this, 2)

    /**
     * Focuses [anchor] and scrolls the outer [androidx.core.widget.NestedScrollView]
     * so that it is visible.  When [focusTarget] is given, the scroll position is
     * taken from its top instead, leaving a few pixels above it.
     */
    fun scrollToView(anchor: View, focusTarget: View?) {
        // Returns early if the anchor or a child already holds focus, so repeated calls do not
        // re-scroll.
        if (anchor.hasFocus()) return

        val scrollView = binding.nestedScrollView
        // Read before requestFocus, because moving focus can itself scroll the NestedScrollView.
        // The margin checks below compare against the position the user was seeing.
        val currentScroll = scrollView.scrollY
        anchor.requestFocus()

        val targetY = if (focusTarget != null) {
            val rect = Rect()
            focusTarget.getDrawingRect(rect)
            // Converts the rect into scrollContent coordinates, the same space the scroll position
            // is compared against.
            binding.scrollContent.offsetDescendantRectToMyCoords(focusTarget, rect)
            // Leaves 4 px above the target. For example, a top of 10 scrolls to 6, and a top of 2
            // is clamped to 0.
            val neighborOffset = 4
            (rect.top - neighborOffset).coerceAtLeast(0)
        } else {
            val childRect = Rect()
            anchor.getDrawingRect(childRect)
            binding.scrollContent.offsetDescendantRectToMyCoords(anchor, childRect)
            val viewportHeight = scrollView.height
            val safeMargin = 40

            // Example with a 1000 px viewport, scroll 500 and margin 40: a top of 520 is above
            // 540, so the target is 480. A bottom of 1480 passes 1460, so the target is 1480 -
            // 1000 + 40 = 520. Otherwise the scroll stays put.
            when {
                childRect.top < currentScroll + safeMargin -> {
                    (childRect.top - safeMargin).coerceAtLeast(0)
                }
                childRect.bottom > currentScroll + viewportHeight - safeMargin -> {
                    childRect.bottom - viewportHeight + safeMargin
                }
                else -> currentScroll
            }
        }

        // Posted so the jump runs after any scroll caused by the focus change, and the final
        // position is the computed one.
        scrollView.post {
            scrollView.scrollTo(0, targetY)
        }
    }

    /**
     * Resolves the currently selected movie from the RecyclerView adapter,
     * stores its stream ID, clears the backdrop, and requests its favourite
     * status and details.
     */
    fun playSelectedStream() {
        val recyclerView = binding.rv
        val adapter = recyclerView.adapter as? MovieRowAdapter ?: return

        val items = adapter.items
        val count = items.size
        val selectedPos = adapter.selectedPosition
        // A selection outside the list falls back to the first movie.
        val safePos = if (selectedPos in 0 until count) selectedPos else 0
        val selectedStream = items[safePos]

        streamId = selectedStream.stream_id
        currentStream = selectedStream
        // From now on startPlayer opens the movie shown instead of the launch index.
        selectedIndex = -1

        // A null URL with clearFirst only clears the backdrop, so the old poster is not shown
        // while the new details load.
        loadPoster(null, true)
        currentStream?.let { stream -> viewModelLazy.checkFavoriteStatus(stream.stream_id) }

        // Without a playlist the details request is skipped, but the favourite check above has
        // already been sent.
        val pl = playList ?: return
        val url = AppUtils.getVodInfoUrl(pl, selectedStream.stream_id)
        viewModelLazy.getLiveStreamMeta(url)
    }

    /**
     * Scrolls [parentRecycler] horizontally so that the item at [childIndex]
     * is fully visible.  If the item is not laid out yet, it falls back to
     * `scrollToPosition` and retries on the next frame.
     */
    fun scrollToPosition(childIndex: Int, parentRecycler: RecyclerView) {
        val layoutMgr = parentRecycler.layoutManager as? LinearLayoutManager ?: return

        // The scroll distance needs the item's laid-out view. An item off screen has none yet, so
        // the list jumps first.
        val childView = layoutMgr.findViewByPosition(childIndex)
        if (childView == null) {
            parentRecycler.scrollToPosition(childIndex)
            // After the jump, this retries once the view exists, and the nested call then takes
            // the smooth-scroll path. If the item is still not laid out, it stops after the plain
            // jump.
            parentRecycler.post {
                val vm = parentRecycler.layoutManager as? LinearLayoutManager ?: return@post
                val cv = vm.findViewByPosition(childIndex) ?: return@post
                scrollToPosition(childIndex, parentRecycler)
            }
            return
        }

        val viewStart = parentRecycler.paddingStart
        val viewEnd   = parentRecycler.width - parentRecycler.paddingEnd
        val childStart = childView.left
        val childEnd   = childView.right

        // Example with paddingStart 48, width 1920 and paddingEnd 48: a child left of 20 gives dx
        // -28 (scroll left 28 px). A child right of 1900 passes 1872, giving dx 28. An item
        // already fully inside causes no scroll.
        when {
            childStart < viewStart -> {
                val dx = childStart - viewStart
                parentRecycler.smoothScrollBy(dx, 0)
            }
            childEnd > viewEnd -> {
                val dx = childEnd - viewEnd
                parentRecycler.smoothScrollBy(dx, 0)
            }
        }
    }

    /**
     * Moves focus into [recyclerView] (movies, cast, media or trailers):
     * resets its selection to the first item and scrolls its section
     * container into view.
     */
    fun scrollAndFocus(recyclerView: RecyclerView) {
        val adapter = recyclerView.adapter ?: return
        val itemCount = adapter.itemCount
        // An empty row is not entered, so focus stays where it was.
        if (itemCount == 0) return

        // Maps each row to the section that wraps it. An unknown id still resets the selection but
        // scrolls nothing.
        val sectionContainer = when (recyclerView.id) {
            R.id.rv -> binding.sectionWatch
            R.id.rv_cast -> binding.sectionCast
            R.id.rv_media -> binding.sectionMedia
            R.id.rv_trailers -> binding.sectionTrailers
            else -> null
        }

        // Reset the row's selection to the first item
        val recyclerAdapter = recyclerView.adapter
        // The same reset is done on both adapter types because MovieRowAdapter is handled
        // separately from SelectableAdapter.
        if (recyclerAdapter is SelectableAdapter) {
            recyclerAdapter.resetSelection(0)
        } else if (recyclerAdapter is MovieRowAdapter) {
            recyclerAdapter.selectPosition(0)
        }

        // The row jumps back to its start to match the reset selection.
        recyclerView.scrollToPosition(0)
        // Posted so the row's jump is laid out before the section is measured. scrollToView then
        // focuses the container and brings it on screen, unless it already has focus.
        recyclerView.post {
            val resolvedContainer = sectionContainer
            if (resolvedContainer != null) scrollToView(resolvedContainer, null)
        }
    }

    /**
     * Scrolls the movies row to the currently selected item and, on the
     * next frame, requests focus on it.
     */
    fun scrollToSelected() {
        val recyclerView = binding.rv
        val adapter = recyclerView.adapter as? MovieRowAdapter ?: return
        if (adapter.items.isEmpty()) return

        // No selection (-1) is treated as the first item.
        val selectedPos = adapter.selectedPosition.coerceAtLeast(0)
        recyclerView.scrollToPosition(selectedPos)

        // The item view exists only after the jump is laid out. If it is still missing, focus is
        // left unchanged.
        recyclerView.post {
            val targetView = recyclerView.layoutManager?.findViewByPosition(selectedPos)
                ?: return@post
            targetView.requestFocus()
        }
    }

    /**
     * Builds the YouTube or Vimeo URL for the selected trailer.
     * If found, stores the row and index to restore on return and opens
     * the URL with an ACTION_VIEW intent.
     */
    fun openTrailer() {
        val adapter = binding.rvTrailers.adapter as? TrailerAdapter ?: return
        val trailer = adapter.items.getOrNull(trailerIndex) ?: return

        // The site is lowercased with Locale.ROOT, so "YouTube" matches on any device locale.
        // Unknown sites yield no URL, and then neither the intent nor the restore state is set.
        val url = when (trailer.site.lowercase(Locale.ROOT)) {
            "youtube" -> {
                "https://www.youtube.com/watch?v=${trailer.key}"
            }
            "vimeo" -> {
                "https://vimeo.com/${trailer.key}"
            }
            else -> null
        }

        if (url != null) {
            // Remembered before leaving, so onResume can scroll the trailer row back to the
            // trailer the user opened.
            restoreListId = R.id.rv_trailers
            restoreIndex = trailerIndex
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }

    /**
     * Launches [MoviePlayerActivity] with the full movie list and the index of
     * the currently selected item, optionally starting from the beginning.
     * The session stream holder is repopulated before the activity starts.
     */
    fun startPlayer(startOver: Boolean) {
        val recyclerView = binding.rv
        val adapter = recyclerView.adapter as? MovieRowAdapter ?: return
        val dataList = adapter.items ?: return

        // The launch index wins until the user picks another movie with ENTER. After that, the
        // movie shown is used, falling back to the adapter's selection.
        val resolvedIndex = if (selectedIndex != -1) selectedIndex
            else dataList.indexOfFirst { it.stream_id == streamId }.takeIf { it >= 0 } ?: adapter.selectedPosition

        // The list reaches the player through this shared holder, and the intent carries only the
        // index. onResume also reloads the row from it.
        StreamHolder.streams = dataList.toTypedArray()

        val intent = Intent(this, MoviePlayerActivity::class.java).apply {
            putExtra("streamIndex", resolvedIndex)
            if (startOver) {
                // The flag is added only when starting over. Otherwise the extra is absent.
                putExtra("from_start", true)
            }
        }
        startActivity(intent)
    }

    /**
     * Loads [posterUrl] into the backdrop ImageView.  If [clearFirst] is true,
     * any pending load is cleared and the view is reset to transparent first.
     */
    fun loadPoster(posterUrl: String?, clearFirst: Boolean) {
        // Glide refuses to start loads for a destroyed activity, so this returns before touching
        // it.
        if (isDestroyed || isFinishing) return

        if (clearFirst) {
            Glide.with(this).clear(binding.ivBackdrop)
            binding.ivBackdrop.setImageResource(android.R.color.transparent)
        }

        // A null or empty URL loads nothing, leaving only the clear, if one was asked for.
        if (!posterUrl.isNullOrEmpty()) {
            Glide.with(this)
                .load(posterUrl)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(binding.ivBackdrop)
        }
    }

    /**
     * Intercepts DPAD events to implement custom focus navigation between the
     * header buttons and the four content rows (movies, cast, media, trailers).
     *
     * - LEFT/RIGHT inside a row move its selection.
     * - LEFT/RIGHT in the header move between the header buttons.
     * - UP/DOWN jump between the rows and the header buttons.
     * - ENTER/CENTER loads the selected movie, opens a trailer, toggles the
     *   favourite, starts over or starts playback, depending on focus.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // The navigation mode is updated on every key-down before routing, even for keys that
        // later fall through to super.
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    isHorizontalNav = true
                    // Removed and re-posted on each key-down, including auto-repeats while a key
                    // is held, so it fires 500 ms after the last one.
                    handler.removeCallbacks(keyHoldRunnable)
                    handler.postDelayed(keyHoldRunnable, 500)
                }
                KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN -> {
                    isHorizontalNav = false
                }
            }
        }

        // Key-ups and other actions get the default handling, with no custom routing.
        if (event.action != KeyEvent.ACTION_DOWN) return super.dispatchKeyEvent(event)
        val currentFocus = currentFocus ?: return super.dispatchKeyEvent(event)

        val isInMovies = hasAncestorWithId(R.id.rv, currentFocus)
        val isInSection = hasAncestorWithId(R.id.rv_media, currentFocus)
                || hasAncestorWithId(R.id.rv_trailers, currentFocus)
                || hasAncestorWithId(R.id.rv_cast, currentFocus)

        // Horizontal keys inside any row are always consumed, so the framework's focus search
        // never moves focus out of the row. Selection is moved in code instead.
        if ((isInSection || isInMovies) && (event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT || event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
            if (isInMovies) {
                moveMoviePosition(left = event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
            } else {
                val targetRv = when {
                    hasAncestorWithId(R.id.rv_media, currentFocus) -> binding.rvMedia
                    hasAncestorWithId(R.id.rv_trailers, currentFocus) -> binding.rvTrailers
                    else -> binding.rvCast
                }

                val adapter = targetRv.adapter as? SelectableAdapter
                if (adapter != null) {
                    // The adapter moves its selection by -1 or +1. The new position is read back
                    // afterwards.
                    adapter.moveSelection(if (event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) -1 else 1, targetRv)
                    val selectedPosition = adapter.getSelectedPosition()

                    // Posted so the item is laid out before focus is requested. If it is not,
                    // focus stays where it was.
                    targetRv.post {
                        val focusedChild = (targetRv.layoutManager as? LinearLayoutManager)
                            ?.findViewByPosition(selectedPosition)
                        focusedChild?.requestFocus()
                    }
                }
            }
            return true
        }

        return when (event.keyCode) {
            // Going up from the movie row visits cast, then media, then trailers, skipping hidden
            // sections, before the header. The vertical order is therefore header, trailers,
            // media, cast, movies.
            KeyEvent.KEYCODE_DPAD_UP -> {
                if (hasAncestorWithId(R.id.rv, currentFocus)) {
                    val targetRv = when {
                        binding.sectionCast.visibility == View.VISIBLE -> binding.rvCast
                        binding.sectionMedia.visibility == View.VISIBLE -> binding.rvMedia
                        binding.sectionTrailers.visibility == View.VISIBLE -> binding.rvTrailers
                        else -> {
                            // postValue is delivered later, so focus is moved to the browser here
                            // at once. The observer then resets sizeState and scrolls again.
                            viewModelLazy.selectedIndex.postValue(INITIAL_INDEX)
                            scrollToView(binding.browser, null)
                            return true
                        }
                    }
                    scrollAndFocus(targetRv)
                    true
                } else if (hasAncestorWithId(R.id.rv_cast, currentFocus)) {
                    val targetRv = when {
                        binding.sectionMedia.visibility == View.VISIBLE -> binding.rvMedia
                        binding.sectionTrailers.visibility == View.VISIBLE -> binding.rvTrailers
                        else -> {
                            viewModelLazy.selectedIndex.postValue(INITIAL_INDEX)
                            scrollToView(binding.browser, null)
                            return true
                        }
                    }
                    scrollAndFocus(targetRv)
                    true
                } else if (hasAncestorWithId(R.id.rv_media, currentFocus)) {
                    if (binding.sectionTrailers.visibility == View.VISIBLE) {
                        val targetRv = binding.rvTrailers
                        scrollAndFocus(targetRv)
                    } else {
                        viewModelLazy.selectedIndex.postValue(INITIAL_INDEX)
                        scrollToView(binding.browser, null)
                    }
                    true
                } else if (hasAncestorWithId(R.id.rv_trailers, currentFocus)) {
                    viewModelLazy.selectedIndex.postValue(INITIAL_INDEX)
                    scrollToView(binding.browser, null)
                    true
                } else {
                    super.dispatchKeyEvent(event)
                }
            }

            KeyEvent.KEYCODE_DPAD_DOWN -> {
                // DOWN from any header button goes to the first visible row below: trailers, then
                // media, then cast. If none is visible, it goes to the movie row.
                if (binding.browser.hasFocus() ||
                    hasAncestorWithId(R.id.favourite, currentFocus) ||
                    hasAncestorWithId(R.id.btn_start_over, currentFocus)) {

                    val targetRv = when {
                        binding.sectionTrailers.visibility == View.VISIBLE -> binding.rvTrailers
                        binding.sectionMedia.visibility == View.VISIBLE -> binding.rvMedia
                        binding.sectionCast.visibility == View.VISIBLE -> binding.rvCast
                        else -> {
                            // selectedIndex 1 marks the rows as active. The posted action runs
                            // only after this event has returned.
                            viewModelLazy.selectedIndex.postValue(1)
                            handler.post(MovieInfoDelayedAction(this, 0))
                            return true
                        }
                    }
                    scrollAndFocus(targetRv)
                    true
                } else if (hasAncestorWithId(R.id.rv_trailers, currentFocus)) {
                    val targetRv = when {
                        binding.sectionMedia.visibility == View.VISIBLE -> binding.rvMedia
                        binding.sectionCast.visibility == View.VISIBLE -> binding.rvCast
                        else -> {
                            viewModelLazy.selectedIndex.postValue(1)
                            handler.post(MovieInfoVisibilityAction(this, 0))
                            return true
                        }
                    }
                    scrollAndFocus(targetRv)
                    true
                } else if (hasAncestorWithId(R.id.rv_media, currentFocus)) {
                    if (binding.sectionCast.visibility == View.VISIBLE) {
                        val targetRv = binding.rvCast
                        scrollAndFocus(targetRv)
                    } else {
                        viewModelLazy.selectedIndex.postValue(1)
                        handler.post(MovieInfoModeAction(this, 1))
                    }
                    true
                } else if (hasAncestorWithId(R.id.rv_cast, currentFocus)) {
                    viewModelLazy.selectedIndex.postValue(1)
                    handler.post(MovieInfoDelayedAction(this, 1))
                    true
                } else if (hasAncestorWithId(R.id.rv, currentFocus)) {
                    true
                } else {
                    super.dispatchKeyEvent(event)
                }
            }

            KeyEvent.KEYCODE_DPAD_LEFT -> {
                // When the header is active, LEFT lowers the highlight index, stopping at 0. A
                // null sizeState is treated as 0.
                if (viewModelLazy.selectedIndex.value == 0) {
                    val current = viewModelLazy.sizeState.value ?: 0
                    val newState = current - 1
                    if (newState >= 0) {
                        viewModelLazy.sizeState.postValue(newState)
                    }
                }
                // The event still reaches super, so default focus search also runs. The sizeState
                // observer then requests focus on the button for the new index.
                super.dispatchKeyEvent(event)
            }

            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (viewModelLazy.selectedIndex.value == 0) {
                    // RIGHT raises the index up to page. With page 1 the index stops at 1, and
                    // with page 2 at 2. A null sizeState leaves it unchanged.
                    val current = viewModelLazy.sizeState.value
                    if (current != null && current < viewModelLazy.page) {
                        viewModelLazy.sizeState.postValue(current + 1)
                    }
                }
                super.dispatchKeyEvent(event)
            }

            KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_CENTER -> {
                if (hasAncestorWithId(R.id.rv, currentFocus)) {
                    // The pending delayed action is removed so it does not run after this explicit
                    // load.
                    handler.removeCallbacks(focusRunnable)
                    playSelectedStream()
                    // The screen returns to the top, where the header shows the new movie's
                    // details.
                    binding.nestedScrollView.scrollTo(0, 0)
                    val currentIdx = viewModelLazy.selectedIndex.value ?: 0
                    // Moving from 1 to 0 makes the header active, and the selectedIndex observer
                    // then resets sizeState and focuses the browser button.
                    if (currentIdx > 0) {
                        viewModelLazy.selectedIndex.postValue(currentIdx - 1)
                    }
                    binding.rv.clearFocus()
                    binding.browser.post(MovieInfoModeAction(this, 0))
                    true
                } else if (hasAncestorWithId(R.id.rv_trailers, currentFocus)) {
                    openTrailer()
                    true
                } else if (hasAncestorWithId(R.id.favourite, currentFocus)) {
                    // performClick toggles the checkbox and runs its listener, which sends the new
                    // checked state to toggleFavorite.
                    binding.favouriteCheck.performClick()
                    true
                } else if (hasAncestorWithId(R.id.btn_start_over, currentFocus)) {
                    binding.btnStartOver.performClick()
                    true
                } else if (binding.browser.hasFocus()) {
                    startPlayer(false)
                    true
                } else {
                    super.dispatchKeyEvent(event)
                }
            }

            else -> super.dispatchKeyEvent(event)
        }
    }

    /**
     * Moves the movies RecyclerView's selection one step left or right,
     * scrolls to the new item, and schedules a deferred update of the
     * detail panel via [handler]/[focusRunnable].
     */
    private fun moveMoviePosition(left: Boolean) {
        val recyclerView = binding.rv
        val adapter = recyclerView.adapter as? MovieRowAdapter ?: return

        val dataList = adapter.items
        // An empty row ignores the key.
        if (dataList.size <= 0) return

        // The index is clamped to the list. For example, moving left from 0 stays at 0, and moving
        // right from 9 in a list of 10 stays at 9. Either way nothing below runs.
        val nextIndex = (adapter.selectedPosition + if (left) -1 else 1).coerceIn(0, dataList.size - 1)

        if (nextIndex != adapter.selectedPosition) {
            adapter.selectPosition(nextIndex)
            // An ongoing fling is stopped so it cannot carry the row past the jump to the new
            // item.
            recyclerView.stopScroll()
            recyclerView.scrollToPosition(nextIndex)

            recyclerView.post {
                val targetView = recyclerView.layoutManager?.findViewByPosition(nextIndex)
                    ?: return@post
                targetView.requestFocus()
            }

            // Debounced: holding a direction reposts it on every step, so it runs only 350 ms
            // after the last move.
            handler.removeCallbacks(focusRunnable)
            handler.postDelayed(focusRunnable, 350)
        }
    }

    /**
     * Called once when the activity is first created:
     *
     * 1. Inflates the view binding and sets content view.
     * 2. Wires up the header button listeners.
     * 3. Fades the screen in with a 600 ms alpha animation.
     * 4. Configures all four RecyclerViews.
     * 5. Reads the movie stream, its index and the category from the intent extras.
     * 6. Populates the movie list from [StreamHolder] and triggers initial data loads.
     * 7. Sets up LiveData observers for stream list, detail info, selected index, etc.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawableResource(R.drawable.background_main)

        binding = MovieInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Covers clicks that do not come through dispatchKeyEvent, which handles ENTER on this
        // button itself.
        binding.browser.setOnClickListener { startPlayer(false) }
        // This button only scrolls to the header. Toggling the favourite is handled by
        // favouriteCheck's own listener.
        binding.favourite.setOnClickListener { scrollToView(binding.browser, null) }

        binding.root.alpha = 0f
        binding.root.animate().alpha(1f).setDuration(600).start()

        val binder = binding
        // Disabling smooth scrolling makes the scrollTo jumps in scrollToView land at once.
        binder.nestedScrollView.isSmoothScrollingEnabled = false
        binding.btnSelect?.setOnClickListener { playSelectedStream() }

        binder.rv.apply { setupRecycler(this) }
        binder.rvTrailers.apply { setupRecycler(this); addOnChildAttachStateChangeListener(FocusAttachListener(binding.rvTrailers, this@MovieInfo)) }
        binder.rvMedia.apply { setupRecycler(this); addOnChildAttachStateChangeListener(FocusAttachListener(binding.rvMedia, this@MovieInfo)) }
        binder.rvCast.apply { setupRecycler(this); addOnChildAttachStateChangeListener(FocusAttachListener(binding.rvCast, this@MovieInfo)) }
        binder.rv.apply { addOnChildAttachStateChangeListener(FocusAttachListener(binding.rv, this@MovieInfo)) }

        // sessionPlayList is lateinit, so it must be assigned before this read, or Kotlin throws.
        playList = sessionPlayList.currentPlayList
        val streams = StreamHolder.streams
        // Defaults to 0 when the extra is missing.
        var startIndex = 0

        intent.extras?.let { bundle ->
            currentStream = bundle.getSerializable("movieStream") as? MovieStream
            // The launch index into the shared list. This selectedIndex field is the player's
            // start index, separate from the view model's selectedIndex LiveData.
            startIndex = bundle.getInt("MOVIE_STREAM_INDEX", 0)
            streamId = currentStream?.stream_id
            bundle.getString("categoryName")?.let {
                if (!it.isBlank()) binding.tvCategory.text = it
            }
            // With a shared list, the whole row is loaded and the player later opens at the launch
            // index. Without one, the row holds just this movie at index 0.
            if (streams != null) {
                val movies = streams.toList()
                viewModelLazy.loadMovies(movies)
                selectedIndex = startIndex
                binding.rv.scrollToPosition(startIndex)
            } else {
                currentStream?.let { stream -> viewModelLazy.loadMovies(listOf(stream)) }
                selectedIndex = 0
            }
            // The favourite state is requested whether or not a playlist exists.
            currentStream?.let { stream -> viewModelLazy.checkFavoriteStatus(stream.stream_id) }
            // Details are requested only with a playlist. Without any intent extras, nothing is
            // requested here, and the row is filled only by onResume.
            playList?.let { list ->
                val vodUrl = AppUtils.getVodInfoUrl(list, streamId)
                viewModelLazy.getLiveStreamMeta(vodUrl)
            }
        }

        // Runs on every emission, including the reload in each onResume. Each time, a fresh
        // adapter replaces the old one.
        viewModelLazy.movieList.observe(this) { streamList ->
            binding.headerButton?.setOnClickListener { scrollToView(binding.browser, null) }
            binding.listButton?.setOnClickListener { scrollToSelected() }
            // Clicking a movie loads it the same way ENTER does.
            val adapter = MovieRowAdapter(streamList) { playSelectedStream() }
            binding.rv.adapter = adapter

            if (streamList.isNotEmpty()) {
                binding.sectionWatch.visibility = View.VISIBLE
                relayoutRecycler(binding.rv, this)

                // The slide-in is skipped during horizontal navigation, so frequent updates do not
                // animate.
                if (!isHorizontalNav) {
                    val section = binding.sectionWatch
                    section.alpha = 0f
                    section.translationX = 50f
                    section.post {
                        section.animate().alpha(1f).translationX(0f).setDuration(400).start()
                    }
                }
            } else {
                binding.sectionWatch.visibility = View.GONE
            }

            // The matching object from the new list replaces currentStream, so updateProgress
            // reads the freshly loaded progress.
            streamId?.let { id ->
                val movie = streamList.firstOrNull { it.stream_id == id }
                if (movie != null) {
                    currentStream = movie
                    updateProgress(this)
                }
            }
        }

        viewModelLazy.movieInfoState.observe(this) { state ->
            if (state is ResponseState.Success) {
                // Only successful responses render. The response is cast to MovieStreamInfo.
                val response = state.response as MovieStreamInfo
                val info = response.info
                if (info != null) {
                    setAnimatedText(this, binding.tvTitle, response.movieData?.name)

                    // Fall back to the episode run time (minutes) when no duration is given
                    durationSecs = info.duration_secs
                    if (durationSecs == 0L) {
                        val runTimeMinutes = info.episode_run_time
                            ?.takeIf { it.isNotEmpty() }
                            ?.toIntOrNull() ?: 0
                        durationSecs = runTimeMinutes * 60L
                    }
                    updateProgress(this)

                    // Example: 5700 s is 95 minutes, which gives minutes 35 and hours 1, so the
                    // label shows "1h 35m".
                    val totalMinutes = if (durationSecs > 0L) (durationSecs / 60).toInt() else 0
                    val minutes = totalMinutes % 60
                    val hours = (totalMinutes - minutes) / 60

                    setAnimatedText(this, binding.tvReleaseDate, info.releaseDate)
                    setAnimatedText(this, binding.tvRuntime, "${hours}h ${minutes}m")
                    setAnimatedText(this, binding.tvDec, info.plot)

                    // Example: rating_5based "4.2" times 20 is 84, which gets the high colour. A
                    // missing or unparsable rating gives 0, which shows "N/A".
                    val rating = currentStream?.rating_5based?.toFloatOrNull() ?: 0f
                    updateRating(this, (rating * 20).toInt())

                    binding.tvCertification.text = "NR"
                    binding.tvCertification.visibility = View.VISIBLE
                    (binding.tvCertification.background as? GradientDrawable)?.setColor(Color.DKGRAY)

                    val name = response.movieData?.name
                    // The year is the first four characters of releaseDate, or null when the date
                    // is shorter than four.
                    val year = info.releaseDate
                        ?.takeIf { it.length >= 4 }
                        ?.substring(0, 4)

                    // The title is forced visible at its resting position, whatever state earlier
                    // renders left it in.
                    binding.tvTitle.visibility = View.VISIBLE
                    binding.tvTitle.alpha = 1f
                    binding.tvTitle.translationX = 0f
                    binding.overlayView.visibility = View.GONE

                    if (!name.isNullOrBlank()) {
                        // The previous load is cancelled so it cannot overwrite this movie's
                        // sections. lifecycleScope also cancels the load when the activity is
                        // destroyed.
                        loadJob?.cancel()
                        loadJob = lifecycleScope.launch {
                            MovieDetailsLoader(this@MovieInfo, info, name, year).load()
                        }
                    } else {
                        // Without a name, only the poster from the details is shown, and the
                        // media, cast and trailer rows are emptied and hidden.
                        loadPoster(info.movie_image, false)
                        initAdapters(this)
                        binding.tvCertification.text = "NR"
                        binding.tvCertification.visibility = View.VISIBLE
                    }
                }
            }
        }

        viewModelLazy.selectedIndex.observe(this) { index ->
            when (index) {
                0 -> (binding.rv.adapter as? MovieRowAdapter)?.setActive(true)
                1 -> (binding.rv.adapter as? MovieRowAdapter)?.setActive(false)
            }
            // Entering the header always highlights the browser button first. Setting value
            // directly updates sizeState at once on the main thread.
            if (index == 0) viewModelLazy.sizeState.value = 0
            if (index == 0) scrollToView(binding.browser, null)
        }

        // Runs after the click has toggled the box, so isChecked is the new state.
        binding.favouriteCheck.setOnClickListener { currentStream?.let { viewModelLazy.toggleFavorite(it, binding.favouriteCheck.isChecked) } }
        binding.btnStartOver.setOnClickListener { startPlayer(true) }

        viewModelLazy.favoriteState.observe(this) { favorite ->
            if (binding.favouriteCheck.isChecked != favorite) binding.favouriteCheck.isChecked = favorite
        }

        viewModelLazy.sizeState.observe(this) { sizeIndex ->
            val focused = ContextCompat.getDrawable(this, R.drawable.round_corner_series_info)
            val normal = ContextCompat.getDrawable(this, R.drawable.round_corner_series_info_gray)

            val startOverVisible = binding.btnStartOver.visibility == View.VISIBLE
            // All three buttons are reset first, so at most one keeps the highlight. An index with
            // no matching button leaves none highlighted.
            binding.browser.background = normal
            binding.btnStartOver.background = normal
            binding.favourite.background = normal

            // The mapping follows start-over visibility: with it, 0, 1 and 2 are browser, start
            // over and favourite. Without it, 0 and 1 are browser and favourite, matching the page
            // value set by updateProgress.
            if (startOverVisible) {
                when (sizeIndex) {
                    0 -> binding.browser.background = focused
                    1 -> binding.btnStartOver.background = focused
                    2 -> binding.favourite.background = focused
                }
            } else {
                when (sizeIndex) {
                    0 -> binding.browser.background = focused
                    1 -> binding.favourite.background = focused
                }
            }

            // Focus follows the highlight only while the header is active, so highlight changes
            // made while a row is focused do not take focus from it.
            if (viewModelLazy.selectedIndex.value == 0) {
                if (startOverVisible) {
                    when (sizeIndex) {
                        0 -> binding.browser.requestFocus()
                        1 -> binding.btnStartOver.requestFocus()
                        2 -> binding.favourite.requestFocus()
                    }
                } else {
                    when (sizeIndex) {
                        0 -> binding.browser.requestFocus()
                        1 -> binding.favourite.requestFocus()
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // The row is reloaded on every resume, so movieList re-emits and currentStream and its
        // progress are refreshed.
        val streams = StreamHolder.streams
        if (streams != null) {
            val movies = streams.toList()
            viewModelLazy.loadMovies(movies)
        } else {
            currentStream?.let { stream ->
                viewModelLazy.loadMovies(listOf(stream))
            }
        }

        restoreListId?.let { listId ->
            val idx = restoreIndex
            // Only the trailer row is restored. Any other id clears the saved state without
            // scrolling.
            val rv = when (listId) {
                R.id.rv_trailers -> binding.rvTrailers
                else -> null
            }
            // Posted so the row is laid out before scrolling. Clearing restoreListId makes the
            // restore happen once per openTrailer.
            rv?.post { scrollToPosition(idx, rv) }
            restoreListId = null
        }
    }

}
