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
import androidx.fragment.app.Fragment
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
import dagger.hilt.android.AndroidEntryPoint
import binding.MovieSeriesBinding
import javax.inject.Inject
import app.keyboard.CustomKeyboard
import kotlin.math.max
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.repository.SessionPlayList

@AndroidEntryPoint
class PortalMovie : Fragment() {
    private lateinit var binding: MovieSeriesBinding
    private lateinit var customKeyboard: CustomKeyboard
    private val baseViewModel: BaseViewModel by activityViewModels()
    private val movieViewModel: PortalMovieViewModel by viewModels()

    @Inject
    lateinit var sessionPlayList: SessionPlayList
    private val spanCount = 5
    private var needsReload = true

    private var playList: PlayList? = null
    private var selectedCategory: MovieCategory? = null
    private lateinit var moviePagingAdapter: MoviePagingAdapter
    private var keyboardShown = false

    private var favoriteIds: String? = null

    private val handler = Handler(Looper.getMainLooper())
    private var pendingRefresh = false

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * The query is read when the debounce fires, not when the edit happened, so only the latest
     * text is searched; nothing happens until a playlist is selected.
     */
    private val searchRunnable = Runnable {
        val currentPlayList = playList ?: return@Runnable
        movieViewModel.loadMovies(
            requireContext(),
            currentPlayList,
            selectedCategory?.category_id,
            false,
            binding.searchEdit.text.toString()
        )
    }

    private val pendingRunnable = Runnable {
        binding.streamList.requestFocus()
    }

