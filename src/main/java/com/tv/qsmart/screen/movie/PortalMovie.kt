/*
 * Shows a playlist's movies as a five-column paged grid next to a category list, with a debounced
 * search box and a profile header. onViewCreated takes the current playlist from sessionPlayList
 * and starts loading categories through movieViewModel. The category observer adds three fixed
 * entries in front of the loaded ones, and loadCategory or the search runnable then asks the view
 * model for a new stream, whose paging flow feeds moviePagingAdapter. The adapter's load states
 * switch a shimmer placeholder for the grid and show an empty layout when nothing arrives.
 * creditsLive from the activity-scoped view model decides which list gets focus back and when the
 * grid scrolls to the top.
 */
package com.tv.qsmart.screen.movie

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import adapter.MoviePagingAdapter
import com.stb.qsmart.R
import com.tv.qsmart.model.MovieCategory
import com.tv.qsmart.model.PlayList
import com.tv.qsmart.viewmodel.BaseViewModel
import app.adapter.MovieCategoryAdapter
import app.movie.MovieStreamClickHandler
import app.movie.PortalMovieRefreshTask
import app.movie.SearchFocusListener
import app.movie.loadMovieCategories
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import moviescreen.PortalMovieBaseFragment
import binding.MovieSeriesBinding
import javax.inject.Inject
import app.keyboard.CustomKeyboard
import kotlin.math.max
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.repository.SessionPlayList

class PortalMovie : PortalMovieBaseFragment() {
    lateinit var binding: MovieSeriesBinding
    lateinit var customKeyboard: CustomKeyboard
    val baseViewModel: BaseViewModel by activityViewModels()
    val movieViewModel: PortalMovieViewModel by viewModels()

    @Inject
    lateinit var sessionPlayList: SessionPlayList
    val spanCount = 5
    /**
     * While true, the next page update scrolls the grid to item 0 and then clears the flag, so a
     * new category or search starts at the top only once.
     */
    var needsReload = true
    /** False while the category highlight moves; RIGHT waits until the chosen category has loaded. */
    var firstLoad = false

    var playList: PlayList? = null
    var selectedCategory: MovieCategory? = null
    lateinit var moviePagingAdapter: MoviePagingAdapter
    var keyboardShown = false

    /**
     * Holds the favorites string from the last resume; it stays null until the first onResume, so
     * the first comparison never refreshes.
     */
    private var favoriteIds: String? = null

    val handler = Handler(Looper.getMainLooper())
    var pendingRefresh = false
    /** The debounced reload of the highlighted category. */
    val scrollRunnable = PortalMovieRefreshTask(this, 0)

    /**
     * Maps the selected category the same way loadCategory does, adding the search text: "-1" and
     * "-2" send no category id, "-2" sets the favorites flag, and "-3" or a real id is passed
     * through. Without a playlist it does nothing.
     */
    private val searchRunnable = Runnable {
        val currentPlayList = playList ?: return@Runnable
        movieViewModel.getMovieStream(
            requireContext(),
            currentPlayList,
            selectedCategory?.category_id?.takeUnless { it == "-1" || it == "-2" },
            selectedCategory?.category_id == "-2",
            binding.searchEdit.text.toString()
        )
    }

    private val pendingRunnable = Runnable {
        binding.streamList.requestFocus()
    }

    companion object {
        const val initialPosition = 0

        @JvmStatic
        fun scrollListTo(recyclerView: RecyclerView, index: Int, smooth: Boolean) {
        // A negative index is ignored, so a failed lookup such as indexOf returning -1 scrolls
        // nowhere.
        if (index < 0) return

        if (smooth) {
            val scroller = object : LinearSmoothScroller(recyclerView.context) {
                // SNAP_TO_START makes the smooth scroll stop with the target item at the top edge
                // instead of just making it visible.
                override fun getVerticalSnapPreference(): Int = SNAP_TO_START
            }.apply {
                targetPosition = index
            }
            recyclerView.layoutManager?.startSmoothScroll(scroller)
        } else {
            // GridLayoutManager extends LinearLayoutManager, so the grid passes this cast; any
            // other manager returns silently.
            val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
            // Posting lets the jump run after any pending layout, so offset 0 puts the item
            // exactly at the top.
            recyclerView.post { manager.scrollToPositionWithOffset(index, 0) }
        }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = MovieSeriesBinding.inflateMovie(inflater)

        playList?.let { list ->
            binding.profileName.text = list.nick

            val userIcons = listOf(
                R.drawable.icon_user,
                R.drawable.icon_user1,
                R.drawable.icon_user2,
                R.drawable.icon_user3,
                R.drawable.icon_user4
            )
            // The icon follows the playlist's position in the session list
            val index = sessionPlayList.playLists?.indexOfFirst { it.url == list.url && it.nick == list.nick } ?: 0
            // indexOfFirst gives -1 when no entry matches, and a null list gives 0. Both end up as
            // icon 0, and larger indexes wrap: index 7 % 5 = 2 picks icon_user2.
            val iconRes = userIcons[(index.takeIf { it >= 0 } ?: 0) % userIcons.size]
            binding.profileIcon.setImageResource(iconRes)
            binding.profileIcon.visibility = View.VISIBLE
        }

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending debounced searches and refresh tasks so they cannot run after the fragment
        // is gone.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onPause() {
        binding.shimmerContainer.stopShimmer()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // The shimmer is restarted only if it is still showing, i.e. the last load had not
        // finished when onPause stopped it.
        if (binding.shimmerContainer.isVisible) {
            binding.shimmerContainer.startShimmer()
        }

        val prefs = requireContext().getSharedPreferences("portal_fav", Context.MODE_PRIVATE)
        val newFavoriteIds = prefs.getString("fav_ids", "") ?: ""

        // Refreshes only when the stored favorites changed since the last resume, e.g. after an
        // item was toggled on another screen.
        if (favoriteIds != null && favoriteIds != newFavoriteIds) {
            moviePagingAdapter.refresh()
        }

        favoriteIds = newFavoriteIds
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        customKeyboard = CustomKeyboard(requireContext()).apply { onKeyListener = { } }

        // Returning false leaves the DPAD_DOWN event unconsumed, so focus still moves down after
        // the keyboard is hidden.
        val keyListener = View.OnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                hideKeyboard()
            }
            false
        }

