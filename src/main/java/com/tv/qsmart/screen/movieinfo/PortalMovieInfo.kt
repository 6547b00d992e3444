/*
 * Detail screen for a portal movie on a D-pad TV layout. It shows the selected movie's text,
 * rating, progress and favourite state, a horizontal row of movies from the same list, and
 * trailer, media and cast rows. Intent extras supply the list, the opened movie and the portal
 * connection values. The view model posts refreshed lists and stream data back through LiveData,
 * and those posts rebind the details. dispatchKeyEvent moves focus between the toolbar
 * (selectedIndex 0), the extra rows and the movie row (selectedIndex 1), while focusIndex picks
 * the highlighted toolbar button. Playing builds a portal link and opens the player activity.
 */
package com.tv.qsmart.screen.movieinfo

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
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.MovieRowAdapter
import binding.MovieInfoBinding
import com.bumptech.glide.Glide
import com.stb.qsmart.R
import com.tv.qsmart.model.MovieStream
import com.tv.qsmart.model.StreamType
import app.helper.AppUtils
import app.helper.StreamHolder
import app.net.ServerSetting
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.net.URLEncoder
import java.util.TimeZone
import app.movieinfo.BasePortalMovieInfoActivity
import common.SelectableAdapter
import portal.PortalLinkCreator
import com.tv.qsmart.screen.movie_player.MoviePlayerActivity

class PortalMovieInfo : BasePortalMovieInfoActivity() {

    /**
     * Set in onCreate before any other member reads it.
     */
    lateinit var binding: MovieInfoBinding

    /**
     * The movie whose details are shown. bindMovie replaces it, and selectFocusedMovie compares
     * against it to skip rebinding the same movie.
     */
    var currentStream: MovieStream? = null
    /**
     * Position of the shown movie in the row list. It is sent to the player as streamIndex and
     * reset to 0 in onCreate when it lies outside movieList.
     */
    var movieIndex = 0
    /**
     * Connection values from the intent extras, used when building play links and favourite
     * requests.
     */
    private var portalToken: String? = null
    private var portalCookies: String? = null
    private var portalBaseUrl: String? = null
    private var portalPhp: String? = null
    /**
     * Row to refocus when the screen returns. onResume acts only on the trailer row, at
     * pendingPosition, and then clears this value.
     */
    private var pendingRowId: Int? = null
    private var pendingPosition: Int = 0

    /**
     * openTrailer opens the trailer at this index and stores the index for focus restoration.
     */
    var trailerIndex = 0
    /**
     * Coroutine started by the last bindMovie. It is cancelled at the start of the next bindMovie,
     * so a superseded load does not keep running.
     */
    private var loadJob: Job? = null
    /**
     * Set when Enter picks a movie in the row, and cleared when the movie row becomes active
     * (selectedIndex 1).
     */
    var suppressFocus = false
    /**
     * True while left/right presses keep coming within 500 ms. While it is true, animateText swaps
     * text without animation and the movie row skips its fade-in.
     */
    var keyNavigating = false

    val viewModel: PortalMovieInfoViewModel by viewModels()
    /**
     * Main-thread handler shared by the delayed runnables, so removeCallbacks can cancel a pending
     * one before it is posted again.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * The HTTP client is created on the first favourite request and reused afterwards.
     */
    val lazyDefault = lazy { okhttp3.OkHttpClient() }

    /**
     * Latest movie list for the row. It is replaced on every streams post and sent to
     * refreshLastPlayedState on resume.
     */
    var movieList: List<MovieStream> = emptyList()

    val tmdbBaseUrl: String = ServerSetting.resolve("https://tv.example:8080/v1/tmdb")

    var castMembers: List<MediaListAdapter.Media> = emptyList()

    val resetRunnable = Runnable { focusMovieRow() }
    var pendingTitle: String? = null

    // Loads the movie selected in the row once horizontal navigation has settled
    private val scrollEndRunnable = Runnable { selectFocusedMovie(true, null) }

    // Ends the key-navigation state after the arrow keys go quiet
    private val delayedNavRunnable = Runnable { keyNavigating = false }

    /**
     * Posted so the layout request runs after the current work on the main thread, for example
     * after a new adapter is set.
     */
    fun refreshRecycler(rv: RecyclerView) {
        rv.post { rv.requestLayout() }
    }

    /**
     * Hides a section when its row has no adapter or no items. The up/down key handling decides
     * which rows to skip by this visibility.
     */
    fun updateSectionVisibility(section: LinearLayout, rv: RecyclerView) {
        val adapter = rv.adapter
        section.visibility =
            if (adapter != null && adapter.itemCount != 0) View.VISIBLE else View.GONE
    }

    // Cookie header for portal requests, built from the device MAC and time zone
    fun buildPortalCookies(activity: PortalMovieInfo): String {
        // The MAC and the time zone are URL-encoded, and if encoding throws the raw value is kept.
        var mac = AppUtils.getUpperCaseMacAddress(activity)
        try {
            mac = URLEncoder.encode(mac, "UTF-8")
        } catch (e: Exception) {
        }
        var timeZone = TimeZone.getDefault().id
        try {
            timeZone = URLEncoder.encode(timeZone, "UTF-8")
        } catch (e: Exception) {
        }
        // The fixed device fields always come after any session cookies.
        val base = "sn=00000BYPASSMOL; mac=$mac; timezone=$timeZone; stb_lang=en"
        val cookies = portalCookies
        // Without stored cookies, a literal PHPSESSID=null entry goes first instead.
        return if (!cookies.isNullOrEmpty()) "$cookies; $base" else "PHPSESSID=null; $base"
    }

