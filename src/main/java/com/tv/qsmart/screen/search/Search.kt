/*
 * Loads live, series and movie streams and their categories for the session's current playlist
 * into a search screen, and moves a selection through three result lists in response to D-pad
 * keys. onViewCreated asks searchViewModel for categories and streams, sets up the three
 * RecyclerViews, and registers observers and listeners that pass results back to this fragment.
 * handleKeyEvent branches on two shared values. baseViewModel.creditsLive picks how a key is
 * handled, and searchViewModel.categoryIndexState picks the list: 1 for live, 2 for series and 3
 * for movies. Grid moves update both the adapter selection and the view model index, and delayed
 * scroll tasks run on a main-thread handler that onDestroyView clears.
 */
package com.tv.qsmart.screen.search

import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters.LiveStreamAdapter
import app.adapters.MovieAdapter
import app.adapters.SeriesAdapter
import app.helper.AppUtils
import app.keyboard.CustomKeyboard
import app.playlist2.SearchFocusListener
import app.repository.SessionPlayList
import app.screen.tasks.DispatchTask
import app.search.portal.CategoryListUpdater
import app.search.portal.SearchFinishCallback
import app.search.portal.KeyPressLogger
import app.search.portal.SearchFlagHandler
import app.search.portal.SearchFilterClickListener
import app.search.portal.MovieListUpdater
import app.search.portal.MovieResultsObserver
import app.search.portal.BaseSearchFragment
import app.search.portal.SearchTabClickListener
import app.search.portal.SearchToggleHandler
import app.search.portal.SearchEpgUpdater
import app.search.portal.SearchLiveStreamsCallback
import app.search.portal.SearchModelRefresher
import app.search.portal.SearchTabStateHandler
import app.search.portal.SearchTabUpdater
import app.search.portal.SearchTextWatcher
import app.search.portal.SeriesResultsObserver
import app.search.portal.SearchClickListener
import app.tasks.PinTextWatcher
import app.tasks2.SwitchRunnable
import app.ui.actions.ViewActionTask
import app.ui.focus.FocusChangeHandler
import binding.SearchFragmentBinding
import com.stb.qsmart.R
import com.tv.qsmart.model.PlayList
import com.tv.qsmart.screen.fullvideo.FullScreenVideoActivity
import com.tv.qsmart.screen.movieinfo.MovieInfo
import com.tv.qsmart.screen.seriesinfo.SeriesInfo
import com.tv.qsmart.viewmodel.BaseViewModel
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import kotlin.jvm.internal.Ref

/**
 * Fragment whose key handling depends on state held in two view models, so the branches below read
 * LiveData values rather than local fields.
 */
class Search : BaseSearchFragment() {

    /**
     * Assigned in onCreateView, so it is safe to read only from onViewCreated onward; every
     * listener and key branch goes through it.
     */
    lateinit var binding: SearchFragmentBinding
    var playList: PlayList? = null
    /**
     * Lateinit and never assigned here, so it must be set before onViewCreated reads
     * currentPlayList; otherwise Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var sessionPlayList: SessionPlayList
    /**
     * Chooses between the refund and consume calls in the fallback branches of the LEFT and RIGHT
     * keys.
     */
    var autoPlayNext = false
    lateinit var customKeyboard: CustomKeyboard
    /**
     * Scoped to the activity, so its creditsLive value is shared with other fragments of the same
     * activity, while searchViewModel below lives only as long as this fragment.
     */
    val baseViewModel: BaseViewModel by activityViewModels()
    val searchViewModel: SearchViewModel by viewModels()
    /**
     * Column counts for the TV grids. The grid step sizes in handleKeyEvent must match these,
     * because UP and DOWN move the selection by exactly one row of this width.
     */
    val movieColumns = 3
    val seriesColumns = 2
    val liveColumns = 2
    /**
     * Bound to the main looper, so the posted scroll and dispatch tasks run on the UI thread and
     * can touch views.
     */
    val handler = Handler(Looper.getMainLooper())
    companion object {
        // Tab index for which setLayoutVisibility shows a layout; any other index hides it.
        const val UNSET_INDEX = 0
    }