        binding.searchEdit.setOnKeyListener(keyListener)

        val originalBackground = binding.searchLayout.background
        val focusListener = SearchFocusListener(this, originalBackground)
        binding.searchEdit.onFocusChangeListener = focusListener

        baseViewModel.credits = 2

        playList = sessionPlayList.currentPlayList

        playList?.let { list ->
            binding.profileName.text = list.nick

            val userIcons = listOf(
                R.drawable.icon_user,
                R.drawable.icon_user1,
                R.drawable.icon_user2,
                R.drawable.icon_user3,
                R.drawable.icon_user4
            )
            val index = sessionPlayList.playLists?.indexOfFirst { it.url == list.url && it.nick == list.nick } ?: 0
            val iconRes = userIcons[(index.takeIf { it >= 0 } ?: 0) % userIcons.size]
            binding.profileIcon.setImageResource(iconRes)
            binding.profileIcon.visibility = View.VISIBLE
        }

        // The adapter must exist before onResume, which calls refresh on it when the favorites
        // change.
        moviePagingAdapter = MoviePagingAdapter(MovieStreamClickHandler(this))

        binding.streamList.adapter = moviePagingAdapter

        moviePagingAdapter.addOnPagesUpdatedListener {
            if (needsReload) {
                needsReload = false
                scrollListTo(binding.streamList, 0, false)
            }
        }

        lifecycleScope.launch {
            // collectLatest cancels a pending submitData when the view model emits a new
            // PagingData, so only the newest stream is shown.
            movieViewModel.moviePagingFlow.collectLatest {
                moviePagingAdapter.submitData(it)
            }
        }

        playList?.let {
            // The context is read here on the main thread, so the IO coroutine does not call
            // requireContext itself.
            val context = requireContext()
            movieViewModel.viewModelScope.launch(Dispatchers.IO) { loadMovieCategories(context, it, movieViewModel) }
        }

        binding.streamList.apply {
            setHasFixedSize(false)
            setItemViewCacheSize(50)
            recycledViewPool.clear()
            setItemAnimator(null)
            layoutManager =
                GridLayoutManager(context, spanCount).apply {
                    isItemPrefetchEnabled = true
                    initialPrefetchItemCount = 30
                }
        }

        binding.searchEdit.apply {
            isFocusable = true
            isFocusableInTouchMode = true
        }

        // Observed with the view lifecycle as owner, so the callback fires only while this view
        // exists.
        baseViewModel.creditsLive.observe(viewLifecycleOwner) { state ->
            if (state == 0) {
                // A value of 0 smooth-scrolls the grid back to its first row.
                scrollListTo(binding.streamList, 0, true)
            }
        }