    /**
     * Gives focusView focus and animates the outer scroll view to it. It returns early when
     * focusView or one of its descendants already has focus, so repeated calls do not restart the
     * animation.
     */
    fun scrollToFocus(focusView: View, medifocusView: View?) {
        if(focusView.hasFocus()){
            return
        }
        val scrollView = binding.nestedScrollView
        // Read before requestFocus, because the focus change can scroll the view itself, and the
        // animation starts from this saved value.
        val startScrollY = scrollView.scrollY
        focusView.requestFocus()

        // Scroll so that the given header, or else the focused view, stays in view
        val viewBounds = Rect()

        val targetY: Int

        if(medifocusView != null){
            medifocusView.getDrawingRect(viewBounds)
            binding.scrollContent.offsetDescendantRectToMyCoords(medifocusView, viewBounds)
            // With a header, the target is the header's top less 4 px, so the heading shows above
            // its row; the value is clamped at 0.
            targetY = (viewBounds.top - 4).coerceAtLeast(0)
        } else{
            focusView.getDrawingRect(viewBounds)
            binding.scrollContent.offsetDescendantRectToMyCoords(focusView, viewBounds)
            // The pre-focus scroll position serves as the top of the viewport. Example: viewport
            // 0..1000 with offset 40 and an item at 1100..1300 gives a target of 1300 - 1000 + 40
            // = 340. An item lying inside 40..960 keeps the scroll where it was.
            val viewportTop = startScrollY
            val viewportHeight = scrollView.height
            val offset = 40
            targetY = if (viewBounds.top < viewportTop + offset) {
                (viewBounds.top - offset).coerceAtLeast(0)
            } else if (viewBounds.bottom > viewportTop + viewportHeight - offset) {
                viewBounds.bottom - viewportHeight + offset
            } else {
                startScrollY
            }
        }

        scrollView.post {
            // Posted so the animation starts after the layout caused by the focus change, running
            // from the saved start to the target.
            ObjectAnimator.ofInt(scrollView, "scrollY", startScrollY, targetY).start()
        }
    }

    /**
     * Replaces the text with a fade-and-slide-in, or instantly during key navigation. Null or
     * blank text leaves the old text in place, so an empty year keeps the previous movie's year on
     * screen.
     */
    fun animateText(
        view: android.widget.TextView,
        newText: String?
    ) {

        if (newText.isNullOrBlank()) return

        // Prevent re-animation if same text
        if (view.text == newText) return

        val skipAnim = keyNavigating

        if (skipAnim) {
            // Instant update (no animation)
            view.animate().cancel()
            view.alpha = 1f
            view.translationX = 0f
            view.text = newText
            return
        }

        // Animated update
        view.alpha = 0f
        // The text starts 100 px to the right and transparent, then eases into place over 400 ms.
        view.translationX = 100f
        view.text = newText

        view.animate()
            .alpha(1f)
            .translationX(0f)
            .setDuration(400)
            .setInterpolator(DecelerateInterpolator())
            .start()
    }

    /**
     * Binds the movie at the row's selected position. With isManual true, a movie that is already
     * shown is not rebound and onDone runs at once. With false, the movie is always rebound.
     */
    private fun selectFocusedMovie(
        isManual: Boolean,
        onDone: (() -> Unit)?
    ) {

        val adapter = binding.rv.adapter as? MovieRowAdapter ?: return
        val list = adapter.items

        val index = adapter.selectedPosition
        // A selection outside the list falls back to the first item, and with an empty list
        // list[0] throws.
        val movie = list.getOrNull(index) ?: list[0]

        // Update index
        movieIndex = adapter.selectedPosition

        if (currentStream?.stream_id == movie.stream_id && isManual) {
            onDone?.invoke()
            return
        }

        bindMovie(movie, isManual, onDone)
    }