    fun scrollToPosition(recyclerView: RecyclerView, index: Int, smooth: Boolean) {
        // A negative index is ignored rather than passed to the layout manager.
        if (index < 0) return

        if (smooth) {
            val scroller = object : LinearSmoothScroller(recyclerView.context) {
                // SNAP_TO_START brings the target row to the top of the list instead of the
                // nearest edge.
                override fun getVerticalSnapPreference(): Int = SNAP_TO_START
            }.apply {
                targetPosition = index
            }
            recyclerView.layoutManager?.startSmoothScroll(scroller)
        } else {
            val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
            // Posted so the jump is applied after the current layout pass; with no
            // LinearLayoutManager nothing happens. GridLayoutManager is a LinearLayoutManager, so
            // the grid qualifies.
            recyclerView.post { manager.scrollToPositionWithOffset(index, 0) }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = MovieSeriesBinding.inflateMovie(inflater)

        // Same icon choice as in onViewCreated, repeated here so a recreated view shows the
        // profile before onViewCreated runs.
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
            // playList is still null on the first creation because it is set in onViewCreated, so
            // this block runs only when the view is recreated for the same fragment instance.
            val iconRes = userIcons[(index.takeIf { it >= 0 } ?: 0) % userIcons.size]
            binding.profileIcon.setImageResource(iconRes)
            binding.profileIcon.visibility = View.VISIBLE
        }

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // All pending runnables on the shared main-thread handler are dropped so none touches
        // binding after the fragment is gone.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onPause() {
        binding.searchLayout.stopShimmer()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        if (binding.searchLayout.isVisible) {
            binding.searchLayout.startShimmer()
        }

        val prefs = requireContext().getSharedPreferences("portal_fav", Context.MODE_PRIVATE)
        // The fallback is an empty string, so newFavoriteIds is never null and the check below
        // compares two non-null strings.
        val newFavoriteIds = prefs.getString("fav_ids", "") ?: ""

        // A null favoriteIds means onResume has not run before, so the first resume only records
        // the value; later resumes refresh the list only when the stored ids changed.
        if (favoriteIds != null && favoriteIds != newFavoriteIds) {
            moviePagingAdapter.refresh()
        }

        favoriteIds = newFavoriteIds
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        customKeyboard = CustomKeyboard(requireContext()).apply { onKeyPressListener = { } }

        val keyListener = View.OnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                hideKeyboard()
            }
            // Returning false lets the DPAD_DOWN key still move focus after the keyboard is
            // hidden.
            false
        }

        binding.searchEdit.setOnKeyListener(keyListener)

        val originalBackground = binding.searchContainer.background
        val focusListener = View.OnFocusChangeListener { _, hasFocus ->
            binding.searchContainer.isSelected = hasFocus
            if (!hasFocus) {
                // The saved background is put back on focus loss in case the selected state
                // replaced it.
                binding.searchContainer.background = originalBackground
            }
        }
        binding.searchEdit.onFocusChangeListener = focusListener

        baseViewModel.screenType = 2

        playList = sessionPlayList.selectedPlayList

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
            // A playlist missing from the session list gives indexOfFirst -1, which falls back to
            // 0; the modulo cycles the five icons, so index 7 picks icon_user2.
            val iconRes = userIcons[(index.takeIf { it >= 0 } ?: 0) % userIcons.size]
            binding.profileIcon.setImageResource(iconRes)
            binding.profileIcon.visibility = View.VISIBLE
        }

        moviePagingAdapter = MoviePagingAdapter { hideKeyboard() }

        binding.streamList.adapter = moviePagingAdapter

        moviePagingAdapter.addOnPagesUpdatedListener {
            if (needsReload) {
                needsReload = false
                scrollToPosition(binding.streamList, 0, false)
            }
        }

        lifecycleScope.launch {
            movieViewModel.movies.collectLatest {
                moviePagingAdapter.submitData(it)
            }
        }

        playList?.let {
            movieViewModel.loadCategories(requireContext(), it)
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

        // Observed with the activity as owner, so the callback keeps firing while the activity
        // lives, not only while this view exists.
        baseViewModel.focusState.observe(requireActivity()) { state ->
            if (state == 0) {
                scrollToPosition(binding.streamList, 0, true)
            }
        }

        movieViewModel.categories.observe(viewLifecycleOwner) { categories ->
            if (selectedCategory == null) {
                categories?.firstOrNull()?.let { loadCategory(it) }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            moviePagingAdapter.loadStateFlow.collectLatest { loadStates ->
                if (loadStates.refresh is LoadState.NotLoading) {
                    binding.searchLayout.stopShimmer()
                    binding.searchLayout.visibility = View.GONE
                    binding.streamList.visibility = View.VISIBLE
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            moviePagingAdapter.onPagesUpdatedFlow.collectLatest {
                // Checked on every page update so the empty view follows the current item count,
                // including after a search with no results.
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
            if (s?.isNotEmpty() == true) {
                showLoadingState()
            }
        }

        // Debounce: the search runs 500 ms after the last edit
        override fun afterTextChanged(s: Editable?) {
            // Each edit cancels the pending search before posting a new one, so a burst of typing
            // triggers a single load.
            handler.removeCallbacks(searchRunnable)
            handler.postDelayed(searchRunnable, 500)
        }
    }

    fun hideKeyboard() {
        pendingRefresh = false
        customKeyboard.hide()
    }

    fun scrollToFirstPage() {
        val adapter = binding.streamList.adapter as? MoviePagingAdapter ?: return
        if (adapter.itemCount > 0) {
            // max keeps lastIndex at 0 or above; with 12 items the range is 0..11 and one position
            // is picked at random.
            val lastIndex = adapter.run { max(DEFAULT_INDEX, itemCount - 1) }
            val randomIndex = (DEFAULT_INDEX..lastIndex).random()
            baseViewModel.focusState.postValue(2)
            binding.countText.suppressLayout(true)
            binding.streamList.suppressLayout(false)
            adapter.selectPosition(randomIndex)
            binding.streamList.scrollToPosition(randomIndex)
            val s = Runnable {
                // Focus is requested after a post because the view holder for the new position
                // exists only after the scroll is laid out.
                binding.streamList.findViewHolderForAdapterPosition(randomIndex)?.itemView?.requestFocus()
            }
            binding.streamList.post(s)
        }
    }

    fun loadCategory(category: MovieCategory) {
        val currentPlayList = playList ?: return

        selectedCategory = category
        // Armed here so the first page update after this load scrolls the grid back to the top;
        // the pages-updated listener clears it after one use.
        needsReload = true
        binding.categoryName.text = category.category_name
        binding.streamList.suppressLayout(false)

        binding.searchEdit.removeTextChangedListener(searchWatcher)
        // The query is cleared so a search typed in the previous category does not carry over into
        // this one.
        binding.searchEdit.setText("")
        // Detaching the watcher while clearing the text keeps the clear from posting a debounced
        // search that would race the category load below.
        binding.searchEdit.addTextChangedListener(searchWatcher)

        showLoadingState()

        // The ids "-1", "-2" and "-3" each send a different pair of category id and boolean flag
        // to loadMovies; any other id is passed through as is.
        when (category.category_id) {
            "-1" -> movieViewModel.loadMovies(requireContext(), currentPlayList, null, false, null)
            "-2" -> movieViewModel.loadMovies(requireContext(), currentPlayList, null, true, null)
            "-3" -> movieViewModel.loadMovies(requireContext(), currentPlayList, "-3", false, null)
            else -> movieViewModel.loadMovies(
                requireContext(),
                currentPlayList,
                category.category_id,
                false,
                null
            )
        }
    }

    fun isLoadingState() =
        (baseViewModel.focusState.value ?: 1) == 0


    private fun showLoadingState() {
        binding.searchLayout.visibility = View.VISIBLE
        binding.searchLayout.startShimmer()
        binding.streamList.visibility = View.GONE
        binding.emptyLayout.visibility = View.GONE
    }
}