        movieViewModel.categories.observe(viewLifecycleOwner) { categories ->
            val list = mutableListOf(
                MovieCategory("-1", "All"),
                MovieCategory("-2", "Favorite"),
                MovieCategory("-3", "Recently Watched")
            ).apply { addAll(categories ?: emptyList()) }
            // Clicking an entry routes through loadCategory, the same path as the initial load
            // below.
            val categoryAdapter = MovieCategoryAdapter(list) { loadCategory(it) }
            binding.categoryList.adapter = categoryAdapter
            // Resets a saved index that no longer fits, e.g. index 9 when only the three fixed
            // entries plus two loaded ones (5 items) exist.
            if (movieViewModel.categoryIndex !in list.indices) movieViewModel.categoryIndex = 0
            categoryAdapter.setSelectedPosition(movieViewModel.categoryIndex)
            binding.categoryList.scrollToPosition(movieViewModel.categoryIndex)
            // Only the first emission loads a category; later emissions rebuild the list and keep
            // the current selection without reloading the grid.
            if (selectedCategory == null) {
                loadCategory(categoryAdapter.selectedCategory)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            moviePagingAdapter.loadStateFlow.collectLatest { loadStates ->
                if (loadStates.refresh is LoadState.NotLoading) {
                    // Set once a refresh completes, which is what the RIGHT key waits for
                    // according to firstLoad's rule.
                    firstLoad = true
                    binding.shimmerContainer.stopShimmer()
                    binding.shimmerContainer.visibility = View.GONE
                    binding.streamList.visibility = View.VISIBLE
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            moviePagingAdapter.onPagesUpdatedFlow.collectLatest {
                // Reads itemCount after each page update, so an empty result for a category or
                // search shows the empty layout.
                binding.emptyLayout.visibility =
                    if (moviePagingAdapter.itemCount == 0) View.VISIBLE else View.GONE
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            baseViewModel.isSearchEvent.collectLatest {
                binding.searchEdit.requestFocus()
            }
        }

        binding.searchEdit.addTextChangedListener(searchWatcher)
    }

    private val searchWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Clearing the box shows no shimmer, yet afterTextChanged still schedules a search
            // with empty text.
            if (s?.isNotEmpty() == true) {
                showLoadingState()
            }
        }

        // Debounce: the search runs 500 ms after the last edit
        override fun afterTextChanged(s: Editable?) {
            handler.removeCallbacks(searchRunnable)
            // Each keystroke cancels the previous pending search, so typing "abc" quickly runs one
            // search for "abc".
            handler.postDelayed(searchRunnable, 500)
        }
    }

    /** Gives focus back to the list the focus level marks active, after the keyboard closed. */
    fun resetFocus() {
        // A value of 1 returns focus to the category list; any other value, including null,
        // focuses the grid.
        if (baseViewModel.creditsLive.value == 1) binding.categoryList.requestFocus() else binding.streamList.requestFocus()
    }

    fun hideKeyboard() {
        // Clears pendingRefresh before hiding, so a refresh waiting on the keyboard is abandoned.
        pendingRefresh = false
        customKeyboard.hide()
    }

    fun scrollToFirstPage() {
        val adapter = binding.streamList.adapter as? MoviePagingAdapter ?: return
        if (adapter.itemCount > 0) {
            // itemCount is at least 1 here, so this is itemCount - 1; with 12 items the random
            // pick falls in 0..11.
            val lastIndex = adapter.run { max(initialPosition, itemCount - 1) }
            val randomIndex = (initialPosition..lastIndex).random()
            baseViewModel.creditsLive.postValue(2)
            binding.categoryList.suppressLayout(true)
            binding.streamList.suppressLayout(false)
            // The chosen item's view holder exists only after the next layout pass, so the focus
            // request is posted rather than made at once.
            adapter.selectPosition(randomIndex)
            binding.streamList.scrollToPosition(randomIndex)
            val s = Runnable {
                binding.streamList.findViewHolderForAdapterPosition(randomIndex)?.itemView?.requestFocus()
            }
            binding.streamList.post(s)
        }
    }

    fun loadCategory(category: MovieCategory) {
        val currentPlayList = playList ?: return

        selectedCategory = category
        needsReload = true
        binding.categoryName.text = category.category_name
        binding.streamList.suppressLayout(false)

        // Removing the watcher while clearing the text keeps setText("") from scheduling a
        // debounced search that would replace the category load.
        binding.searchEdit.removeTextChangedListener(searchWatcher)
        binding.searchEdit.setText("")
        binding.searchEdit.addTextChangedListener(searchWatcher)

        showLoadingState()

        // The fixed entries map to view-model arguments: "-1" loads everything, "-2" loads
        // favorites through the flag, "-3" is passed as a category id like any real category.
        when (category.category_id) {
            "-1" -> movieViewModel.getMovieStream(requireContext(), currentPlayList, null, false, null)
            "-2" -> movieViewModel.getMovieStream(requireContext(), currentPlayList, null, true, null)
            "-3" -> movieViewModel.getMovieStream(requireContext(), currentPlayList, "-3", false, null)
            else -> movieViewModel.getMovieStream(
                requireContext(),
                currentPlayList,
                category.category_id,
                false,
                null
            )
        }
    }

    fun isLoadingState() =
        (baseViewModel.creditsLive.value ?: 1) == 0


    fun showLoadingState() {
        binding.shimmerContainer.visibility = View.VISIBLE
        binding.shimmerContainer.startShimmer()
        // Hides both the grid and the empty layout until the load-state collector sees the refresh
        // finish and shows the grid again.
        binding.streamList.visibility = View.GONE
        binding.emptyLayout.visibility = View.GONE
    }
}
