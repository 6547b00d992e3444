package com.tv.qsmart.screen.seriesinfo

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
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
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import binding.SeriesInfoBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.stb.qsmart.R
import com.tv.qsmart.model.SeriesStream
import app.helper.AppUtils
import okhttp3.OkHttpClient
import app.net.ServerSetting
import app.movieinfo.FadeInRunnable
import com.bumptech.glide.request.target.Target
import app.seriesinfo.listeners.PortalFavoriteClickListener
import app.seriesinfo.listeners.PortalSeriesInfoClickListener
import app.seriesinfo.listeners.PortalSeriesInfoImageRunnable
import app.seriesinfo.listeners.PortalSeriesInfoTmdbIdLookup
import app.seriesinfo.listeners.saveSeriesToDb
import app.seriesinfo.listeners.tmdbDetails
import java.net.URLEncoder
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.series3.SeriesAdapter
import app.seriesinfo.listeners.PortalSeriesInfoHiltBase
import app.seriesinfo.listeners.PosterLoadListener
import app.seriesinfo.listeners.StreamAdapterCallback

class PortalSeriesInfo : PortalSeriesInfoHiltBase() {
    lateinit var binding: SeriesInfoBinding
    private val viewModel: PortalSeriesInfoViewModel by viewModels()
    var selectedSeries: SeriesStream? = null
    private var seriesIndex = 0
    var portalBaseUrl: String? = null
    var portalPhp: String? = null
    var portalToken: String? = null
    var portalCookies: String? = null
    private var pendingTargetId: Int? = null
    private var pendingScrollPosition: Int = 0
    val handler = Handler(Looper.getMainLooper())
    var keyNavigating = false

    private var seriesList: List<SeriesStream> = emptyList()

    val lazyProvider = lazy { OkHttpClient() }
    var trailerIndex = 0
    private var bindJob: Job? = null
    var mediaItems: List<MediaAdapter.Media> = emptyList()
    var label: String? = null

    // --- Focus scroll: keeps the target (or the next target's top) inside the visible area ---
    fun scrollToFocus(target: View, nextTarget: View? = null) {
        // Check if target already has focus to prevent redundant calls
        if (target.hasFocus()) return

        val nsv = binding.nestedScrollView
        val startY = nsv.scrollY
        val padding = 40

        target.requestFocus()

        // Calculate target scroll position
        var targetY = startY
        // With nextTarget, the view is scrolled so that view's top sits 4 px below the viewport
        // top, showing the whole section rather than just the focused row.
        if (nextTarget != null) {
            val nextRect = Rect().also { nextTarget.getDrawingRect(it) }
            binding.scrolling.offsetDescendantRectToMyCoords(nextTarget, nextRect)
            targetY = (nextRect.top - 4).coerceAtLeast(0)
        } else {
            val rect = Rect().also { target.getDrawingRect(it) }
            binding.scrolling.offsetDescendantRectToMyCoords(target, rect)
            val viewHeight = nsv.height

            // Without nextTarget, the scroll is minimal: only enough to keep the target 40 px
            // inside the top or bottom edge; a view already inside that margin does not move.
            when {
                rect.top < startY + padding ->
                    targetY = (rect.top - padding).coerceAtLeast(0)
                rect.bottom > startY + viewHeight - padding ->
                    targetY = rect.bottom - viewHeight + padding
                else ->
                    targetY = startY
            }
        }

        // Animate from the current to the target scroll position
        nsv.post { ObjectAnimator.ofInt(nsv, "scrollY", startY, targetY).start() }
    }

    private fun setTextAnimated(tv: TextView, text: String?) {
        // Blank or unchanged text is ignored, so a null field never clears a label and reselecting
        // the same series does not replay the fade.
        if (text.isNullOrBlank() || tv.text == text) return
        if (keyNavigating) {
            tv.animate().cancel()
            tv.alpha = 1f
            tv.translationX = 0f
            tv.text = text
        } else {
            tv.alpha = 0f
            tv.translationX = 100f
            tv.text = text
            tv.animate().alpha(1f).translationX(0f).setDuration(400)
                .setInterpolator(DecelerateInterpolator())
                .start()
        }
    }

