/*
 * Shows series as a vertical category list beside a five-column stream grid, with a search field
 * above and a profile badge for the current playlist. onViewCreated installs empty adapters,
 * requests the categories and registers observers that fill the lists from the view model.
 * handleKeyEvent then moves the selection through the adapters by hand, using the focus section
 * read from baseViewModel.creditsLive to decide whether a key acts on the category list (1) or the
 * grid (2). The chosen category and stream indices are kept in seriesViewModel, and hideRunnable
 * is posted on the main handler after each category change. showLoading, onPause and onResume
 * cooperate through the shimmer's visibility.
 */
package com.tv.qsmart.screen.series

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import binding.MovieSeriesBinding
import com.stb.qsmart.R
import com.tv.qsmart.model.PlayList
import com.tv.qsmart.model.SeriesCategory
import com.tv.qsmart.screen.seriesinfo.SeriesInfo
import com.tv.qsmart.viewmodel.BaseViewModel
import app.episodes.ui.CenterScrollRunnable
import app.helper.AppUtils
import app.helper.StreamHolder
import javax.inject.Inject
import app.keyboard.CustomKeyboard
import app.keyboard.KeyFocusListener
import app.repository.SessionPlayList
import app.series2.CategoryAdapter
import app.series2.SeriesAdapter2
import app.series.CenterSmoothScroller
import app.series.HiltSeriesFragment
import app.series.KeyNoOpHandler
import app.series.SeriesCategoryLoadRunnable
import app.series.SeriesMenuClickListener
import app.series.SeriesCategoriesLoaded
import app.series.SeriesFocusTabSwitch
import app.series.SeriesListUpdater
import app.series.SeriesLoadingState
import app.series.SeriesSearchWatcher
import app.series.SeriesTotalCountUpdater

/**
 * Key events are not handled by the views themselves; handleKeyEvent must be called with each
 * remote key for navigation to work.
 */
class Series : HiltSeriesFragment() {
    lateinit var binding: MovieSeriesBinding
    /**
     * Set from the session in onViewCreated and used only to pick the profile name and icon; stays
     * null when the session has none, in which case the profile views are left untouched.
     */
    var currentPlayList: PlayList? = null
    @Inject
    lateinit var sessionPlayList: SessionPlayList
    val baseViewModel by activityViewModels<BaseViewModel>()
    val seriesViewModel by viewModels<SeriesViewModel>()
    /**
     * onResume re-posts hideRunnable only when this is false.
     */
    var firstResume = true
    /**
     * Grid width used both by the GridLayoutManager and by handleKeyEvent to step a whole row (±5)
     * or detect the first column, so the two always agree.
     */
    val columnCount = 5
    /**
     * DPAD_RIGHT does nothing unless this is true; moving to another category with up or down
     * resets it to false.
     */
    var categoryPending = false
    /**
     * Main-thread handler so hideRunnable runs on the UI thread; every post is preceded by
     * removeCallbacks, so rapid key presses leave only the last pending run.
     */
    val handler = Handler(Looper.getMainLooper())
    lateinit var customKeyboard: CustomKeyboard
    val hideRunnable = SeriesCategoryLoadRunnable(this)