    /**
     * Tints the icon and sets it as the left compound drawable, then gives the text the same
     * color. If getDrawable returns null, the left drawable is cleared but the text is still
     * recolored.
     */
    fun applyTabIconAndColor(view: TextView, colorRes: Int, iconRes: Int, context: Context) {
        val drawable = ContextCompat.getDrawable(context, iconRes)
        drawable?.let { originalDrawable ->
            DrawableCompat.setTint(originalDrawable, ContextCompat.getColor(context, colorRes))
            originalDrawable.setBounds(0, 0, originalDrawable.intrinsicWidth, originalDrawable.intrinsicHeight)
        }
        view.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        view.setTextColor(ContextCompat.getColor(context, colorRes))
    }
    /**
     * Counts a category as loaded once its state has any non-null value, so an empty result list
     * still counts; it returns true only when all three have arrived.
     */
    fun isAllDataLoaded(): Boolean =
        searchViewModel.liveStreamsState.value != null &&
                searchViewModel.seriesStreamsState.value != null &&
                searchViewModel.movieStreamsState.value != null

    /**
     * Uses GONE rather than INVISIBLE, so hidden layouts take no space. With tabIndex 0 the layout
     * shows; with 1 or 2 it collapses.
     */
    fun setLayoutVisibility(tabIndex: Int, layout: LinearLayout) {
        layout.visibility = if (tabIndex == UNSET_INDEX) View.VISIBLE else View.GONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates with a null parent, so layout params from the container are not applied to the
        // root.
        binding = SearchFragmentBinding.inflate(inflater, null)
        return binding.root
    }

    /**
     * Pairs the formatted label with its target button in one when expression. An unknown tabType
     * returns before any view changes. For example, count 12 with "series" puts
     * getString(R.string.search_series, 12) on btnSeries.
     */
    fun updateTabLabel(count: Int, tabType: String) {
        val countText = when (tabType) {
            "live" -> getString(R.string.search_live, count) to binding.btnLive
            "series" -> getString(R.string.search_series, count) to binding.btnSeries
            "movies" -> getString(R.string.search_movie, count) to binding.btnMovies
            else -> return
        }
        countText.second.text = countText.first
    }