    fun selectCurrentSeries(scrollToTop: Boolean, onDataLoaded: (() -> Unit)? = null) {
        val rv = binding.rv
        val adapter = rv.adapter as? SeriesAdapter ?: return
        val currentPos = adapter.selectedPosition
        // Assumes selectedPosition is a valid index into items; a -1 or stale value here throws.
        val selected = adapter.listOfUser[currentPos]

        selectedSeries = selected
        lifecycleScope.launch(Dispatchers.IO) { viewModel.saveSeriesToDb(selected) }
        bindSeries(selected, scrollToTop, onDataLoaded)
    }

     val tmdbBaseUrl = ServerSetting.resolve("https://tmdb-proxy.example:8080/v1/tmdb")

    @SuppressLint("SetTextI18n")
    private fun bindSeries(series: SeriesStream, scrollToTop: Boolean, onDataLoaded: (() -> Unit)? = null) {
        // Cancel previous job if still running
        bindJob?.cancel()

        selectedSeries = series

        // --- INSTANT SECTION (synchronous UI updates) ---
        setTextAnimated(binding.tvTitle, series.name)
        setTextAnimated(binding.tvDec, series.plot)
        setTextAnimated(binding.tvReleaseDate, series.releaseDate)
        // Rating badge
        val rating5 = series.rating?.toFloatOrNull()
        // The rating is read as out of 5 and scaled to a percentage, e.g. "3.7" gives 74 (green)
        // and "1.5" gives 30 (red); missing, unparsable or 0 shows N/A.
        val percentage = rating5?.let { (it * 20).toInt() } ?: 0

        if (percentage > 0) {
            binding.tvRating.text = "$percentage%"
            // Color logic: ≥69 green, 39-68 yellow, <39 red
            val color = when {
                percentage >= 69 -> ContextCompat.getColor(this, R.color.rating_high) // green
                percentage >= 39 -> ContextCompat.getColor(this, R.color.yellow)        // yellow
                else -> ContextCompat.getColor(this, R.color.red) // red
            }
            (binding.ratingBadge.background as? GradientDrawable)?.setColor(color)
        } else {
            binding.tvRating.text = "N/A"
            (binding.ratingBadge.background as? GradientDrawable)?.setColor(Color.DKGRAY)
        }

        // Update favourite state from SharedPreferences (instant)
        val prefs = getSharedPreferences(PREF_FAV_SERIES, MODE_PRIVATE)
        // Favourite ids are stored as one comma-joined string and matched as whole tokens, so id
        // 12 does not match 123.
        val isFavorite = prefs.getString("fav_ids", "")
            ?.split(",")?.contains(series.series_id.toString()) == true
        binding.btnFavourite.isChecked = isFavorite

        // Clear the previous backdrop
        Glide.with(this).clear(binding.ivBack)

        // Show info sections instantly (with animations already handled)
        binding.sectionWatch.visibility = View.VISIBLE
        binding.rv.post { binding.rv.requestLayout() }
        if (!keyNavigating) {
            binding.sectionWatch.alpha = 0f
            binding.sectionWatch.translationX = 50f
            binding.sectionWatch.post { binding.sectionWatch.animate().alpha(1f).translationX(0f).setDuration(400).start() }
        }

        // --- ASYNC SECTION ---
        bindJob = lifecycleScope.launch {
            // Captured before any suspension so a later focus change while the requests run does
            // not affect the final scroll.
            val shouldFocus = scrollToTop && binding.rv.hasFocus()
            // A stored tmdb_id of 0 or one that is not a number counts as missing and triggers a
            // search by cleaned title.
            val tmdbId = series.tmdb_id?.toIntOrNull()?.takeIf { it != 0 } ?: run {
                // Strip channel/VOD prefixes and a trailing parenthesised part before searching by title
                val cleanTitle = (series.name ?: "")
                    .replace(Regex("^[A-Z]{2,3}\\s*[|:-]\\s*"), "")
                    .replace(Regex("^(VOD|SERIES)\\s*[|:-]?\\s*", RegexOption.IGNORE_CASE), "")
                    .replace(Regex("\\s*\\([^)]*\\)$"), "")
                    .trim()
                withContext(Dispatchers.IO) {
                    PortalSeriesInfoTmdbIdLookup(this@PortalSeriesInfo, cleanTitle, null, null).invokeSuspend(Unit) as Int?
                }
            }

            // Without an id every TMDB-driven section is reset and hidden so data from the
            // previously shown series cannot remain.
            if (tmdbId == null || tmdbId <= 0) {
                // Clear everything if no TMDB ID
                if (!this@PortalSeriesInfo.isDestroyed && !this@PortalSeriesInfo.isFinishing) {
                    Glide.with(this@PortalSeriesInfo)
                        .load(series.cover)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(binding.ivBack)
                }
                binding.rvMedia.adapter = MediaAdapter(emptyList(), null)
                binding.rvCast.adapter = CastAdapter(emptyList(), null)
                binding.rvTrailers.adapter = TrailerAdapter()

                binding.sectionMedia.visibility = View.GONE
                binding.sectionCast.visibility = View.GONE
                binding.sectionTrailers.visibility = View.GONE
                binding.tvRuntime.text = ""
                binding.ivTitleLogo.visibility = View.GONE
                binding.ivTitleLogo.setImageDrawable(null)
            } else {
                // Fetch images (poster, profile, logo URLs)
                val (mediaList, logoUrl) = withContext(Dispatchers.IO) { TmdbImagesFetcher(this@PortalSeriesInfo, tmdbId).fetch() }
                mediaItems = mediaList

                if (!logoUrl.isNullOrEmpty()) {
                    Glide.with(this@PortalSeriesInfo)
                        .load(logoUrl)
                        .override(Target.SIZE_ORIGINAL)
                        .listener(PosterLoadListener(this@PortalSeriesInfo))
                        .into(binding.ivTitleLogo)
                } else {
                    binding.ivTitleLogo.visibility = View.GONE
                    binding.ivTitleLogo.setImageDrawable(null)
                }

                if (mediaList.isNotEmpty()) {
                    // The first media item's profile image becomes the backdrop; the series cover
                    // is used only when the image list is empty.
                    val profileUrl = mediaList[0].profile

                    Glide.with(this@PortalSeriesInfo)
                        .load(profileUrl)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(binding.ivBack)
                } else {
                    if (!this@PortalSeriesInfo.isDestroyed && !this@PortalSeriesInfo.isFinishing) {
                        Glide.with(this@PortalSeriesInfo)
                            .load(series.cover)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(binding.ivBack)
                    }
                }

                binding.rvMedia.adapter = MediaAdapter(mediaItems, null)
                setSectionVisibility(binding.sectionMedia, binding.rvMedia)
                binding.rvMedia.post { binding.rvMedia.requestLayout() }
                if (!keyNavigating) {
                    binding.sectionMedia.alpha = 0f
                    binding.sectionMedia.translationX = 50f
                    binding.sectionMedia.post(FadeInRunnable(binding.sectionMedia, 100, 0))
                }
                // Fetch details (runtime, episode count, year)
                val (episodeCount, year) = withContext(Dispatchers.IO) { tmdbDetails(tmdbId) }
                // Update runtime/episode text
                if (episodeCount != null && episodeCount > 0) {
                    setTextAnimated(binding.tvRuntime, "$episodeCount Episodes")
                } else {
                    val fallbackEpisodeRuntime = series.episode_run_time?.toIntOrNull() ?: 0
                    if (fallbackEpisodeRuntime > 0) {
                        val hours = fallbackEpisodeRuntime / 60
                        val minutes = fallbackEpisodeRuntime % 60
                        setTextAnimated(binding.tvRuntime, "${hours}h ${minutes}m")
                    } else {
                        setTextAnimated(binding.tvRuntime, "")
                    }
                }
                // Update year (append to release date if available)
                if (!year.isNullOrEmpty()) {
                    setTextAnimated(
                        binding.tvReleaseDate,
                        if (!series.releaseDate.isNullOrEmpty()) "${series.releaseDate} • $year" else year
                    )
                }

                // Fetch cast
                val castNames = withContext(Dispatchers.IO) { TmdbCreditsFetcher(this@PortalSeriesInfo, tmdbId).fetch() }

                binding.rvCast.adapter = CastAdapter(castNames, null)
                setSectionVisibility(binding.sectionCast, binding.rvCast)
                binding.rvCast.post { binding.rvCast.requestLayout() }
                if (!keyNavigating) {
                    binding.sectionCast.alpha = 0f
                    binding.sectionCast.translationX = 50f
                    binding.sectionCast.post(FadeInRunnable(binding.sectionCast, 100, 0))
                }

                // Fetch trailers
                val trailerList = withContext(Dispatchers.IO) { TmdbTrailersLoader.load(this@PortalSeriesInfo, tmdbId) }

                binding.rvTrailers.adapter = TrailerAdapter(trailerList) { pos ->
                    trailerIndex = pos
                    openTrailer()
                }
                setSectionVisibility(binding.sectionTrailers, binding.rvTrailers)
                binding.rvTrailers.post { binding.rvTrailers.requestLayout() }
                if (!keyNavigating) {
                    binding.sectionTrailers.alpha = 0f
                    binding.sectionTrailers.translationX = 50f
                    binding.sectionTrailers.post(FadeInRunnable(binding.sectionTrailers, 100, 0))
                }
            }

            // --- Global Layout listener to scroll after layout is ready ---
            onDataLoaded?.invoke() ?: run {
                if (scrollToTop && shouldFocus) {
                    val rv = binding.rv
                    val adapter = rv.adapter as? SeriesAdapter

                    adapter?.selectedPosition?.takeIf { it >= 0 }?.let { selectedPos ->
                        val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                // The listener removes itself on first call so the scroll happens
                                // once, after the layout that requestLayout triggers.
                                rv.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                scrollItemIntoView(selectedPos, rv)
                            }
                        }
                        rv.viewTreeObserver.addOnGlobalLayoutListener(listener)
                        rv.requestLayout()
                    }
                }
            }
        }
    }

    fun scrollItemIntoView(pos: Int, rv: RecyclerView) {
        val lm = rv.layoutManager as? LinearLayoutManager ?: return
        // When the item has no view yet it is scrolled to first, then measured again on the next
        // frame; the retry only recurses if a view exists by then.
        val itemView = lm.findViewByPosition(pos)
        if (itemView == null) {
            rv.scrollToPosition(pos)
            rv.post { lm.findViewByPosition(pos)?.let { scrollItemIntoView(pos, rv) } }
            return
        }
        val left = rv.paddingStart
        val right = rv.width - rv.paddingEnd
        val itemLeft = itemView.left
        val itemRight = itemView.right
        // Scrolls by just the overflow, so an item cut off at either edge is pulled fully inside
        // the padded area and a visible one does not move.
        if (itemLeft < left) rv.smoothScrollBy(itemLeft - left, 0)
        else if (itemRight > right) rv.smoothScrollBy(itemRight - right, 0)
    }

    private fun setSectionVisibility(section: LinearLayout, rv: RecyclerView) {
        // A section with no adapter or no items is hidden, which in turn removes it from the
        // UP/DOWN navigation chain.
        section.visibility = if ((rv.adapter?.itemCount ?: 0) == 0) View.GONE else View.VISIBLE
    }

    fun buildCookieHeader(activity: PortalSeriesInfo): String {
        val mac = AppUtils.getUpperCaseMacAddress(activity)
        // Encoding falls back to the raw value so a cookie is always produced.
        val encodedMac = try { URLEncoder.encode(mac, "UTF-8") } catch (_: Exception) { mac }

        val tzRaw = TimeZone.getDefault().id
        val tzEncoded = try { URLEncoder.encode(tzRaw, "UTF-8") } catch (_: Exception) { tzRaw }

        val cookieString = "sn=00000BYPASSMOL; mac=$encodedMac; timezone=$tzEncoded; stb_lang=en"
        // Portal cookies from the intent are prepended when present; otherwise a placeholder
        // session id is sent.
        return if (!portalCookies.isNullOrEmpty()) "$portalCookies; $cookieString" else "PHPSESSID=null; $cookieString"
    }

    companion object {
        /**
         * Walks the parent chain so a focused child inside a list counts as being in that list.
         */
        private fun hasAncestorWithId(targetId: Int, view: View?): Boolean {
            var current = view
            while (current != null) {
                if (current.id == targetId) return true
                current = current.parent as? View
            }
            return false
        }

        private fun setupHorizontalList(rv: RecyclerView) {
            rv.layoutManager = LinearLayoutManager(
                rv.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            rv.isNestedScrollingEnabled = false
            // No item animator, so selection changes redraw instantly during fast key navigation.
            rv.itemAnimator = null
            rv.overScrollMode = View.OVER_SCROLL_NEVER
            rv.clipToPadding = false
            // Children and padding are not clipped, so a scaled focused item can draw beyond the
            // list bounds.
            rv.clipChildren  = false
        }

        private const val PREF_FAV_SERIES = "portal_series_fav"
    }

    private fun resetAdapterSelection(recyclerView: RecyclerView) {
        val adapter = recyclerView.adapter
        if (adapter == null || adapter.itemCount == 0) return
        // Section layout that contains this RecyclerView
        val sectionView: LinearLayout? = when (recyclerView.id) {
            R.id.rv            -> binding.sectionWatch
            R.id.rv_cast       -> binding.sectionCast
            R.id.rv_media      -> binding.sectionMedia
            R.id.rv_trailers   -> binding.sectionTrailers
            else -> null
        }
        // Selection restarts at the first item whenever a section is entered vertically.
        when (adapter) {
            is StreamAdapterCallback -> adapter.position = 0
            is SeriesAdapter -> adapter.setSelectedPosition(0)
        }
        recyclerView.scrollToPosition(0)
        // Focus the list and scroll its section into view
        recyclerView.post {
            // Posted so the scroll position is applied before focus and the section scroll are
            // computed.
            scrollToFocus(recyclerView, sectionView)
        }
    }

    fun scrollToSelectedItem() {
        val rv = binding.rv
        val adapter = rv.adapter as? SeriesAdapter ?: return
        if (adapter.listOfUser.isEmpty()) return
        // A negative selection falls back to the first item.
        val position = adapter.selectedPosition.takeIf { it >= 0 } ?: 0
        rv.scrollToPosition(position)
        rv.post { scrollItemIntoView(position, rv) }
    }

    private fun openTrailer() {
        val rv = binding.rvTrailers
        val adapter = rv.adapter as? TrailerAdapter ?: return
        val trailer = adapter.items.getOrNull(trailerIndex) ?: return
        // Only YouTube and Vimeo trailers open; other sites are ignored without feedback.
        val url = when (trailer.site.lowercase()) {
            "youtube" -> "https://www.youtube.com/watch?v=${trailer.key}"
            "vimeo"   -> "https://vimeo.com/${trailer.key}"
            else -> null
        }
        url?.let {
            // The list and position are remembered so onResume can bring the trailer back into
            // view after returning from the external player.
            pendingTargetId       = R.id.rv_trailers
            pendingScrollPosition = trailerIndex
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
        }
    }

    override fun onResume() {
        super.onResume()
        pendingTargetId?.let { targetId ->
            val pos = pendingScrollPosition
            val target = when (targetId) {
                R.id.rv_trailers -> binding.rvTrailers
                else -> null
            }
            target?.post { scrollItemIntoView(pos, target) }
            // Cleared so the restore happens only once per trailer launch.
            pendingTargetId = null
        }
    }

    private val keyHoldRunnable = Runnable { keyNavigating = false }
    val castRunnable = PortalSeriesInfoImageRunnable(this, 0)
    private val scrollRunnable = Runnable { selectCurrentSeries(scrollToTop = true) }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    keyNavigating = true
                    handler.removeCallbacks(keyHoldRunnable)
                    // keyNavigating stays true until 500 ms after the last LEFT/RIGHT press; while
                    // it is set, text and section updates skip their fade-in so rapid scrolling
                    // does not queue animations.
                    handler.postDelayed(keyHoldRunnable, 500)
                }

                KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN -> {
                    // Vertical moves end the fast-scroll state at once, so the next bind animates
                    // again.
                    keyNavigating = false
                }
            }
        }

        // Only key-down events are handled below; key-up and repeats of other actions go to the
        // default dispatch.
        if (event.action != KeyEvent.ACTION_DOWN) return super.dispatchKeyEvent(event)

        val focused = currentFocus ?: return super.dispatchKeyEvent(event)

        val inRv = hasAncestorWithId(R.id.rv, focused)
        val inMedia = hasAncestorWithId(R.id.rv_media, focused)
        val inTrailers = hasAncestorWithId(R.id.rv_trailers, focused)
        val inCast = hasAncestorWithId(R.id.rv_cast, focused)

        // Horizontal keys inside any of the four lists are fully handled here and always consumed,
        // so the tab logic further down only sees LEFT/RIGHT from outside the lists.
        if ((inRv || inMedia || inTrailers || inCast) && (event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT || event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
            val direction = if (event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) -1 else 1
            when {
                inRv -> {
                    val rv = binding.rv
                    val adapter = rv.adapter as? SeriesAdapter ?: return true
                    val size = adapter.listOfUser.size
                    if (size <= 0) return true
                    val currentPos = adapter.selectedPosition
                    // Both ends are clamped, so a LEFT press at position 0 stays at 0.
                    val nextPos = (currentPos + direction).coerceIn(0, size - 1)
                    // Equality means the key was pressed on the first or last item; the event is still
                    // consumed so focus cannot leave the list sideways.
                    if (nextPos == currentPos) return true  // boundary, do nothing
                    // Update selection and scroll
                    adapter.setSelectedPosition(nextPos)
                    rv.stopScroll()
                    rv.scrollToPosition(nextPos)
                    rv.post { scrollItemIntoView(nextPos, rv) }
                    // Debounce loading the selected series
                    handler.removeCallbacks(scrollRunnable)
                    // Each LEFT/RIGHT press restarts the 350 ms timer, so holding the key only
                    // loads the series where the cursor stops, not every one passed over.
                    handler.postDelayed(scrollRunnable, (350).toLong())
                }

                else -> {
                    val rv = when {
                        inMedia -> binding.rvMedia
                        inTrailers -> binding.rvTrailers
                        else -> binding.rvCast
                    }
                    val adapter = rv.adapter as? StreamAdapterCallback ?: return true
                    adapter.attachList(direction, rv)
                    val position = adapter.position
                    rv.post { scrollItemIntoView(position, rv) }

                }
            }

            return true
        }

        when (event.keyCode) {
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                // The defaultTab value is stepped within 1..2 while on tab 0; starting from null
                // it is treated as 1, so RIGHT gives 2 and LEFT stays at 1.
                if (viewModel.selectedTab.value == 0) {
                    if (viewModel.selectedTab.value == 0) {
                        val current = viewModel.defaultTab.value ?: 1
                        viewModel.defaultTab.value = (current + 1).coerceAtMost(2)
                    }
                    when (viewModel.defaultTab.value) {
                        2 -> binding.favourite.requestFocus()
                    }
                    return true
                }
            }

            KeyEvent.KEYCODE_DPAD_LEFT -> {
                if (viewModel.selectedTab.value == 0) {
                    if (viewModel.selectedTab.value == 0) {
                        val current = viewModel.defaultTab.value ?: 1
                        viewModel.defaultTab.value = (current - 1).coerceAtLeast(1)
                    }
                    when (viewModel.defaultTab.value) {
                        1 -> binding.browser.requestFocus()
                    }
                    return true
                }
            }

            KeyEvent.KEYCODE_DPAD_UP -> {
                if (inRv) {
                    val target = when {
                        binding.sectionCast.visibility == View.VISIBLE -> binding.rvCast
                        binding.sectionMedia.visibility == View.VISIBLE -> binding.rvMedia
                        binding.sectionTrailers.visibility == View.VISIBLE -> binding.rvTrailers
                        else -> null
                    }
                    // UP from the series list goes to the first visible section in the order cast,
                    // media, trailers; with none visible it falls back to the browser button on
                    // tab 0.
                    target?.let { resetAdapterSelection(it) } ?: run {
                        viewModel.selectedTab.value = 0
                        scrollToFocus(binding.browser, null)
                    }
                    return true
                }
                if (inCast) {
                    val target = when {
                        binding.sectionMedia.visibility == View.VISIBLE -> binding.rvMedia
                        binding.sectionTrailers.visibility == View.VISIBLE -> binding.rvTrailers
                        else -> null
                    }
                    target?.let { resetAdapterSelection(it) } ?: run {
                        viewModel.selectedTab.value = 0
                        scrollToFocus(binding.browser, null)
                    }
                    return true
                }
                if (inMedia) {
                    if (binding.sectionTrailers.visibility == View.VISIBLE) {
                        resetAdapterSelection(binding.rvTrailers)
                    } else {
                        viewModel.selectedTab.value = 0
                        scrollToFocus(binding.browser, null)
                    }
                    return true
                }
                if (inTrailers) {
                    viewModel.selectedTab.value = 0
                    scrollToFocus(binding.browser, null)
                    return true
                }

            }

            KeyEvent.KEYCODE_DPAD_DOWN -> {
                if (binding.browser.hasFocus() || hasAncestorWithId(R.id.favourite, focused)) {
                    // DOWN from the buttons walks sections in the reverse order trailers, media,
                    // cast, mirroring the UP order; with none visible it returns to the series
                    // list on tab 1.
                    val target = when {
                        binding.sectionTrailers.visibility == View.VISIBLE -> binding.rvTrailers
                        binding.sectionMedia.visibility == View.VISIBLE -> binding.rvMedia
                        binding.sectionCast.visibility == View.VISIBLE -> binding.rvCast
                        else -> null
                    }
                    target?.let { resetAdapterSelection(it) } ?: run {
                        viewModel.selectedTab.value = 1
                        // Posting lets the tab-1 observer disable selection and rebind before the
                        // list scrolls to the selected item.
                        handler.post { scrollToSelectedItem() }
                    }
                    return true
                }
                if (inTrailers) {
                    val target = when {
                        binding.sectionMedia.visibility == View.VISIBLE -> binding.rvMedia
                        binding.sectionCast.visibility == View.VISIBLE -> binding.rvCast
                        else -> null
                    }
                    target?.let { resetAdapterSelection(it) } ?: run {
                        viewModel.selectedTab.value = 1
                        handler.post { scrollToSelectedItem() }
                    }
                    return true
                }
                if (inMedia) {
                    if (binding.sectionCast.visibility == View.VISIBLE) {
                        resetAdapterSelection(binding.rvCast)
                    } else {
                        viewModel.selectedTab.value = 1
                        handler.post { scrollToSelectedItem() }
                    }
                    return true
                }
                if (inCast) {
                    viewModel.selectedTab.value = 1
                    handler.post { scrollToSelectedItem() }
                    return true
                }
                // DOWN on the series list is consumed so focus never drops below the last row.
                if (inRv) {
                    // Just consume the event; keep the currently selected series
                    return true
                }

            }

            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                // OK pressed
                if (inRv) {
                    // Click the currently highlighted series
                    handler.removeCallbacks(scrollRunnable)
                    binding.nestedScrollView.scrollTo(0, 0)
                    selectCurrentSeries(scrollToTop = false) {
                        binding.browser.requestFocus()
                    }
                    // Returning here prevents the default handler from also clicking the focused
                    // item.
                    return true
                }
                if (inTrailers) {
                    openTrailer()
                    return true
                }
                if (hasAncestorWithId(R.id.favourite, focused)) {
                    // The checked state is flipped here at once; the click listener then sets it
                    // from the stored favourites and sends the change to the portal.
                    val newState = !binding.btnFavourite.isChecked
                    binding.btnFavourite.isChecked = newState
                    binding.favourite.performClick()
                    return true
                }
                if (binding.browser.hasFocus()) {
                    binding.browser.performClick()
                    return true
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.setBackgroundDrawableResource(R.drawable.background_main)
        binding = SeriesInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The whole screen fades in over 600 ms on creation.
        binding.root.alpha = 0f
        binding.root.animate().alpha(1f).setDuration(600).start()

        // Smooth scrolling is off because scrolls here are driven by the ObjectAnimator in
        // scrollToFocus.
        binding.nestedScrollView.isSmoothScrollingEnabled = false

        // Initialize all horizontal lists
        setupHorizontalList(binding.rv)
        setupHorizontalList(binding.rvTrailers)
        setupHorizontalList(binding.rvMedia)
        setupHorizontalList(binding.rvCast)
        binding.rvTrailers.addOnChildAttachStateChangeListener(ChildAttachListener(binding.rvTrailers, this))
        binding.rvMedia.addOnChildAttachStateChangeListener(ChildAttachListener(binding.rvMedia, this))
        binding.rvCast.addOnChildAttachStateChangeListener(ChildAttachListener(binding.rvCast, this))
        binding.rv.addOnChildAttachStateChangeListener(ChildAttachListener(binding.rv, this))

        // Read extras
        portalBaseUrl    = intent.getStringExtra("portalBaseUrl")
        portalPhp        = intent.getStringExtra("portalPhp")
        portalToken      = intent.getStringExtra("portalToken")
        portalCookies    = intent.getStringExtra("portalCookies")
        seriesList       = intent.getSerializableExtra("seriesList") as? ArrayList<SeriesStream> ?: arrayListOf()
        selectedSeries   = intent.getSerializableExtra("seriesData") as? SeriesStream
        seriesIndex      = intent.getIntExtra("seriesIndex", 0)

        intent.getStringExtra("categoryName")?.let { if (it.isNotBlank()) binding.tvWatch.text = it }

        // Without a list or a selected series there is nothing to show, so the screen closes at
        // once.
        if (seriesList.isEmpty() || selectedSeries == null) {
            finish()
            return
        }
        // An out-of-range index from the intent is reset to the first item.
        if (seriesIndex !in seriesList.indices) seriesIndex = 0

        // --- Series list adapter ---
        val adapter = SeriesAdapter(seriesList) { selected ->
            keyNavigating = false
            // An item not found in the list selects position 0.
            val pos = seriesList.indexOf(selected).coerceAtLeast(0)
            (binding.rv.adapter as? SeriesAdapter)?.setSelectedPosition(pos)
            selectCurrentSeries(scrollToTop = false) {
                binding.browser.requestFocus()
            }
            binding.nestedScrollView.scrollTo(0, 0)
        }
        binding.rv.adapter = adapter
        adapter.setSelectedPosition(seriesIndex)
        binding.rv.scrollToPosition(seriesIndex)

        binding.btnReturn?.setOnClickListener { finish() }
        binding.btnVirtualUp?.setOnClickListener {
            val keyEvent = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP)
            dispatchKeyEvent(keyEvent)
        }

        binding.btnVirtualDown?.setOnClickListener {
            val keyEvent = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)
            dispatchKeyEvent(keyEvent)
        }

        // Initial binding
        bindSeries(selectedSeries!!, scrollToTop = true, onDataLoaded = null)
        selectedSeries?.let { lifecycleScope.launch(Dispatchers.IO) { viewModel.saveSeriesToDb(it) } }

        // --- Tab observers ---
        viewModel.selectedTab.observe(this) {
            when (it) {
                0 -> {
                    (binding.rv.adapter as? SeriesAdapter)?.apply {
                        selectionEnabled = true
                        notifyDataSetChanged()
                    }
                    // Returning to tab 0 always resets the button highlight to the browser button.
                    viewModel.defaultTab.value = 1
                    if (!binding.browser.hasFocus()) scrollToFocus(binding.browser, null)
                }

                1 -> {
                    (binding.rv.adapter as? SeriesAdapter)?.apply {
                        selectionEnabled = false
                        // On tab 1 selection highlighting is turned off and the whole list redrawn
                        // so the highlight disappears.
                        notifyDataSetChanged()
                    }
                }
            }
        }

        viewModel.defaultTab.observe(this) {
            val bgGray = ContextCompat.getDrawable(this, R.drawable.round_corner_series_info_gray)
            val bgActive = ContextCompat.getDrawable(this, R.drawable.round_corner_series_info)

            when (it) {
                1 -> {
                    binding.favourite.background = bgGray
                    binding.browser.background = bgActive
                }

                2 -> {
                    binding.favourite.background = bgActive
                    binding.browser.background = bgGray
                }

                else -> {
                    binding.favourite.background = bgGray
                    binding.browser.background = bgGray
                }
            }
        }

        binding.browser.setOnClickListener(PortalSeriesInfoClickListener(this, 1))
        binding.favourite.setOnClickListener(PortalFavoriteClickListener(this, 1))
        binding.btnFavourite.setOnClickListener(PortalFavoriteClickListener(this, 1))
    }
}