    companion object {
        // Shared by the category list navigation: smooth mode scrolls with CenterSmoothScroller,
        // otherwise a CenterScrollRunnable is posted so it runs after the pending layout pass.
        fun scrollToPosition(recyclerView: RecyclerView, position: Int, smooth: Boolean) {
            // Negative positions (such as a cleared selection) are ignored rather than passed to
            // the scroller.
            if (position < 0) return
            if (smooth) {
                recyclerView.apply {
                    val smoothScroller = CenterSmoothScroller(context)
                    smoothScroller.targetPosition = position
                    layoutManager?.startSmoothScroll(smoothScroller)
                }
            } else {
                (recyclerView.layoutManager as? LinearLayoutManager)
                    ?.let { layoutManager ->
                        recyclerView.post(CenterScrollRunnable(recyclerView, layoutManager, position, 4))
                    } ?: return
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MovieSeriesBinding.inflateSeries(inflater)
        return binding.root
    }

    /**
     * Stops the shimmer animation while the screen is not in front; onResume restarts it only if
     * the shimmer is still showing.
     */
    override fun onPause() {
        binding.shimmerContainer.stopShimmer()
        super.onPause()
    }

    /**
     * Runs on every resume, including the first one right after onViewCreated.
     */
    override fun onResume() {
        super.onResume()
        if (binding.shimmerContainer.isVisible) {
            binding.shimmerContainer.startShimmer()
        } else if (!firstResume) {
            val categoryAdapter = binding.categoryList.adapter as? CategoryAdapter
            val category = categoryAdapter?.getSelectedCategory()

            // Safe calls keep a missing adapter or selection from throwing: category becomes null
            // and neither comparison matches.
            if (category?.category_id == "-2" || category?.category_id == "-3") {
                handler.removeCallbacks(hideRunnable)
                handler.postDelayed(hideRunnable, 100)
            }
        }
    }

    /**
     * Order matters: adapters are attached before the observers below so that results arriving
     * from getSeriesCategories always find an adapter to fill.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        customKeyboard = CustomKeyboard(requireContext())
        // KeyNoOpHandler is given to the on-screen keyboard as its key listener.
        customKeyboard.onKeyListener = KeyNoOpHandler

        // Starts in focus section 2, the stream grid; the creditsLive observer registered below
        // reacts to later changes.
        baseViewModel.credits = 2
        /** Vars */
        val categoryAdapter: CategoryAdapter
        /** Data */
        currentPlayList = sessionPlayList.currentPlayList
        // Categories are always requested; the selected category's streams load once they arrive.
        seriesViewModel.getSeriesCategories()
        /** Init view adapters */
        categoryAdapter =
            CategoryAdapter(ArrayList<SeriesCategory>()) { }
        binding.categoryList.adapter = categoryAdapter

        binding.streamList.apply {
            setHasFixedSize(true)
            setItemViewCacheSize(50)
            val pool = this.recycledViewPool
            // Clearing the recycled pool discards any view holders kept from an earlier adapter
            // before the new grid adapter is attached.
            pool.clear()

            // Column count must match columnCount, because handleKeyEvent computes rows as index ±
            // columnCount.
            val gridLayoutManager = GridLayoutManager(context, columnCount)
            gridLayoutManager.setItemPrefetchEnabled(true)
            gridLayoutManager.initialPrefetchItemCount = 20
            layoutManager = gridLayoutManager

            adapter =
                SeriesAdapter2(
                    arrayOf(),
                    arrayOf()
                ) { }
        }
        /** Init profile holder */
        currentPlayList?.let { map ->
            binding.profileName.text = map.nick

            val iconList =
                arrayOf(
                    R.drawable.icon_user, R.drawable.icon_user1,
                    R.drawable.icon_user2, R.drawable.icon_user3,
                    R.drawable.icon_user4
                ).toList()
            // A null playlist list becomes empty, so indexOfFirst yields -1; a match requires both
            // url and nick to be equal.
            val currentIndex = (sessionPlayList.playLists ?: emptyList<PlayList>())
                .indexOfFirst { it.url == map.url && it.nick == map.nick }
            // Defaults to the first icon when the playlist is not found.
            var safeIndex = -0

            // Wraps the position into the five icons: playlist 7 gives 7 % 5 = 2, showing
            // icon_user2.
            if (currentIndex >= 0) {
                safeIndex = currentIndex % iconList.size
            }
            binding.profileIcon.setImageResource(iconList[safeIndex]!!)
            binding.profileIcon.visibility = View.VISIBLE
        }
        /** Init view vals */
        binding.searchEdit.showSoftInputOnFocus = false
        // With showSoftInputOnFocus false the system keyboard stays hidden; the custom keyboard is
        // opened only by ENTER while the search field has focus.
        binding.searchEdit.onFocusChangeListener = KeyFocusListener(1, this)
        /** Subs */
        baseViewModel.creditsLive.observe(this.viewLifecycleOwner, SeriesFocusTabSwitch(this)::invoke)
        // Observers are bound to viewLifecycleOwner, so they stop receiving updates once the view
        // is destroyed, even though the fragment lives on.
        seriesViewModel.loading.observe(this.viewLifecycleOwner, SeriesLoadingState(this))
        seriesViewModel.categories.observe(
            this.viewLifecycleOwner,
            SeriesCategoriesLoaded(this)
        )
        seriesViewModel.streamCount.observe(
            this.viewLifecycleOwner,
            SeriesTotalCountUpdater(this)::invoke
        )

        // The left arrow and menu text share one listener type, told apart by the last argument (1
        // and 0); menuText is nullable, so a layout without it simply gets no listener.
        binding.leftArrow.setOnClickListener(SeriesMenuClickListener(this, baseViewModel, 1))
        binding.menuText?.setOnClickListener(SeriesMenuClickListener(this, baseViewModel, 0))
        binding.searchEdit.addTextChangedListener(SeriesSearchWatcher(this))
        seriesViewModel.streams.observe(this.viewLifecycleOwner, SeriesListUpdater(this))
    }

    // Focus section held in creditsLive: 1 is the category list, 2 is the stream grid.
    fun handleKeyEvent(keyCode: Int, event: KeyEvent?): Boolean {
        // Held-down keys arrive with repeatCount above 0; repeats scroll the category list
        // instantly instead of smoothly, and LEFT and BACK ignore them entirely.
        val isRepeat = event?.repeatCount?.let { it > 0 } ?: false
        val gridColumns = columnCount

        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                    // UP is swallowed while the search field has focus, since nothing sits above
                    // it.
                    if (binding.searchEdit.hasFocus()) return@handleKeyEvent true

                    when (val credits = baseViewModel.creditsLive.value) {
                        1 -> {
                            binding.categoryList.adapter?.let { adapter ->
                                binding.categoryList.suppressLayout(false)

                                adapter as CategoryAdapter
                                // Stops at the first category: from index 0, newIndex is -1 and
                                // nothing changes.
                                val newIndex = seriesViewModel.categoryIndex - 1
                                if (newIndex >= 0) {
                                    categoryPending = false
                                    seriesViewModel.categoryIndex = newIndex
                                    seriesViewModel.streamIndex = 0
                                    adapter.setSelectedIndex(seriesViewModel.categoryIndex)
                                    binding.categoryName.text = adapter
                                        .getSelectedCategory().category_name

                                    // Changing category also resets streamIndex to 0, so the grid
                                    // starts at its first item for the new category.
                                    scrollToPosition(
                                        binding.categoryList,
                                        seriesViewModel.categoryIndex,
                                        !isRepeat
                                    )
                                    // Debounces hideRunnable: pressing UP three times within 500
                                    // ms runs it once, 500 ms after the last press.
                                    handler.removeCallbacks(hideRunnable)
                                    handler.postDelayed(hideRunnable, 500)
                                }
                            } ?: return@handleKeyEvent true
                        }

                        2 -> {
                            binding.streamList.adapter?.let { adapter ->
                                binding.categoryList.suppressLayout(true)
                                binding.streamList.suppressLayout(false)

                                adapter as SeriesAdapter2
                                // Moves one row up: from 7 the selection becomes 2; from 3 the
                                // result is -2, which instead moves focus to the search field.
                                val newIndex = adapter.selectedPosition - gridColumns
                                when {
                                    newIndex >= 0 -> {
                                        adapter.setSelectedPosition(newIndex)
                                        binding.streamList.scrollToPosition(newIndex)
                                    }
                                    else -> {
                                        // Both lists are released from suppression before focus
                                        // leaves the grid.
                                        binding.categoryList.suppressLayout(false)
                                        binding.streamList.suppressLayout(false)
                                        binding.searchEdit.requestFocus()
                                    }
                                }
                            } ?: return@handleKeyEvent true
                        }

                        else -> return@handleKeyEvent true
                    }
                }

            KeyEvent.KEYCODE_DPAD_DOWN -> {
                // DOWN from the search field returns focus to whichever section creditsLive names,
                // re-enabling the category filter state or grid selection, and never moves the
                // selection itself.
                if (binding.searchEdit.hasFocus()) {
                    binding.searchEdit.clearFocus()

                    when (val credits = baseViewModel.creditsLive.value) {
                        1 -> {
                            (binding.categoryList.adapter as? CategoryAdapter)?.setFilterActive(false)
                            binding.categoryList.requestFocus()
                        }

                        2 -> {
                            (binding.streamList.adapter as? SeriesAdapter2)?.setSelectionHidden(false)
                            binding.streamList.requestFocus()
                        }

                        else -> return@handleKeyEvent true
                    }

                    return@handleKeyEvent true
                }

                // Outside the search field, DOWN always clears its focus before navigating.
                binding.searchEdit.clearFocus()
                when (val credits = baseViewModel.creditsLive.value) {
                    1 -> {
                        binding.categoryList.adapter?.let { adapter ->
                            binding.categoryList.suppressLayout(false)
                            adapter as CategoryAdapter
                            val newIndex = seriesViewModel.categoryIndex + 1
                            // Stops at the last category, so the index never passes
                            // categories.size - 1.
                            if (newIndex <= adapter.categories.size - 1) {
                                seriesViewModel.categoryIndex = newIndex
                                seriesViewModel.streamIndex = 0
                                adapter.setSelectedIndex(seriesViewModel.categoryIndex)
                                binding.categoryName.text = adapter.getSelectedCategory().category_name
                                categoryPending = false
                                scrollToPosition(binding.categoryList, seriesViewModel.categoryIndex, !isRepeat)
                                handler.removeCallbacks(hideRunnable)
                                handler.postDelayed(hideRunnable, 500)
                            }
                        } ?: return@handleKeyEvent true
                    }

                    2 -> {
                        binding.streamList.adapter?.let { adapter ->
                            binding.categoryList.suppressLayout(true)
                            binding.streamList.suppressLayout(false)
                            adapter as SeriesAdapter2
                            // Moves one row down only if that item exists: with 12 streams, 6 goes
                            // to 11, but 8 + 5 = 13 is past the end and the selection stays.
                            val newIndex = adapter.selectedPosition + gridColumns
                            if (newIndex <= adapter.streams.size - 1) {
                                adapter.setSelectedPosition(newIndex)
                                binding.streamList.scrollToPosition(newIndex)
                            }
                        } ?: return@handleKeyEvent true
                    }

                    else -> return@handleKeyEvent true
                }
            }

            KeyEvent.KEYCODE_DPAD_LEFT -> {
                // LEFT ignores held-down repeats and does nothing while the search field has
                // focus.
                if (isRepeat) return@handleKeyEvent true
                if (binding.searchEdit.hasFocus()) return@handleKeyEvent true

                if (binding.searchEdit.hasFocus()) {
                    binding.searchEdit.clearFocus()
                    baseViewModel.consumeCredits(1) { success ->
                        if (success)
                            baseViewModel.refundCredits(1)
                    }
                    return@handleKeyEvent true
                }

                binding.searchEdit.clearFocus()
                when (val credits = baseViewModel.creditsLive.value) {
                    2 -> {
                        binding.streamList.adapter?.let { adapter ->
                            binding.categoryList.suppressLayout(true)
                            binding.streamList.suppressLayout(false)
                            adapter as SeriesAdapter2
                            val currentIndex = adapter.selectedPosition
                            // First column means index divisible by columnCount: 0, 5, 10 and so
                            // on.
                            val isFirstInRow = (currentIndex % gridColumns) == 0
                            when {
                                // In the first column, LEFT clears the search text, releases both
                                // lists and calls consumeCredits; if its callback reports success
                                // the activity finishes.
                                isFirstInRow || currentIndex <= 0 -> {
                                    binding.searchEdit.text?.clear()
                                    binding.categoryList.suppressLayout(false)
                                    binding.streamList.suppressLayout(false)
                                    // The finish happens inside the callback, so the activity
                                    // closes only when consumeCredits reports success.
                                    baseViewModel.consumeCredits(1) { success ->
                                        if (success)
                                            requireActivity().finish()
                                    }
                                }

                                else -> {
                                    val newIndex = currentIndex - 1
                                    adapter.setSelectedPosition(newIndex)
                                    binding.streamList.scrollToPosition(newIndex)
                                }
                            }
                        } ?: return@handleKeyEvent true
                    }

                    else -> {
                        baseViewModel.consumeCredits(1) { success ->
                            if (success)
                                baseViewModel.refundCredits(1)
                        }
                        return@handleKeyEvent true
                    }
                }
            }

            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                // Grid RIGHT advances by one item only while categoryPending is true; otherwise
                // the key is consumed without effect.
                if (categoryPending) {
                    if (binding.searchEdit.hasFocus()) return@handleKeyEvent true

                    binding.searchEdit.clearFocus()

                    when (val credits = baseViewModel.creditsLive.value) {
                        2 -> {
                            binding.streamList.adapter?.let { adapter ->
                                binding.categoryList.suppressLayout(true)
                                binding.streamList.suppressLayout(false)
                                adapter as SeriesAdapter2

                                // Steps right by one and may wrap into the next row: with five
                                // columns, 4 goes to 5; the last item is never passed.
                                val newIndex = adapter.selectedPosition + 1
                                if (newIndex <= adapter.streams.size - 1) {
                                    adapter.setSelectedPosition(newIndex)
                                    binding.streamList.scrollToPosition(newIndex)
                                }
                            } ?: return@handleKeyEvent true
                        }

                        else -> {
                            baseViewModel.refundCredits(1)
                            return@handleKeyEvent true
                        }
                    }
                }
            }

            KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_CENTER -> {
                // ENTER on the search field opens the custom keyboard instead of selecting a
                // stream.
                if (binding.searchEdit.hasFocus()) {
                    val searchEdit = binding.searchEdit
                    customKeyboard.show(searchEdit, false)
                    return@handleKeyEvent true
                }

                when (val credits = baseViewModel.creditsLive.value) {
                    2 -> {
                        val categoryAdapter =
                            (binding.categoryList.adapter ?: return@handleKeyEvent true) as CategoryAdapter
                        val streamAdapter =
                            (binding.streamList.adapter ?: return@handleKeyEvent true) as SeriesAdapter2
                        // An empty grid returns early, so streams[selectedPosition] below is only
                        // read when the list has items.
                        if (streamAdapter.streams.isEmpty()) return@handleKeyEvent true
                        seriesViewModel.categoryIndex = categoryAdapter.selectedIndex
                        seriesViewModel.streamIndex = streamAdapter.selectedPosition
                        // The full stream list goes into StreamHolder while the chosen stream and
                        // category name travel in the Intent, and both indices are stored first so
                        // the same spot can be restored.
                        StreamHolder.seriesStreams = streamAdapter.streams
                        startActivity(
                            Intent(requireContext(), SeriesInfo::class.java)
                                .putExtra("seriesStream", streamAdapter.streams[streamAdapter.selectedPosition])
                                .putExtra("categoryName", categoryAdapter.getSelectedCategory().category_name)
                        )

                    }

                    else -> return@handleKeyEvent true
                }
            }