    /**
     * Treats a state that has not arrived yet as zero. Five live streams, unloaded series and
     * seven movies give a total of 12.
     */
    fun updateTotalCount() {
        val totalCount = (searchViewModel.liveStreamsState.value?.size ?: 0) +
                (searchViewModel.seriesStreamsState.value?.size ?: 0) +
                (searchViewModel.movieStreamsState.value?.size ?: 0)

        val baseLabel = requireContext().resources.getString(R.string.total_content)
        // Two spaces separate the base label from the number.
        val finalLabel = "$baseLabel  $totalCount"
        binding.totalContentCount.text = finalLabel

    }
    /**
     * Must run after sessionPlayList is set. Fetches are issued only when a current playlist
     * exists, but observers and listeners are registered either way.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val context = requireContext()
        // The custom keyboard replaces the system one. The search field suppresses soft input
        // below, and the UP key in zone 1 shows this keyboard instead.
        customKeyboard = CustomKeyboard(context).apply {
            onKeyListener = KeyPressLogger.instance}
            baseViewModel.credits = 3
        // With a null playlist the whole block below is skipped: no fetches run, no layout
        // managers are set, and the left arrow and menu text get no listeners.
        playList = sessionPlayList.currentPlayList
            playList?.let { currentPlaylist ->
                val liveCategoryUrl = AppUtils.getLiveCategoriesUrl(currentPlaylist)
                val vodCategoryUrl = AppUtils.getVodCategoriesUrl(currentPlaylist)
                val seriesCategoryUrl = AppUtils.getSeriesCategoriesUrl(currentPlaylist)
                // Categories are requested before streams, but both calls only start work in the
                // view model; results come back through the observers registered below.
                searchViewModel.fetchCategories(liveCategoryUrl, vodCategoryUrl,seriesCategoryUrl)
                val liveStreamsUrl = AppUtils.getLiveStreamsUrl(currentPlaylist)
                val seriesStreamsUrl = AppUtils.getSeriesUrl(currentPlaylist)
                val movieStreamsUrl = AppUtils.getVodStreamsUrl(currentPlaylist)
                searchViewModel.fetchStreams(liveStreamsUrl,seriesStreamsUrl,movieStreamsUrl)
                binding.leftArrow.setOnClickListener(SearchTabClickListener(this, 0))
                binding.menuText?.setOnClickListener(SearchFilterClickListener(this, 0))
                // UI mode decides the list shape. On a television the lists become grids that UP
                // and DOWN step through by row; elsewhere they scroll horizontally.
                val uiModeManager = requireContext().getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
                val isTV = uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
                // Fixed size, a cache of 50 views and a cleared pool apply the same way to all
                // three lists. Clearing the pool drops any recycled views held from an earlier
                // layout.
                binding.liveStreamList.apply {
                    setHasFixedSize(true)
                    setItemViewCacheSize(50)
                    recycledViewPool.clear()
                    // The live list uses movieColumns, three columns, so its row arithmetic in
                    // handleKeyEvent also uses movieColumns.
                    layoutManager = (if (isTV)
                        GridLayoutManager(context, movieColumns)
                    else
                        LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
                        .apply {
                            isItemPrefetchEnabled = true

                            // initialPrefetchItemCount belongs to LinearLayoutManager, which
                            // GridLayoutManager extends, so this apply block works for either
                            // branch.
                            initialPrefetchItemCount = 20
                        }
                }
                // Series grid with seriesColumns, two columns, matching the series step in the UP
                // and DOWN branches.
                binding.seriesStreamList.apply {
                    setHasFixedSize(true)
                    setItemViewCacheSize(50)
                    recycledViewPool.clear()
                    layoutManager = (if (isTV)
                        GridLayoutManager(context, seriesColumns)
                    else
                        LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
                            .apply {
                                isItemPrefetchEnabled = true

                                initialPrefetchItemCount = 20
                            }

                }
                // The movie list uses liveColumns, two columns, and the movie branches of UP and
                // DOWN step by liveColumns as well.
                binding.movieStreamList.apply {
                    setHasFixedSize(true)
                    setItemViewCacheSize(50)
                    recycledViewPool.clear()
                    layoutManager = (if (isTV)
                        GridLayoutManager(context, liveColumns)
                    else
                        LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
                            .apply {
                                isItemPrefetchEnabled = true

                                initialPrefetchItemCount = 20
                            }
                }
            }
        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed and
        // are added again if the view is recreated.
        baseViewModel.creditsLive.observe(viewLifecycleOwner, SearchTabStateHandler(this))
        searchViewModel.categoryIndexState.observe(viewLifecycleOwner, SearchTabUpdater(this))
        searchViewModel.epgDataState.observe(viewLifecycleOwner, SearchEpgUpdater(this))
        binding.search.addTextChangedListener(SearchTextWatcher(this))
        searchViewModel.liveStreamsState.observe(viewLifecycleOwner, SearchLiveStreamsCallback(this))
        searchViewModel.seriesStreamsState.observe(viewLifecycleOwner, SeriesResultsObserver(this))
        searchViewModel.movieStreamsState.observe(viewLifecycleOwner, MovieResultsObserver(this))
        // Clicks share a few listener classes, told apart by the integer passed with this
        // fragment.
        binding.btnLive.setOnClickListener(SearchClickListener(this, 0))
        binding.btnSeries.setOnClickListener(SearchTabClickListener(this, 1))
        binding.btnMovies.setOnClickListener(SearchFilterClickListener(this, 1))
        // The search field gets click and focus listeners, and its system keyboard is turned off
        // so only customKeyboard is used.
        binding.search.apply {
            showSoftInputOnFocus = false // Suppress keyboard
            setOnClickListener(SearchClickListener(this@Search, 1))
            // The UP key in zone 1 later replaces this focus listener with FocusChangeHandler.
            setOnFocusChangeListener(SearchFocusListener(2, this@Search))
        }
        searchViewModel.seriesCategoriesState.observe(viewLifecycleOwner, CategoryListUpdater(this))
        searchViewModel.movieCategoriesState.observe(viewLifecycleOwner, MovieListUpdater(this))

    }
    /**
     * Cancels view model work and removes every posted runnable. A null token matches all
     * callbacks, so delayed scroll tasks cannot run against a destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        searchViewModel.cancelJobs()
        handler.removeCallbacksAndMessages(null)
    }
    /**
     * Updates each adapter's selection flag and redraws it, then suppresses layout on all three
     * lists. The grid branches of handleKeyEvent call suppressLayout(false) again before they move
     * a selection.
     */
    fun lockRecyclerViews() {
        (binding.liveStreamList.adapter as? LiveStreamAdapter)?.apply {
            setSelectionEnabled(true)
            notifyDataSetChanged()
        }

        (binding.seriesStreamList.adapter as? SeriesAdapter)?.apply {
            setSelectionHidden(true)
            notifyDataSetChanged()
        }

        (binding.movieStreamList.adapter as? MovieAdapter)?.apply {
            setSelectionHidden(true)
            notifyDataSetChanged()
        }

        // While layout is suppressed, the lists ignore layout requests, so they stay frozen until
        // a key branch releases them.
        binding.liveStreamList.suppressLayout(true)
        binding.seriesStreamList.suppressLayout(true)
        binding.movieStreamList.suppressLayout(true)
    }

