/*
 * Hosts the series catalogue screen: a category list, a five-column grid of series fed by a paging
 * adapter, a search field and a profile badge for the current session playlist. onViewCreated
 * wires everything once per view. It reads the playlist, sets up the adapter and grid, starts a
 * category fetch on the IO dispatcher, and launches helper objects that get this fragment as a
 * parameter. Choosing a category goes through loadCategory, which clears the search text, shows
 * the shimmer and asks the view model for the matching stream. Typing in the search field is
 * debounced on the shared main-thread handler, and its pending posts are dropped when the view is
 * destroyed.
 */
package com.tv.qsmart.screen.series

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.series.CenterSmoothScroller
import app.series.HiltPortalSeriesFragment
import app.series.KeyPressLogger
import app.series.PortalSeriesAction
import app.series.PortalSeriesCategoriesLoaded
import app.series.PortalSeriesResetAction
import app.series.PortalSeriesTabSwitch
import app.series.PortalSeriesTask
import app.series.SeriesItemClickHandler
import app.series.LoadStateObserverCoroutine
import app.series.PortalSeriesViewCreatedJob
import app.series.SeriesCategoriesFetch
import app.series.SeriesLoadStateObserver
import app.series.SeriesPagingLoader
import app.series2.SeriesAdapter
import app.keyboard.CustomKeyboard
import app.playlist2.FocusChangeHandler
import app.repository.SessionPlayList
import app.search.portal.SearchKeyHandler
import app.ui.actions.ViewActionTask
import binding.MovieSeriesBinding
import com.stb.qsmart.R
import com.tv.qsmart.model.PlayList
import com.tv.qsmart.model.SeriesCategory
import com.tv.qsmart.viewmodel.BaseViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PortalSeries : HiltPortalSeriesFragment() {

    /**
     * Main-thread handler used by the search debounce. onDestroyView clears every post on it, so a
     * pending search never runs after the view is gone.
     */
    val handler = Handler(Looper.getMainLooper())
    lateinit var binding: MovieSeriesBinding
    var playList: PlayList? = null
    val baseViewModel: BaseViewModel by activityViewModels()
    val portalSeriesViewModel: PortalSeriesViewModel by viewModels()
    lateinit var seriesPagingAdapter: SeriesAdapter
    var firstLoad: Boolean = false
    lateinit var customKeyboard: CustomKeyboard
    var keyboardShown: Boolean = false
    var selectedCategory: SeriesCategory? = null
    /**
     * Starts true and is set true again by each loadCategory call.
     */
    var categoryChanged = true

    @Inject
    lateinit var sessionPlayList: SessionPlayList

    /**
     * Column count of the series grid built in onViewCreated.
     */
    val spanCount = 5

    /**
     * Typing "abc" quickly fires three edits. Each edit cancels the pending run, so searchRunnable
     * runs only once, 500 ms after the "c".
     */
    val searchTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // Run the search 500 ms after the last edit
            handler.removeCallbacks(searchRunnable)
            handler.postDelayed(searchRunnable, 500)
        }
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Only non-empty text shows the shimmer. Clearing the field still schedules a search
            // but leaves the current view as it is.
            if (!s.isNullOrEmpty()) {
                showLoading()
            }
        }
    }

    /**
     * Declared after searchTextWatcher but only read inside its callbacks, which run after
     * construction, so it is already set when used.
     */
    val searchRunnable = PortalSeriesTask(this, 0)
    val scrollRunnable = PortalSeriesAction(this, 0)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // binding is lateinit, so it must be assigned here before onViewCreated, onResume or
        // onPause read it.
        binding = MovieSeriesBinding.inflateSeries(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        handler.removeCallbacksAndMessages(null)
    }

    override fun onPause() {
        // Stops the animation while the screen is paused. onResume restarts it only if the shimmer
        // is still shown.
        binding.shimmerContainer.stopShimmer()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (binding.shimmerContainer.isVisible)
            binding.shimmerContainer.startShimmer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        customKeyboard = CustomKeyboard(requireContext())
        customKeyboard.onKeyListener = KeyPressLogger
        val searchKeyHandler = SearchKeyHandler(1, this)
        binding.searchEdit.setOnKeyListener(searchKeyHandler)
        val focusChangeHandler = FocusChangeHandler(this, 1, binding.searchLayout.background)
        binding.searchEdit.onFocusChangeListener = focusChangeHandler
        baseViewModel.credits = 2
        playList = sessionPlayList.currentPlayList
        playList?.let { playList ->
            binding.profileName.text = playList.nick
            val icons = listOf(
                R.drawable.icon_user,
                R.drawable.icon_user1,
                R.drawable.icon_user2,
                R.drawable.icon_user3,
                R.drawable.icon_user4
            )
            // The profile icon follows the playlist's position in the session list
            val index = sessionPlayList.playLists?.indexOfFirst {
                // A playlist matches only if both url and nick are equal.
                it.url == playList.url && it.nick == playList.nick
            } ?: 0
            // indexOfFirst gives -1 when no entry matches. That case and a null list, handled by
            // the elvis above, both fall back to the first icon.
            val selectedIndex = if (index >= 0) index else 0
            // Wraps past the five icons: index 7 gives 7 % 5 = 2, so icon_user2.
            val iconResId = icons[selectedIndex % icons.size]
            binding.profileIcon.setImageResource(iconResId)
            binding.profileIcon.isVisible = true
        }
        val itemClickHandler = SeriesItemClickHandler(this)
        seriesPagingAdapter = SeriesAdapter(itemClickHandler)
        binding.streamList.adapter = seriesPagingAdapter
        seriesPagingAdapter.addLoadStateListener(PortalSeriesResetAction(this))
        // Tied to the fragment lifecycle, not to the view lifecycle used by the coroutines
        // launched at the end of this method.
        lifecycleScope.launch { LoadStateObserverCoroutine(this@PortalSeries).run() }
        playList?.let { playList ->
            val viewModel = portalSeriesViewModel
            val context = requireContext()
            // Runs on the IO dispatcher inside the view model scope, so the fetch lasts as long as
            // the view model rather than this view.
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                SeriesCategoriesFetch(viewModel, context, playList).run()
            }
        }
        val rv = binding.streamList
        rv.setHasFixedSize(false)
        // Keeps up to 50 off-screen item views ready without rebinding, drops views pooled from an
        // earlier view, and turns off item animations.
        rv.setItemViewCacheSize(50)
        rv.recycledViewPool.clear()
        rv.itemAnimator = null
        val layoutManager = GridLayoutManager(rv.context, spanCount)
        layoutManager.setItemPrefetchEnabled(true)
        layoutManager.initialPrefetchItemCount = 30
        rv.layoutManager = layoutManager
        binding.searchEdit.apply {
            isFocusable = true
            isFocusableInTouchMode = true
        }
        // Observed with the view lifecycle as owner, so this observer is removed when the view is
        // destroyed.
        baseViewModel.creditsLive.observe(
            viewLifecycleOwner,
            PortalSeriesTabSwitch(this)::invoke
        )
        // Same view-lifecycle owner as above, so category updates stop reaching a destroyed view.
        portalSeriesViewModel.seriesLiveData.observe(
            viewLifecycleOwner,
            PortalSeriesCategoriesLoaded(this)
        )
        // These coroutines are cancelled when the view is destroyed and are started again by the
        // next onViewCreated.
        viewLifecycleOwner.lifecycleScope.launch { SeriesPagingLoader(this@PortalSeries).load() }
        viewLifecycleOwner.lifecycleScope.launch { SeriesLoadStateObserver(this@PortalSeries).observe() }
        viewLifecycleOwner.lifecycleScope.launch { PortalSeriesViewCreatedJob(this@PortalSeries).run() }
        binding.searchEdit.addTextChangedListener(searchTextWatcher)
    }

    /** Shows the selection of the focused section again (after the search field lets go). */
    fun resetFocus() = PortalSeriesAction(this, 1).run()

    fun hideKeyboard() {
        keyboardShown = false
        customKeyboard.dismiss()
    }

    fun scrollToFirstItem() {
        val adapter = binding.streamList.adapter as? SeriesAdapter
        // Does nothing when the adapter is missing, of another type, or empty.
        if (adapter != null && adapter.itemCount > 0) {
            val autoSelectPosition = INITIAL_INDEX
            // Clamps the start index into the list. With 12 items the range is 0..11, so
            // INITIAL_INDEX 0 stays 0.
            val safeAutoSelectPosition = autoSelectPosition.coerceIn(0, maxOf(0, adapter.itemCount - 1))
            // postValue delivers on the main thread later, so creditsLive observers see 2 only
            // after this method returns.
            baseViewModel.creditsLive.postValue(2)
            // Freezes layout of the category list and unfreezes the grid, so the grid can lay out
            // for the scroll below.
            binding.categoryList.suppressLayout(true)
            binding.streamList.suppressLayout(false)
            adapter.setSelectedPosition(safeAutoSelectPosition)
            binding.streamList.scrollToPosition(safeAutoSelectPosition)
            // Posted so the task runs after the pending layout from scrollToPosition.
            binding.streamList.post(
                ViewActionTask(
                    safeAutoSelectPosition,
                    6,
                    this
                )
            )
        }
    }

    fun loadCategory(category: SeriesCategory) {
        // Without a current playlist nothing changes, not even the selection.
        val playList = playList ?: return
        this.selectedCategory = category
        this.categoryChanged = true
        binding.categoryName.text = category.category_name

        binding.streamList.suppressLayout(false)

        with(binding) {
            // The watcher is detached while the text is cleared, so clearing does not schedule a
            // search for the new category.
            searchEdit.removeTextChangedListener(searchTextWatcher)
            searchEdit.setText("")
            searchEdit.addTextChangedListener(searchTextWatcher)
        }
        showLoading()
        // Icon for emptyIcon: a star for favourites, the update icon for the update category, and
        // the error icon for every other category.
        val iconRes = when {
            category.category_id == FAVORITES_CATEGORY_ID -> R.drawable.star_white
            category.category_id == UPDATE_CATEGORY_ID -> R.drawable.icon_update
            else -> R.drawable.error
        }
        binding.emptyIcon.setImageResource(iconRes)
        val viewModel = portalSeriesViewModel
        val context = requireContext()
        val selectedCategory = category.category_id
        // Pseudo-categories map to query arguments. Favourites pass no category with the
        // favourites flag true, update passes its own id, and all passes no category. Any real
        // category passes its id.
        when (selectedCategory) {
            FAVORITES_CATEGORY_ID -> viewModel.getSeriesStream(context, playList, null, true, null)
            UPDATE_CATEGORY_ID -> viewModel.getSeriesStream(context, playList, UPDATE_CATEGORY_ID, false, null)
            ALL_CATEGORY_ID -> viewModel.getSeriesStream(context, playList, null, false, null)
            else -> viewModel.getSeriesStream(context, playList, selectedCategory, false, null)
        }
    }

    fun showLoading() {
        // Shows the shimmer and hides both the grid and the empty layout, so only the shimmer is
        // visible while loading.
        with(binding) {
            shimmerContainer.visibility = View.VISIBLE
            shimmerContainer.startShimmer()
            streamList.visibility = View.GONE
            emptyLayout.visibility = View.GONE
        }
    }

    fun isLoaded(): Boolean {
        // A missing value counts as 1, so this is false before the first value arrives. Only 0
        // makes it true.
        val currentCredits = baseViewModel.creditsLive.value ?: 1
        return currentCredits == 0
    }

    companion object {
        private const val INITIAL_INDEX = 0
        /**
         * Negative string ids mark the pseudo-categories handled in loadCategory.
         */
        private const val ALL_CATEGORY_ID = "-1"
        private const val FAVORITES_CATEGORY_ID = "-2"
        private const val UPDATE_CATEGORY_ID = "-3"

        fun scrollListTo(recyclerView: RecyclerView, position: Int, smooth: Boolean) {
            // Negative positions are ignored.
            if (position < 0) return

            if (smooth) {
                // Smooth path: CenterSmoothScroller targets the position, and nothing happens if
                // the view has no layout manager.
                val smoothScroller = CenterSmoothScroller(recyclerView.context).apply {
                    targetPosition = position
                }
                recyclerView.layoutManager?.startSmoothScroll(smoothScroller)
            } else {
                // The instant path needs a LinearLayoutManager, which a GridLayoutManager is;
                // other managers are skipped. Posting waits for pending layout, and offset 0 puts
                // the item at the start edge.
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                recyclerView.post { layoutManager.scrollToPositionWithOffset(position, 0) }
            }
        }
    }
}