            KeyEvent.KEYCODE_BACK -> {
                    // Held BACK repeats are ignored so one long press cannot both leave the grid
                    // and close the screen.
                    if (isRepeat)
                        return@handleKeyEvent true

                    // Every BACK clears the search text and dismisses the custom keyboard,
                    // whichever branch follows.
                    binding.searchEdit.text?.clear()
                    customKeyboard.dismiss()

                    // With the search field focused, BACK only returns focus to the current
                    // section, like DOWN does.
                    if (binding.searchEdit.hasFocus()) {
                        binding.searchEdit.clearFocus()
                        when(val credits = baseViewModel.creditsLive.value) {
                            1 -> {
                                (binding.categoryList.adapter as? CategoryAdapter)?.setFilterActive(false)
                                binding.categoryList.requestFocus()
                            }

                            2 -> {
                                (binding.streamList.adapter as? SeriesAdapter2)?.setSelectionHidden(false)
                                binding.streamList.requestFocus()
                            }
                            else -> return@handleKeyEvent true
                        }
                        return@handleKeyEvent true
                    }

                    when(val credits = baseViewModel.creditsLive.value) {
                        2 -> {
                            // Leaving the grid clears its selection with -1 and suppresses the
                            // grid's layout before focus returns to the category list.
                            binding.streamList.adapter?.let { adapter ->
                                (adapter as SeriesAdapter2).setSelectedPosition(-1)
                            }
                            binding.categoryList.suppressLayout(false)
                            binding.streamList.suppressLayout(true)
                            // Writing 1 switches to the category list and notifies the creditsLive
                            // observer registered in onViewCreated.
                            baseViewModel.creditsLive.value = 1
                        }

                        else -> {
                            // From the category list (credits 1) a successful consumeCredits
                            // finishes the activity; in any other section a success is followed by
                            // refundCredits.
                            baseViewModel.consumeCredits(1) { success ->
                                if (success) {
                                    when (credits) {
                                        1 -> requireActivity().finish()
                                        else -> baseViewModel.refundCredits(1)
                                    }
                                }
                            }
                        }
                    }
                }
            else -> return true
        }
        // Every path, including unlisted keys, returns true, so the caller always treats the key
        // as handled.
        return true
    }

    /**
     * Shows the shimmer placeholder and hides both the grid and the empty state; onResume relies
     * on the shimmer's visibility to know loading is still under way.
     */
    fun showLoading() {
        binding.shimmerContainer.visibility = View.VISIBLE
        binding.shimmerContainer.startShimmer()
        binding.streamList.visibility = View.GONE
        binding.emptyLayout.visibility = View.GONE
    }
}