    /**
     * Builds the task posted after grid moves. It takes the position at the moment of posting, not
     * when it runs.
     */
    fun createScrollRunnable(position: Int): ViewActionTask =
        ViewActionTask(position, 5, this@Search)

    /**
     * Handles one key code. The creditsLive value selects the mode: 2 moves within the list chosen
     * by categoryIndexState, 1 works on the category index or the search field, and other values
     * go to fallback calls.
     */
    fun handleKeyEvent(keyCode: Int) {
        // Disabled on every key. Only UP in mode 1 turns the field back on.
        binding.search.isEnabled = false
        when (keyCode) {
            // RIGHT clears search focus first, so the field does not keep focus while the
            // selection moves.
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                binding.search.clearFocus()
                // A null creditsLive falls to the else branch.
                when (baseViewModel.creditsLive.value) {
                    2 -> {
                        when (searchViewModel.categoryIndexState.value) {
                            1 -> {
                                val liveAdapter =
                                    binding.liveStreamList.adapter as? LiveStreamAdapter
                                        ?: return
                                binding.liveStreamList.suppressLayout(false)
                                val selectedPosition = liveAdapter.selectedPosition
                                // For an empty list, size - 1 is -1, so no index passes and
                                // nothing moves. The selection stops at the last item.
                                if (selectedPosition < liveAdapter.streams.size - 1) {
                                    val newIndex = selectedPosition + 1
                                    liveAdapter.setSelectedPosition(newIndex)
                                    searchViewModel.setSelectedStreamIndex(newIndex)
                                    binding.liveStreamList.scrollToPosition(newIndex)
                                    // With three columns, a scroll task is posted only when the
                                    // new index ends a row. For example, moving from 1 to 2 gives
                                    // 2 % 3 == 2, so it runs after 1000 ms; moving from 2 to 3
                                    // does not.
                                    if (newIndex % movieColumns == movieColumns - 1) {
                                        handler.postDelayed(
                                            createScrollRunnable(liveAdapter.selectedPosition),
                                            1000
                                        )
                                    }
                                }

                            }


                            2 -> {
                                val seriesAdapter =
                                    binding.seriesStreamList.adapter as? SeriesAdapter
                                        ?: return
                                binding.seriesStreamList.suppressLayout(false)
                                val selectedPosition = seriesAdapter.selectedPosition
                                // The series and movie lists bound moves by their visible items.
                                // They scroll at once and post no delayed task.
                                if (selectedPosition < seriesAdapter.visibleSeries.size - 1) {
                                    val newIndex = selectedPosition + 1
                                    seriesAdapter.setSelectedPosition(newIndex)
                                    searchViewModel.setSelectedStreamIndex(newIndex)
                                    binding.seriesStreamList.scrollToPosition(newIndex)
                                }
                            }

                            3 -> {
                                val movieAdapter = binding.movieStreamList.adapter as? MovieAdapter
                                    ?: return
                                binding.movieStreamList.suppressLayout(false)
                                val selectedPosition = movieAdapter.selectedPosition
                                if (selectedPosition < movieAdapter.visibleMovies.size - 1) {
                                    val newIndex = selectedPosition + 1
                                    movieAdapter.setSelectedPosition(newIndex)
                                    searchViewModel.setSelectedStreamIndex(newIndex)
                                    binding.movieStreamList.scrollToPosition(newIndex)
                                }
                            }

                        }

                    }
                    // In mode 1, RIGHT moves categoryIndexState up by one, but not past pageSize.
                    // With current 2 and pageSize 3 it becomes 3; at 3 it stays. A null value
                    // returns at once.
                    1 -> {
                        val model = searchViewModel
                        val state = model.categoryIndexState
                        val current = state.value?:return
                        if (current < model.pageSize) {
                            state.value = current + 1
                        }
                    }
                    else -> if (autoPlayNext) {
                        baseViewModel.refundCredits(2)
                    } else {
                        baseViewModel.refundCredits(1)
                    }
                }
            }
            // LEFT mirrors RIGHT. At the first item of a list, it calls consumeCredits instead of
            // moving.
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                binding.search.clearFocus()
                when (baseViewModel.creditsLive.value) {
                    2 -> {
                        when (searchViewModel.categoryIndexState.value) {

                            1 -> {
                                val liveAdapter =
                                    binding.liveStreamList.adapter as? LiveStreamAdapter
                                        ?: return
                                binding.liveStreamList.suppressLayout(false)
                                val selectedPosition = liveAdapter.selectedPosition
                                // Only proceed if the current position is greater than 0
                                if (selectedPosition > 0) {
                                    val newIndex = selectedPosition - 1
                                    // Update the adapter and ViewModel with the new position
                                    liveAdapter.setSelectedPosition(newIndex)
                                    searchViewModel.setSelectedStreamIndex(newIndex)
                                    // Posts the new index, wrapped in an IntRef, to DispatchTask
                                    // with code 7, instead of scrolling directly.
                                    handler.post(DispatchTask(this, 7, Ref.IntRef().apply { element = newIndex }))
                                    // A scroll task also follows when the new index starts a
                                    // three-column row. For example, moving from 4 to 3 gives 3 %
                                    // 3 == 0, while moving from 3 to 2 does not.
                                    if (newIndex % movieColumns == 0) {
                                        handler.postDelayed(
                                            createScrollRunnable(liveAdapter.selectedPosition),
                                            1000
                                        )
                                    }
                                } else {
                                    // At position 0 of the live list, consumeCredits gets 2 and
                                    // SearchFlagHandler; the series and movie lists pass
                                    // SearchToggleHandler.
                                    baseViewModel.consumeCredits(2,SearchFlagHandler(this))
                                }

                            }

                            2 -> {
                                val seriesAdapter =
                                    binding.seriesStreamList.adapter as? SeriesAdapter
                                        ?: return
                                binding.seriesStreamList.suppressLayout(false)
                                val selectedPosition = seriesAdapter.selectedPosition
                                if (selectedPosition > 0) {
                                    val newIndex = selectedPosition - 1
                                    seriesAdapter.setSelectedPosition(newIndex)
                                    searchViewModel.setSelectedStreamIndex(newIndex)
                                    // The series list posts PinTextWatcher with code 20, and the
                                    // movie list posts SwitchRunnable with code 7. Each is handed
                                    // the new index the same way.
                                    handler.post(PinTextWatcher(this, 20, Ref.IntRef().apply { element = newIndex }))
                                } else {
                                    baseViewModel.consumeCredits(2,SearchToggleHandler(this))
                                }
                            }

                            3 -> {
                                val movieAdapter = binding.movieStreamList.adapter as? MovieAdapter
                                    ?: return
                                binding.movieStreamList.suppressLayout(false)

                                val selectedPosition = movieAdapter.selectedPosition
                                if (selectedPosition > 0) {
                                    val newIndex = selectedPosition - 1
                                    movieAdapter.setSelectedPosition(newIndex)
                                    searchViewModel.setSelectedStreamIndex(newIndex)
                                    handler.post(SwitchRunnable(this, 7, Ref.IntRef().apply { element = newIndex }))
                                } else {
                                    baseViewModel.consumeCredits(2,SearchToggleHandler(this))
                                }
                            }

                        }

                    }
                    // In mode 1, LEFT lowers the category index while it is above 1. At exactly 1
                    // it calls consumeCredits with SearchToggleHandler instead.
                    1->{
                        val currentIndex = searchViewModel.categoryIndexState.value
                        if (currentIndex != 1) {
                            val state = searchViewModel.categoryIndexState
                            // takeIf guards both null and values at or below 1, so index 0 or a
                            // null value leaves the state unchanged.
                            state.value?.takeIf { it > 1 }?.let {
                                state.value = it - 1
                            }

                        } else {
                            baseViewModel.consumeCredits(1,SearchToggleHandler(this))
                        }
                    }

                    else ->{
                        if (autoPlayNext) {
                            baseViewModel.refundCredits(2)
                        } else {
                            baseViewModel.consumeCredits(1, SearchModelRefresher(this))
                        }
                    }
                }
            }
            // UP moves one grid row back and, from the top row, freezes the lists and calls
            // consumeCredits. In mode 1 it opens the custom keyboard. Other modes do nothing
            // beyond clearing focus.
            KeyEvent.KEYCODE_DPAD_UP-> {
                binding.search.clearFocus()
                when (baseViewModel.creditsLive.value) {
                    2 -> {
                        when (searchViewModel.categoryIndexState.value) {
                            1 -> {
                                val liveAdapter =
                                    binding.liveStreamList.adapter as? LiveStreamAdapter
                                        ?: return
                                binding.liveStreamList.suppressLayout(false)
                                val selectedPosition = liveAdapter.selectedPosition
                                // Row step for the live grid: selection 5 with three columns
                                // becomes 2, while selection 2 is in the top row and goes to the
                                // else branch.
                                if (selectedPosition >= movieColumns) {
                                    val newIndex = selectedPosition - movieColumns
                                    liveAdapter.setSelectedPosition(newIndex)
                                    searchViewModel.setSelectedStreamIndex(liveAdapter.selectedPosition)
                                    binding.liveStreamList.scrollToPosition(newIndex)
                                    handler.postDelayed(
                                        createScrollRunnable(liveAdapter.selectedPosition),
                                        1000
                                    )
                                } else {
                                    // Freezing happens before consumeCredits, so the lists are
                                    // already locked when SearchFlagHandler is handed over.
                                    lockRecyclerViews()
                                    baseViewModel.consumeCredits(1,SearchFlagHandler(this))

                                }
                            }

                            2 -> {
                                val seriesAdapter =
                                    binding.seriesStreamList.adapter as? SeriesAdapter
                                        ?: return
                                binding.seriesStreamList.suppressLayout(false)
                                val selectedPosition = seriesAdapter.selectedPosition
                                // The series grid steps by two. For example, selection 3 becomes
                                // 1, while 0 and 1 lock the lists.
                                if (selectedPosition >= seriesColumns) {
                                    val newIndex = selectedPosition - seriesColumns
                                    seriesAdapter.setSelectedPosition(newIndex)
                                    searchViewModel.setSelectedStreamIndex(seriesAdapter.selectedPosition)
                                    binding.seriesStreamList.scrollToPosition(newIndex)
                                } else {
                                    lockRecyclerViews()
                                    baseViewModel.consumeCredits(1,SearchFlagHandler(this))
                                }

                            }

                            3 -> {
                                val movieAdapter = binding.movieStreamList.adapter as? MovieAdapter
                                    ?: return
                                binding.movieStreamList.suppressLayout(false)
                                val selectedPosition = movieAdapter.selectedPosition
                                // The movie grid steps by liveColumns, which is 2.
                                if (selectedPosition >= liveColumns) {
                                    val newIndex = selectedPosition - liveColumns
                                    movieAdapter.setSelectedPosition(newIndex)
                                    searchViewModel.setSelectedStreamIndex(movieAdapter.selectedPosition)
                                    binding.movieStreamList.scrollToPosition(newIndex)
                                } else {
                                    lockRecyclerViews()
                                    baseViewModel.consumeCredits(1,SearchFlagHandler(this))
                                }

                            }
                        }
                    }
                    // Mode 1: locks all lists, then re-enables the search field disabled at the
                    // top of this method and shows the custom keyboard on it.
                    1->{
                        binding.liveStreamList.suppressLayout(true)
                        binding.seriesStreamList.suppressLayout(true)
                        binding.movieStreamList.suppressLayout(true)
                        binding.search.isEnabled = true
                        binding.search.showSoftInputOnFocus = false // Suppress keyboard
                        customKeyboard.show(binding.search, false)
                        // Replaces the SearchFocusListener set in onViewCreated, so later focus
                        // changes on the field go to FocusChangeHandler.
                        binding.search.onFocusChangeListener = FocusChangeHandler(6, this)
                    }
                }
            }
            // DOWN in mode 1 calls refundCredits(1); in mode 2 it moves one grid row forward while
            // a full row remains.
            KeyEvent.KEYCODE_DPAD_DOWN-> {
                binding.search.clearFocus()
                when (baseViewModel.creditsLive.value) {
                    1->{
                        baseViewModel.refundCredits(1)
                    }
                    2 -> {
                        when (searchViewModel.categoryIndexState.value) {
                            1 -> {
                                val liveAdapter =
                                    binding.liveStreamList.adapter as? LiveStreamAdapter
                                        ?: return
                                binding.liveStreamList.suppressLayout(false)
                                val selectedPosition = liveAdapter.selectedPosition
                                // A move is allowed only if the target index exists. With seven
                                // live items and three columns, selection 3 moves to 6, while
                                // selection 4 would give 7 and stays put.
                                if (selectedPosition + movieColumns <= liveAdapter.streams.size - 1) {
                                    val newIndex = selectedPosition + movieColumns
                                    liveAdapter.setSelectedPosition(newIndex)
                                    searchViewModel.setSelectedStreamIndex(liveAdapter.selectedPosition)
                                    binding.liveStreamList.scrollToPosition(newIndex)

                                    // Here the scroll task is delayed by 4 ms, against 1000 ms in
                                    // the other live branches.
                                    handler.postDelayed(
                                        createScrollRunnable(liveAdapter.selectedPosition),
                                        4
                                    )
                                }

                            }

                            2 -> {
                                val seriesAdapter =
                                    binding.seriesStreamList.adapter as? SeriesAdapter
                                        ?: return
                                binding.seriesStreamList.suppressLayout(false)
                                val selectedPosition = seriesAdapter.selectedPosition
                                // Series example with five items: selection 2 goes to 4, while
                                // selection 3 would give 5 > 4 and does not move.
                                if (selectedPosition + seriesColumns <= seriesAdapter.visibleSeries.size - 1) {
                                    val newIndex = selectedPosition + seriesColumns
                                    seriesAdapter.setSelectedPosition(newIndex)
                                    searchViewModel.setSelectedStreamIndex(seriesAdapter.selectedPosition)
                                    binding.seriesStreamList.scrollToPosition(newIndex)
                                }
                            }

                            3 -> {
                                val movieAdapter = binding.movieStreamList.adapter as? MovieAdapter
                                    ?: return
                                binding.movieStreamList.suppressLayout(false)
                                val selectedPosition = movieAdapter.selectedPosition
                                if (selectedPosition + liveColumns <= movieAdapter.visibleMovies.size - 1) {
                                    val newIndex = selectedPosition + liveColumns
                                    movieAdapter.setSelectedPosition(newIndex)
                                    searchViewModel.setSelectedStreamIndex(movieAdapter.selectedPosition)
                                    binding.movieStreamList.scrollToPosition(newIndex)
                                }
                            }
                        }
                    }
                }
            }