    /**
     * Fills the details right away from the MovieStream fields, then starts BindMovieCoroutine
     * with isManual, year and onDone for the rest of the load.
     */
    @SuppressLint("SetTextI18n")
    fun bindMovie(
        movie: MovieStream,
        isManual: Boolean = true,
        onDone: (() -> Unit)? = null
    ) {

        // Cancel previous collector
        loadJob?.cancel()

        currentStream = movie

        // Without a portal command the view model is asked to look the movie up. The result
        // arrives through the selectedStream observer in onCreate.
        if (movie.portalCmd.isNullOrEmpty()) {
            viewModel.playStream(movie.stream_id, movie.name)
        }

        // progress is read as a percentage in the range 0..100.
        if (movie.progress > 0f) {
            binding.tvWatch.text = "Resume"
            binding.btnStartOver.visibility = View.VISIBLE
            binding.btnStartOver.background =
                ContextCompat.getDrawable(
                    this,
                    R.drawable.round_corner_series_info_gray
                )

            binding.progressLayout.visibility = View.VISIBLE
            binding.progressBar.progress = movie.progress.toInt()

            val runtimeMinutes = movie.portalRuntime ?: 0
            if (runtimeMinutes > 0) {
                // Example: progress 25 and runtime 120 min give (1 - 0.25) * 120 = 90 min, shown
                // as "1h 30m remaining".
                val remainingMinutes =
                    ((1 - movie.progress.coerceIn(0f, 100f) / 100) * runtimeMinutes).toInt()

                val hrs = remainingMinutes / 60
                val mins = remainingMinutes % 60

                binding.tvRemaining.text = "${hrs}h ${mins}m remaining"
            } else {
                binding.tvRemaining.text = ""
            }
            // page is the highest focusIndex the right key can reach: 2 while the start-over
            // button shows, 1 without it.
            viewModel.page = 2
        } else {
            binding.tvWatch.text = "Watch"
            binding.btnStartOver.visibility = View.GONE
            binding.progressLayout.visibility = View.GONE
            viewModel.page = 1
        }
        // Re-apply the toolbar state now that the resume button may have changed
        handler.post { viewModel.focusIndex.value = viewModel.focusIndex.value }

        animateText(binding.tvTitle, movie.name)

        val description =
            movie.portalDescription?.takeIf { it.isNotBlank() }
                ?: "No description available."

        animateText(binding.tvDec, description)

        // A missing year becomes an empty string, which animateText ignores.
        val year = movie.portalYear ?: ""
        animateText(binding.tvReleaseDate, year)

        val runtimeMinutes = movie.portalRuntime ?: 0
        val runtimeText =
            if (runtimeMinutes > 0) {
                val h = runtimeMinutes / 60
                val min = runtimeMinutes % 60
                "${h}h ${min}m"
            } else ""
        animateText(binding.tvRuntime, runtimeText)

        // Values above 5 are halved, and the result is multiplied by 20 to give a percentage.
        // Examples: 8.4 becomes 4.2 and 84%, while 3.5 stays and gives 70%. "n/a", an empty value
        // or an unparsable value gives 0 and the N/A badge.
        val fivePercent =
            movie.rating_5based
                ?.takeIf { it.isNotEmpty() && it != "n/a" }
                ?.let {
                    try {
                        val r = it.toFloatOrNull() ?: 0f
                        val tenscale = if (r > 5) r / 2f else r
                        (tenscale * 20).toInt()
                    } catch (e: Exception) {
                        0
                    }
                } ?: 0

        if (fivePercent > 0) {
            binding.tvRating.text = "$fivePercent%"

            // Thresholds: 69% and up uses rating_high, 39 to 68 uses yellow, and below 39 uses
            // red.
            val color = when {
                fivePercent >= 69 ->
                    ContextCompat.getColor(this, R.color.rating_high)
                fivePercent >= 39 ->
                    ContextCompat.getColor(this, R.color.yellow)
                else ->
                    ContextCompat.getColor(this, R.color.red)
            }

            (binding.ratingBadge.background as? GradientDrawable)?.setColor(color)

        } else {
            binding.tvRating.text = "N/A"
            (binding.ratingBadge.background as? GradientDrawable)
                ?.setColor(Color.DKGRAY)
        }

        // Favourites are stored as one comma-separated id list shared with toggleFavourite.
        // Splitting the list matches whole ids only, so id 4 does not match a stored 40.
        val prefs = getSharedPreferences("portal_fav", MODE_PRIVATE)
        val ids =
            prefs.getString("fav_ids", "")?.split(",") ?: emptyList()

        binding.favouriteCheck.isChecked =
            ids.contains(movie.stream_id.toString())

        binding.tvCertification.text = "NR"
        (binding.tvCertification.background as? GradientDrawable)
            ?.setColor(Color.DKGRAY)

        binding.tvTitle.visibility = View.VISIBLE
        binding.tvTitle.alpha = 1f
        binding.tvTitle.translationX = 0f

        // The overlay is hidden and the backdrop cleared, so the previous movie's image is not
        // left showing for the new one.
        binding.overlayView.visibility = View.GONE
        Glide.with(this)
            .clear(binding.ivBackdrop)

        // Runs in lifecycleScope, so it is cancelled when the activity is destroyed as well as by
        // the next bindMovie.
        loadJob = lifecycleScope.launch {
            BindMovieCoroutine(
                isManual,
                this@PortalMovieInfo,
                movie,
                year,
                onDone,
            ).run()
        }
    }

    /**
     * Scrolls a horizontal row just enough to bring an item fully inside its padding. Example: a
     * left padding of 48 with the item's left edge at 20 scrolls by -28. If the item has no view
     * yet, the row jumps to it and the call retries on the next post.
     */
    fun scrollToPosition(index: Int, rv: RecyclerView) {

        val lm = rv.layoutManager as? LinearLayoutManager ?: return

        val view = lm.findViewByPosition(index)

        if (view == null) {
            rv.scrollToPosition(index)
            rv.post { scrollToPosition(index, rv) }
            return
        }

        val rvLeft = rv.paddingStart
        val rvRight = rv.width - rv.paddingEnd

        val itemLeft = view.left
        val itemRight = view.right

        if (itemLeft < rvLeft) {
            rv.scrollBy(itemLeft - rvLeft, 0)
        } else if (itemRight > rvRight) {
            rv.scrollBy(itemRight - rvRight, 0)
        }
    }

    private fun resetRowSelection(rv: RecyclerView) {

        val adapter = rv.adapter ?: return
        if (adapter.itemCount == 0) return   // skip empty rows

        // The section header is passed to scrollToFocus so the row's heading scrolls into view
        // together with the row.
        val header = when (rv.id) {
            R.id.rv -> binding.sectionWatch
            R.id.rv_cast -> binding.sectionCast
            R.id.rv_media -> binding.sectionMedia
            R.id.rv_trailers -> binding.sectionTrailers
            else -> null
        }

        // SelectableAdapter is checked first, so an adapter that is both kinds is reset through
        // resetSelection.
        when (rv.adapter) {
            is SelectableAdapter -> {
                (rv.adapter as SelectableAdapter).resetSelection(0)
            }
            is MovieRowAdapter -> {
                (rv.adapter as MovieRowAdapter).selectPosition(0)
            }
        }
        // Jumps to the start, then after layout focuses the first item's view; if that view is not
        // laid out yet, nothing is focused.
        rv.scrollToPosition(0)
        rv.post {
            rv.findViewHolderForAdapterPosition(0)?.itemView?.let { scrollToFocus(it, header) }
        }
    }