            // Acts only in mode 2. Each branch builds an Intent for the selected item, and an
            // empty list or any other category index returns without starting anything.
            KeyEvent.KEYCODE_ENTER,KeyEvent.KEYCODE_DPAD_CENTER -> {
                when(baseViewModel.creditsLive.value){
                    2->{
                        // The when expression yields the Intent. A return inside a branch leaves
                        // handleKeyEvent, so startActivity is reached only with a built Intent.
                        val intent = when(searchViewModel.categoryIndexState.value){
                            1 -> {
                                val liveAdapter = binding.liveStreamList.adapter as? LiveStreamAdapter ?: return
                                if (liveAdapter.streams.isEmpty()) return
                                // Passes a window of up to 50 streams on each side of the selection,
                                // together with the selected stream's index in that window, to the player.
                                Intent(requireContext(), FullScreenVideoActivity::class.java)
                                    .putExtra("streamList", liveAdapter.getStreamWindow(50))
                                    .putExtra("streamIndex", minOf(liveAdapter.selectedPosition, 50))
                            }


                            2 -> {
                                val seriesAdapter =
                                    binding.seriesStreamList.adapter as? SeriesAdapter ?: return
                                // Series and movies send the items from itemsAroundSelection
                                // together with the selected item itself, read from the visible
                                // list at selectedPosition.
                                if (seriesAdapter.visibleSeries.isEmpty()) return
                                Intent(requireContext(), SeriesInfo::class.java)
                                    .putExtra(
                                        "seriesStreamList",
                                        seriesAdapter.itemsAroundSelection()
                                    )
                                    .putExtra(
                                        "seriesStream",
                                        seriesAdapter.visibleSeries[seriesAdapter.selectedPosition]
                                    )
                            }


                            3 -> {
                                val movieAdapter = binding.movieStreamList.adapter as? MovieAdapter ?: return
                                if (movieAdapter.visibleMovies.isEmpty()) return
                                Intent(requireContext(), MovieInfo::class.java)
                                    .putExtra("movieStreamList", movieAdapter.itemsAroundSelection())
                                    .putExtra("movieStream", movieAdapter.visibleMovies[movieAdapter.selectedPosition])
                            }
                            else ->return
                        }
                        // Runs only for categories 1 to 3 with non-empty lists, since every other
                        // path has already returned.
                        startActivity(intent)
                    }
                }

            }

            // BACK always clears the search text and dismisses the keyboard. Only when the field
            // lacks focus does it also call consumeCredits with SearchFinishCallback.
            KeyEvent.KEYCODE_BACK -> {

                binding.search.text?. clear()
                // Focus is checked after the text is cleared, and clearing the text does not
                // change focus.
                if(!binding.search.hasFocus()){
                    baseViewModel.consumeCredits(1, SearchFinishCallback(this))
                }
                // Dismiss runs last, so it still happens when consumeCredits is called just above.
                customKeyboard.dismiss()
            }


        }
    }

    }