    // Moves focus back to the selected item of the movie row
    private fun focusMovieRow() {
        val rv = binding.rv
        val adapter = rv.adapter as? MovieRowAdapter ?: return
        if (adapter.items.size == 0) return

        // A negative selection is raised to 0 before scrolling.
        val position = adapter.selectedPosition.coerceAtLeast(0)
        rv.scrollToPosition(position)
        rv.post {
            rv.findViewHolderForAdapterPosition(position)?.itemView?.let {
                scrollToFocus(it, binding.sectionWatch)
            }
        }
    }

    /**
     * Walks up the parent chain, so a view inside a row item matches the row's id.
     */
    private fun hasAncestorWithId(id: Int, view: View?): Boolean {
        var current = view
        while (current != null) {
            if (current.id == id) return true
            current = current.parent as? View
        }
        return false
    }

    /**
     * Opens the trailer at trailerIndex only for YouTube or Vimeo; other sites or a missing
     * trailer do nothing. pendingRowId and pendingPosition are set before leaving so onResume can
     * refocus the same trailer.
     */
    fun openTrailer() {

        val adapter = binding.rvTrailers.adapter as? TrailerAdapter ?: return
        val trailer = adapter.items.getOrNull(trailerIndex) ?: return

        val url = when (trailer.site.lowercase()) {
            "youtube" -> "https://www.youtube.com/watch?v=${trailer.key}"
            "vimeo" -> "https://vimeo.com/${trailer.key}"
            else -> null
        } ?: return

        pendingRowId = R.id.rv_trailers
        pendingPosition = trailerIndex
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /**
     * Gives a row a horizontal linear layout with no item animations and no overscroll. Nested
     * scrolling is off for the row, and clipping is off so item drawing may extend past the row
     * bounds.
     */
    private fun setupHorizontalList(rv: RecyclerView) {
        rv.apply {
            layoutManager = LinearLayoutManager(
                this@PortalMovieInfo,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            isNestedScrollingEnabled = false
            itemAnimator = null
            overScrollMode = View.OVER_SCROLL_NEVER
            clipToPadding = false
            clipChildren = false
        }
    }

    /**
     * Sets up the screen in this order: views and empty adapters first, then the intent extras and
     * the check that an opened movie was passed. After that come the LiveData observers and the
     * first bindMovie, and last the toolbar click listeners.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.setBackgroundDrawableResource(R.drawable.background_main)

        binding = MovieInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnClose?.setOnClickListener {
            finish()
        }
        binding.btnBack?.setOnClickListener {
            finish()
        }
        // This listener is replaced at the end of onCreate by one that only moves focus.
        binding.favourite.setOnClickListener {
            binding.browser.requestFocus()
            pendingRowId = R.id.favourite
        }

        binding.btnSelect?.setOnClickListener {
            // Rebinds the selected movie even when it is already shown, then returns focus to the
            // toolbar.
            selectFocusedMovie(false){
                binding.browser.requestFocus()
            }
        }

        binding.root.alpha = 0f
        binding.root.animate()
            .alpha(1f)
            .setDuration(600)
            .start()

        // Stop internal scroll animations
        binding.nestedScrollView.isSmoothScrollingEnabled = false

        setupHorizontalList(binding.rv)
        setupHorizontalList(binding.rvTrailers)
        setupHorizontalList(binding.rvMedia)
        setupHorizontalList(binding.rvCast)

        // Every row gets an empty adapter before data arrives; the movie row's adapter is replaced
        // on each streams post.
        binding.rv.adapter = MovieRowAdapter(emptyList()) { }
        binding.rvTrailers.adapter = TrailerAdapter()

        binding.rvMedia.adapter = MediaListAdapter(emptyList())
        binding.rvCast.adapter = CastListAdapter(emptyList())

        binding.rvTrailers.addOnChildAttachStateChangeListener(
            ChildAttachListener(binding.rvTrailers, this)
        )

        binding.rvMedia.addOnChildAttachStateChangeListener(
            ChildAttachListener(binding.rvMedia, this)
        )

        binding.rvCast.addOnChildAttachStateChangeListener(
            ChildAttachListener(binding.rvCast, this)
        )

        binding.rv.addOnChildAttachStateChangeListener(
            ChildAttachListener(binding.rv, this)
        )

        portalBaseUrl = intent.getStringExtra("portalBaseUrl")
        portalPhp = intent.getStringExtra("portalPhp")
        portalToken = intent.getStringExtra("portalToken")
        portalCookies = intent.getStringExtra("portalCookies")

        // Anything other than an ArrayList of MovieStream gives an empty list.
        movieList = intent.getSerializableExtra("movieList")
            as? ArrayList<MovieStream> ?: arrayListOf()

        // Load full MovieStream object
        currentStream = intent.getSerializableExtra("movieData")
                as? MovieStream

        movieIndex = intent.getIntExtra("movieIndex", 0)

        val categoryName =
            intent.getStringExtra("categoryName")

        if (!categoryName.isNullOrBlank()) {

            binding.tvCategory.text = categoryName
        }

        // Validate initial data
        if (
            (movieList.isEmpty() || currentStream == null) &&
            currentStream == null
        ) {
            // Closes when no opened movie was passed, whether or not the list is empty.
            finish()
            return
        }

        // An out-of-range index, which includes every index when the list is empty, is reset to 0.
        if (movieIndex !in movieList.indices) {
            movieIndex = 0
        }

        StreamHolder.streams = movieList.toTypedArray()

        // Refresh portal cmd and runtime of the opened movie
        viewModel.selectedStream.observe(this) { liveMovie ->
            if (currentStream?.stream_id != liveMovie.stream_id) return@observe

            // Only results for the movie still shown are applied. The command is copied onto
            // currentStream so a later play press can use it.
            currentStream?.portalCmd = liveMovie.portalCmd
            currentStream?.portalRuntime = liveMovie.portalRuntime

            // Runtime and remaining time change only when a positive runtime arrives; for example,
            // 95 min shows "1h 35m".
            val runtimeMinutes = liveMovie.portalRuntime ?: 0
            if (runtimeMinutes > 0) {

                val openedMovie = currentStream!!
                if (openedMovie.progress > 0f) {

                    val remainingMinutes =
                        ((1 - openedMovie.progress.coerceIn(0f, 100f) / 100) * runtimeMinutes).toInt()

                    val hrs = remainingMinutes / 60
                    val mins = remainingMinutes % 60

                    binding.tvRemaining.text = "${hrs}h ${mins}m remaining"
                }

                val hours = runtimeMinutes / 60
                val minutes = runtimeMinutes % 60
                animateText(binding.tvRuntime, "${hours}h ${minutes}m")
            }
        }

        // Bind movie list
        viewModel.streams.observe(this) { updatedList ->
            // Store full updated list
            movieList = updatedList

            // Create adapter with updated list
            val adapter = MovieRowAdapter(
                updatedList,
                StreamClickHandler(this, updatedList)
            )

            // Each post builds a new adapter and StreamClickHandler for the new list, so the
            // selection is applied again from movieIndex.
            binding.rv.adapter = adapter

            // Row items are focusable only while selectedIndex is not 1, the same rule the
            // selectedIndex observer applies.
            val moveToMedia = viewModel.selectedIndex.value.let {
                it == 1
            }
            adapter.setFocusable(!moveToMedia)

            adapter.selectPosition(movieIndex)

            binding.rv.scrollToPosition(movieIndex)

            binding.sectionWatch.visibility = View.VISIBLE

            refreshRecycler(binding.rv)

            // The fade-in is skipped while keyNavigating is true.
            if(!keyNavigating) {
                binding.sectionWatch.alpha = 0f
                binding.sectionWatch.translationX = 50f

                binding.sectionWatch.post {
                    binding.sectionWatch.animate()
                        .alpha(1f)
                        .translationX(0f)
                        .setDuration(400L)
                        .start()
                }
            }

            // Keep currentStream in sync with opened list
            currentStream?.let { openedMovie ->

                val matched = updatedList.find {
                    it.stream_id == openedMovie.stream_id
                }

                if (matched != null) {

                    // Rebinds even the movie already shown, so refreshed fields such as progress
                    // reach the screen.
                    bindMovie(matched, true, null)

                }
            }
        }

        // Bind details first (prevents empty screen)
        bindMovie(currentStream!!, true, null)

        // 0 makes the toolbar active and 1 the movie row; other values change nothing here.
        viewModel.selectedIndex.observe(this) { index ->

            when (index) {

                0 -> { // Toolbar focused
                    val adapter = binding.rv.adapter as? MovieRowAdapter
                    adapter?.setFocusable(true)

                    // Sync focusIndex immediately
                    viewModel.focusIndex.value = 0

                    // Move focus to the toolbar if needed
                    if (!binding.browser.hasFocus()) {
                        scrollToFocus(binding.browser, null)
                    }

                }

                1 -> { // Movie row focused
                    val adapter = binding.rv.adapter as? MovieRowAdapter
                    adapter?.setFocusable(false)
                    suppressFocus = false
                }
            }
        }

        // Highlights the toolbar button at focusIndex and, while the toolbar is active, moves
        // focus to it. With the start-over button shown the order is browser 0, start over 1,
        // favourite 2; without it, favourite is 1.
        viewModel.focusIndex.observe(this) { index ->

            val inactive = ContextCompat.getDrawable(
                this,
                R.drawable.round_corner_series_info_gray
            )

            val active = ContextCompat.getDrawable(
                this,
                R.drawable.round_corner_series_info
            )

            val hasResume  = binding.btnStartOver.visibility ==
                    View.VISIBLE

            binding.browser.background =
                if (index == 0) active else inactive


            if (hasResume) {
                binding.btnStartOver.background =
                    if (index == 1) active else inactive
                binding.favourite.background =
                    if (index == 2) active else inactive
                if (viewModel.selectedIndex.value == 0) {
                    when (index) {
                        0 -> binding.browser.requestFocus()
                        1 -> binding.btnStartOver.requestFocus()
                        2 -> binding.favourite.requestFocus()
                    }
                }
            } else {
                binding.favourite.background =
                    if (index == 1) active else inactive
                if (viewModel.selectedIndex.value == 0) {
                    when (index) {
                        0 -> binding.browser.requestFocus()
                        1 -> binding.favourite.requestFocus()
                    }
                }
            }
        }

        // The browser button plays from the saved position (fromStart false), and start over plays
        // from the beginning.
        binding.browser.setOnClickListener { refreshMovieData(false) }
        binding.btnStartOver.setOnClickListener { refreshMovieData(true) }
        // Replaces the favourite listener set earlier, so a click no longer sets pendingRowId.
        binding.favourite.setOnClickListener { binding.browser.requestFocus() }
        binding.favouriteCheck.setOnClickListener { toggleFavourite(currentStream!!) }
    }

    /**
     * Routes D-pad keys. Left/right inside a row move that row's selection, and up/down step
     * between the toolbar, trailers, media, cast and the movie row, skipping hidden sections.
     * Center/enter act on the focused item. Handled keys return true, and the rest go to the
     * default dispatch.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {

        if (event.action == KeyEvent.ACTION_DOWN) {
            // How long after the last left/right press keyNavigating stays set.
            val ARROW_KEY_PRESS_DELAY = 500L
            // Left/right marks key navigation until the keys go quiet
            if (event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT ||
                event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {

                // Every press restarts the 500 ms timer, so the flag clears only after a 500 ms
                // pause; up or down clears it at once.
                keyNavigating = true

                handler.removeCallbacks(delayedNavRunnable)

                handler.postDelayed(
                    delayedNavRunnable,
                    ARROW_KEY_PRESS_DELAY
                )
            } else if (event.keyCode == KeyEvent.KEYCODE_DPAD_UP ||
                event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                keyNavigating = false
            }
        }

        // Only key-down events are routed below; everything else gets the default dispatch.
        if (event.action != KeyEvent.ACTION_DOWN) {
            return super.dispatchKeyEvent(event)
        }

        // With nothing focused, the key gets default handling.
        val focused = currentFocus ?: return super.dispatchKeyEvent(event)

        // ===============================
        //   NAVIGATION INSIDE ROWS
        // ===============================
        if (hasAncestorWithId(R.id.rv, focused) ||
            hasAncestorWithId(R.id.rv_media, focused) ||
            hasAncestorWithId(R.id.rv_trailers, focused) ||
            hasAncestorWithId(R.id.rv_cast, focused)
        ) {

            if (event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT ||
                event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
            ) {

                // The movie row keeps its own selection in MovieRowAdapter and is moved by hand;
                // the other rows delegate the step to SelectableAdapter.selectDirection.
                if (hasAncestorWithId(R.id.rv, focused)) {
                    val rv = binding.rv

                    val direction =
                        if (event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) -1 else 1

                    // The key is consumed even when the row has no adapter or no items.
                    val adapter = rv.adapter as? MovieRowAdapter ?: return true
                    if (adapter.items.isEmpty()) return true

                    // Clamped, so at either end the press is consumed without change; for example,
                    // with size 10 a right press at position 9 stays at 9.
                    val newIndex =
                        (adapter.selectedPosition + direction)
                            .coerceIn(0, adapter.items.size - 1)

                    if (newIndex != adapter.selectedPosition) {

                        adapter.selectPosition(newIndex)

                        // Any running fling is stopped first so it cannot carry the row away from
                        // newIndex.
                        rv.stopScroll()
                        rv.scrollToPosition(newIndex)

                        // After layout, the item is scrolled fully into view and given focus.
                        rv.post {
                            scrollToPosition(newIndex, rv)
                            rv.findViewHolderForAdapterPosition(newIndex)?.itemView?.requestFocus()
                        }

                        // Details load only 350 ms after the last step. Each press cancels the
                        // pending load, so stepping quickly through five movies binds only the
                        // last one.
                        handler.removeCallbacks(scrollEndRunnable)
                        handler.postDelayed(scrollEndRunnable, 350)

                    }

                } else {

                    // Any other row reaching this branch is the cast row.
                    val rv = when {
                        hasAncestorWithId(R.id.rv_media, focused) -> binding.rvMedia
                        hasAncestorWithId(R.id.rv_trailers, focused) -> binding.rvTrailers
                        else -> binding.rvCast
                    }

                    val adapter = rv.adapter as? SelectableAdapter

                    adapter?.moveSelection(
                        if (event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) -1 else 1,
                        rv
                    )

                    // The scroll uses the position after the move.
                    adapter?.getSelectedPosition()
                        ?.let { selected -> rv.post { scrollToPosition(selected, rv) } }
                }

                // Consumed, so the default focus search does not run for left/right inside a row.
                return true
            }
        }

        when (event.keyCode) {

            // In the toolbar, left/right step focusIndex between 0 and page; elsewhere they fall
            // through to default handling.
            KeyEvent.KEYCODE_DPAD_LEFT -> {

                if (viewModel.selectedIndex.value == 0) {

                    if (viewModel.selectedIndex.value == 0) {

                        val currentBtn = viewModel.focusIndex.value ?: 0

                        if (currentBtn > 0) {
                            viewModel.focusIndex.value = currentBtn - 1
                        }
                    }
                    return true
                }

            }

            KeyEvent.KEYCODE_DPAD_RIGHT -> {

                if (viewModel.selectedIndex.value == 0) {
                    if (viewModel.selectedIndex.value == 0) {

                        val currentBtn = viewModel.focusIndex.value ?: 0
                        // page is 2 with the start-over button and 1 without, matching the buttons
                        // the focusIndex observer highlights.
                        val maxIndex = viewModel.page

                        if (currentBtn < maxIndex) {
                            viewModel.focusIndex.value = currentBtn + 1
                        }
                    }
                    return true
                }

            }

            // Moving up from the movie row goes to cast, then media, then trailers, then the
            // toolbar, skipping each hidden section.
            KeyEvent.KEYCODE_DPAD_UP -> {

                when {

                    hasAncestorWithId(R.id.rv, focused) -> {

                        val targetView =
                            if (binding.sectionCast.visibility == View.VISIBLE) binding.rvCast
                            else if (binding.sectionMedia.visibility == View.VISIBLE) binding.rvMedia
                            else if (binding.sectionTrailers.visibility == View.VISIBLE) binding.rvTrailers
                            else {
                                // No row above is visible, so the toolbar becomes active.
                                viewModel.selectedIndex.value = 0
                                scrollToFocus(binding.browser, null)
                                return true
                            }

                        resetRowSelection(targetView)
                        return true
                    }

                // Moving up from cast goes to media, then trailers, then the toolbar.
                hasAncestorWithId(R.id.rv_cast, focused) -> {

                    val targetView =
                        if (binding.sectionMedia.visibility == View.VISIBLE) binding.rvMedia
                        else if(binding.sectionTrailers.visibility == View.VISIBLE) binding.rvTrailers
                        else {
                            viewModel.selectedIndex.value = 0
                            // Force scroll to top
                            scrollToFocus(binding.browser, null)
                            return true
                        }

                    resetRowSelection(targetView)
                    return true
                }

                    // Moving up from media goes to trailers or else the toolbar.
                    hasAncestorWithId(R.id.rv_media, focused) -> {

                        // Skip trailers if not visible
                        if(binding.sectionTrailers.visibility == View.VISIBLE) {
                            resetRowSelection(binding.rvTrailers)
                        } else{
                            viewModel.selectedIndex.value = 0
                            // Force scroll to top
                            scrollToFocus(binding.browser, null)
                        }
                        return true
                    }

                    // Trailers is the top row, so only the toolbar is above it.
                    hasAncestorWithId(R.id.rv_trailers, focused) -> {

                        viewModel.selectedIndex.value = 0
                        scrollToFocus(binding.browser, null)
                        return true
                    }
                }
            }

            // Moving down from the toolbar goes to trailers, then media, then cast, then the movie
            // row, skipping hidden sections.
            KeyEvent.KEYCODE_DPAD_DOWN -> {

                when {

                    binding.browser.hasFocus() ||
                            hasAncestorWithId(R.id.favourite, focused) ||
                                hasAncestorWithId(R.id.btn_start_over, focused) -> {

                    val target =
                          if (binding.sectionTrailers.visibility == View.VISIBLE) binding.rvTrailers
                          else if (binding.sectionMedia.visibility == View.VISIBLE) binding.rvMedia
                          else if (binding.sectionCast.visibility == View.VISIBLE) binding.rvCast
                          else {
                              viewModel.selectedIndex.value = 1
                              handler.post { focusMovieRow() }
                              return true
                          }

                        resetRowSelection(target)
                        return true
                    }

                    // Moving down from trailers goes to media, then cast, then the movie row.
                    hasAncestorWithId(R.id.rv_trailers, focused) -> {

                        val target = when {
                            binding.sectionMedia.visibility == View.VISIBLE -> binding.rvMedia
                            binding.sectionCast.visibility == View.VISIBLE -> binding.rvCast
                            else -> {
                                viewModel.selectedIndex.value = 1
                                handler.post { focusMovieRow() }
                                return true
                            }
                        }

                        resetRowSelection(target)
                        return true
                    }

                    // Moving down from media goes to cast or else the movie row.
                    hasAncestorWithId(R.id.rv_media, focused) -> {

                        // Skip cast if not visible
                        if(binding.sectionCast.visibility == View.VISIBLE) {
                            resetRowSelection(binding.rvCast)
                        } else{
                            viewModel.selectedIndex.value = 1
                            handler.post { focusMovieRow() }
                        }
                        return true
                    }

                    hasAncestorWithId(R.id.rv_cast, focused) -> {

                        viewModel.selectedIndex.value = 1
                        handler.post { focusMovieRow() }                        // move focus to the movie row
                        return true
                    }

                    // The movie row is the bottom row, so down is consumed there.
                    hasAncestorWithId(R.id.rv, focused) -> {
                        return true
                    }
                }

            }

            KeyEvent.KEYCODE_DPAD_CENTER,
            KeyEvent.KEYCODE_ENTER -> {

                when {

                    // Cancels the pending delayed load and binds the selected movie at once.
                    // isManual is false, so even the shown movie is rebound. It then returns to
                    // the toolbar at the top of the screen.
                    hasAncestorWithId(R.id.rv, focused) -> {
                        handler.removeCallbacks(scrollEndRunnable)
                        keyNavigating = false
                        suppressFocus = true
                        selectFocusedMovie(false) {
                            viewModel.selectedIndex.value = 0
                            // Force top
                            binding.nestedScrollView.scrollTo(0, 0)
                            binding.rv.clearFocus()
                            binding.browser.post { binding.browser.requestFocus() }
                            }

                    return true
                }

                    // Opens the trailer at trailerIndex.
                    hasAncestorWithId(R.id.rv_trailers, focused) -> {
                        openTrailer()
                        return true
                    }

                    // Enter on the favourite button toggles the favourite through a click on the
                    // checkbox.
                    hasAncestorWithId(R.id.favourite, focused) -> {
                        binding.favouriteCheck.performClick()
                        return true
                    }

                    // Plays from the beginning through the start-over click listener.
                    hasAncestorWithId(R.id.btn_start_over, focused) -> {
                        binding.btnStartOver.performClick()
                        return true
                    }

                    // Enter on the browser button plays from the saved position, the same as a
                    // click.
                    binding.browser.hasFocus() -> {
                        refreshMovieData(false)
                        return true
                    }
                }
            }
        }

        // All other keys, and the cases above that did not return, fall through to the default
        // dispatch.
        return super.dispatchKeyEvent(event)
    }

    // Uses the movie's portal command when present; otherwise requests the stream data again
    private fun refreshMovieData(isLongPress: Boolean) {
        val movie = currentStream ?: return
        val currentCmd = movie.portalCmd

        // When no command is stored, a new lookup is requested and nothing plays. The
        // selectedStream observer stores the command for the next press.
        if (currentCmd.isNullOrBlank()) {
            showToast("Refreshing movie data... please wait.")
            viewModel.playStream(
                currentStream?.stream_id ?: 0,
                currentStream?.name
            )
            return
        }

        // isLongPress is passed as fromStart, so the start-over button plays from the beginning.
        lifecycleScope.launch {
            playCurrentMovie(
                currentCmd,
                isLongPress,
            )
        }
    }

    /**
     * Each time the screen returns, for example after the player closes, it asks for saved
     * progress for the current list and restores focus to a pending trailer.
     */
    override fun onResume() {
        super.onResume()

        // The results come back as a streams post, which rebuilds the movie row and rebinds the
        // opened movie.
        viewModel.refreshLastPlayedState(
            movieList,
            StreamType.MOVIE
        )

        pendingRowId?.let { rowId ->

            val position = pendingPosition

            when (rowId) {

                R.id.rv_trailers -> {

                    binding.rvTrailers.post {
                        scrollToPosition(position, binding.rvTrailers)
                        binding.rvTrailers.findViewHolderForAdapterPosition(position)
                            ?.itemView?.requestFocus()
                    }

                }
            }

            // Cleared so the focus restore happens once per return.
            pendingRowId = null
        }
    }

    /**
     * Flips the movie's id in the stored list, updates the checkbox, shows a toast, saves, and
     * then sends the change to the portal. Example: stored "12,40" with id 40 becomes "12".
     */
    private fun toggleFavourite(movie: MovieStream) {
        val prefs = getSharedPreferences("portal_fav", MODE_PRIVATE)
        // Blank pieces are dropped, so an empty stored value gives an empty list rather than one
        // empty id.
        val ids = (prefs.getString("fav_ids", "") ?: "")
            .split(",").filter { it.isNotBlank() }.toMutableList()

        val id = movie.stream_id.toString()
        // true means the id was absent and is now being added.
        val isFav = !ids.contains(id)

        if (isFav) {
            ids.add(id)
            binding.favouriteCheck.isChecked = true
            showToast("Added to favorites")
        } else {
            ids.remove(id)
            binding.favouriteCheck.isChecked = false
            showToast("Removed from favorites")
        }

        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // the next bindMovie reads the new list.
        prefs.edit()
            .putString("fav_ids", ids.joinToString(","))
            .apply()

        // Only starts the portal call; togglePortalFavourite launches its own IO coroutine.
        lifecycleScope.launch(Dispatchers.Default) {
        togglePortalFavourite(
            id,
            isFav
        )
        }
    }

    /**
     * Sends set_fav or del_fav for the video id as a portal GET request with set-top-box style
     * headers, the cookie string and an optional bearer token. Any exception is caught and
     * ignored, and the response is closed without being read.
     */
    private fun togglePortalFavourite(videoId: String, fav: Boolean) {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // Without a base URL from the intent, no request is sent.
                val base = portalBaseUrl ?: return@launch
                val PHP = portalPhp ?: "portal.php"
                val token = portalToken

                val action = if (fav) "set_fav" else "del_fav"

                // The address is the base, "/", the PHP name, then the query with type=vod, the
                // action, video_id and JsHttpRequest.
                val url = buildString {
                    append(base).append("/").append(PHP)
                    append("?type=vod")
                    append("&action=").append(action)
                    append("&video_id=").append(videoId)
                    append("&JsHttpRequest=1-xml")
                }

                val req = okhttp3.Request.Builder().apply {
                    url(url)
                    header(
                        "User-Agent",
                        "Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2738 Mobile Safari/533.3"
                    )
                    header("X-User-Agent", "Model: MAG254; Link: Ethernet")
                    // Session cookies from the intent come first when present.
                    header("Cookie", buildPortalCookies(this@PortalMovieInfo))
                    if (!token.isNullOrEmpty()) {
                        header("Authorization", "Bearer $token")
                    }
                }

                // execute blocks until the response arrives, which is why this runs on the IO
                // dispatcher.
                lazyDefault.value.newCall(req.build()).execute().close()

            } catch (_: Exception) {
                // ignore failures silently
            }
        }
    }

    /**
     * Turns the portal command in videoId into a playable link with PortalLinkCreator and starts
     * the player with the link and the shown movie's details. A missing base URL is passed as an
     * empty string.
     */
    fun playCurrentMovie(videoId: String, fromStart: Boolean) {
        lifecycleScope.launch {
            val url = PortalLinkCreator.createLink(
                ctx = this@PortalMovieInfo,
                cmd = videoId,
                baseUrl = portalBaseUrl ?: "",
                cookies = portalCookies,
                PHP = portalPhp ?: "portal.php",
                type = "vod",

                authToken = portalToken
            )

            // A null or blank link shows a toast and starts nothing.
            if (url.isNullOrBlank()) {
                showToast("Failed to create link")
                return@launch
            }

            // streamIndex is movieIndex, the movie's position in the row list.
            val intent = Intent(this@PortalMovieInfo, MoviePlayerActivity::class.java).apply {
                putExtra("streamIndex", movieIndex)
                putExtra("portalUrl", url)
                putExtra("portalName", currentStream?.name)
                putExtra("portalPoster", currentStream?.stream_icon)
                putExtra("stream_id", currentStream?.stream_id)
                putExtra("portalRuntimeMinutes", currentStream?.portalRuntime)
                putExtra("portalRating", currentStream?.rating_5based)
                putExtra("portalAdded", currentStream?.added)
                if (fromStart) {
                    putExtra("from_start", true)
                }
            }

            startActivity(intent)
        }
    }
}
