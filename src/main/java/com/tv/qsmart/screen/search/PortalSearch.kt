package com.tv.qsmart.screen.search

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.media3.common.util.Log
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.LiveStreamAdapter
import app.adapters.MovieAdapter
import app.adapters.SeriesAdapter
import app.helper.AppUtils
import app.keyboard.CustomKeyboard
import app.playlist2.SearchFocusListener
import app.repository.SessionPlayList
import app.search.portal.BasePortalSearchFragment
import app.search.portal.MovieClickHandler
import app.search.portal.PortalEpgUpdater
import app.search.portal.PortalLiveStreamClickLambda
import app.search.portal.PortalLiveStreamsUpdateLambda
import app.search.portal.PortalMovieUpdater
import app.search.portal.PortalSearchActionClickListener
import app.search.portal.PortalSearchFocusCallback
import app.search.portal.PortalSearchFocusListener
import app.search.portal.PortalSearchFocusListener2
import app.search.portal.PortalSearchPostCallback
import app.search.portal.PortalSearchPostClickListener
import app.search.portal.PortalSearchRefreshLambda
import app.search.portal.PortalSearchRefresher
import app.search.portal.PortalSearchTextWatcher
import app.search.portal.PortalSeriesUpdater
import app.search.portal.SearchRefreshObserver
import app.search.portal.SelectionShowListener
import app.search.portal.SeriesClickHandler
import app.ui.actions.ViewActionTask
import binding.SearchFragmentBinding
import com.stb.qsmart.R
import com.tv.qsmart.model.PlayList
import com.tv.qsmart.screen.main.MainActivity
import com.tv.qsmart.viewmodel.BaseViewModel

/**
 * Search screen for portal playlists. Tab 1 lists live channels, 2 series and 3 movies; the focus
 * area comes from the activity's creditsLive (1 the top row, 2 the lists).
 */
class PortalSearch : BasePortalSearchFragment() {

    lateinit var binding: SearchFragmentBinding
    var playList: PlayList? = null
    lateinit var sessionPlayList: SessionPlayList
    val baseViewModel: BaseViewModel by activityViewModels()
    val searchViewModel: PortalSearchViewModel by viewModels()
    lateinit var liveAdapter: LiveStreamAdapter
    lateinit var seriesAdapter: SeriesAdapter
    lateinit var movieAdapter: MovieAdapter
    lateinit var customKeyboardDialog: CustomKeyboard
    var pendingRunnable: Runnable? = null
    val delayedHandler = Handler(Looper.getMainLooper())
    var savedFocusId: Int? = null
    /** How many channels around the selection get their short EPG. */
    val itemCacheSize = 12
    val logTag = "PortalSearch"
    val liveColumns = 3
    val seriesColumns = 2
    val movieColumns = 2

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SearchFragmentBinding.inflate(inflater, null)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        customKeyboardDialog = CustomKeyboard(requireContext())
        playList = sessionPlayList.currentPlayList
        liveAdapter = LiveStreamAdapter(emptyArray(), emptyArray(), emptyList(), PortalLiveStreamClickLambda(this))
        seriesAdapter = SeriesAdapter(emptyArray(), emptyArray(), emptyList(), SeriesClickHandler(this))
        movieAdapter = MovieAdapter(emptyArray(), emptyArray(), emptyList(), MovieClickHandler(this))
        setupList(binding.liveStreamList, liveAdapter, liveColumns)
        setupList(binding.seriesStreamList, seriesAdapter, seriesColumns)
        setupList(binding.movieStreamList, movieAdapter, movieColumns)

        binding.leftArrow.setOnClickListener(PortalSearchActionClickListener(this, 1))
        binding.leftArrow.onFocusChangeListener = PortalSearchFocusListener2(this, 1)
        binding.menuText?.setOnClickListener(PortalSearchPostClickListener(this, 0))
        binding.btnLive.setOnClickListener(PortalSearchPostClickListener(this, 1))
        binding.btnLive.onFocusChangeListener = PortalSearchFocusListener2(this, 0)
        binding.btnSeries.setOnClickListener(PortalSearchActionClickListener(this, 2))
        binding.btnSeries.onFocusChangeListener = PortalSearchFocusListener(this, 1)
        binding.btnMovies.setOnClickListener { selectTab(3) }
        binding.btnMovies.onFocusChangeListener = SearchFocusListener(1, this)
        binding.search.showSoftInputOnFocus = false
        binding.search.onFocusChangeListener = PortalSearchFocusListener(this, 0)
        binding.search.addTextChangedListener(PortalSearchTextWatcher(this))

        val owner = viewLifecycleOwner
        searchViewModel.liveStreamsState.observe(owner, PortalLiveStreamsUpdateLambda(this))
        searchViewModel.seriesStreamsState.observe(owner, PortalSeriesUpdater(this))
        searchViewModel.movieStreamsState.observe(owner, PortalMovieUpdater(this))
        searchViewModel.epgDataState.observe(owner) { PortalEpgUpdater(this).invoke(it) }
        searchViewModel.liveCount.observe(owner, PortalSearchRefreshLambda(this))
        searchViewModel.seriesCount.observe(owner) { SearchRefreshObserver(this).invoke(it) }
        searchViewModel.movieCount.observe(owner) { PortalSearchRefresher(this).invoke(it) }
        searchViewModel.isLoading.observe(owner) { PortalSearchPostCallback(this).invoke(it) }
        baseViewModel.creditsLive.observe(owner) { PortalSearchFocusCallback(this).invoke(it) }

        selectTab(searchViewModel.categoryIndex.value ?: 1)
        playList?.let { pl ->
            SelectionShowListener(this, pl).invoke(MainActivity.isPortalPlayList(pl))
        }
    }

    private fun setupList(list: RecyclerView, adapter: RecyclerView.Adapter<*>, span: Int) {
        list.setHasFixedSize(true)
        list.setItemViewCacheSize(50)
        list.layoutManager = GridLayoutManager(requireContext(), span)
        list.adapter = adapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
        pendingRunnable?.let { delayedHandler.removeCallbacks(it) }
        delayedHandler.removeCallbacksAndMessages(null)
        customKeyboardDialog.dismiss()
    }

    /**
     * Shows the list of the given tab (1 live, 2 series, 3 movies) with the current results and
     * marks its button.
     */
    fun selectTab(tab: Int) {
        searchViewModel.categoryIndex.value = tab
        binding.liveStreamList.visibility = if (tab == 1) View.VISIBLE else View.GONE
        binding.seriesStreamList.visibility = if (tab == 2) View.VISIBLE else View.GONE
        binding.movieStreamList.visibility = if (tab == 3) View.VISIBLE else View.GONE
        binding.noResultsLiveView.visibility = View.GONE
        binding.noResultsSeriesView.visibility = View.GONE
        binding.noResultsMovieView.visibility = View.GONE
        when (tab) {
            1 -> searchViewModel.liveStreamsState.value?.let { PortalLiveStreamsUpdateLambda(this).invoke(it) }
            2 -> searchViewModel.seriesStreamsState.value?.let { PortalSeriesUpdater(this).invoke(it) }
            3 -> searchViewModel.movieStreamsState.value?.let { PortalMovieUpdater(this).invoke(it) }
        }
        listOf(binding.btnLive, binding.btnSeries, binding.btnMovies).forEachIndexed { i, button ->
            if (!button.hasFocus()) setTabStyle(button, i + 1 == tab)
        }
    }

    /** Marks a tab button as chosen (dark text on the selector) or plain. */
    fun setTabStyle(view: View, selected: Boolean) {
        val button = view as? TextView ?: return
        if (selected) {
            button.background = ContextCompat.getDrawable(requireContext(), R.drawable.round_corner_selector)
            button.setTextColor(ContextCompat.getColor(requireContext(), android.R.color.black))
        } else {
            resetTabStyle(view)
        }
    }

    fun resetTabStyle(view: View) {
        val button = view as? TextView ?: return
        button.setBackgroundResource(R.drawable.rounded_main_vertical)
        button.setTextColor(ContextCompat.getColor(requireContext(), android.R.color.white))
    }

    /**
     * Tab labels carry the server totals (else the number of loaded items) until a query is typed,
     * then the number of results found; the total label keeps the sum of the server totals.
     */
    fun updateTabLabels() {
        val live = searchViewModel.liveCount.value ?: searchViewModel.liveStreamsState.value?.size ?: 0
        val series = searchViewModel.seriesCount.value ?: searchViewModel.seriesStreamsState.value?.size ?: 0
        val movies = searchViewModel.movieCount.value ?: searchViewModel.movieStreamsState.value?.size ?: 0
        val searching = !binding.search.text.isNullOrEmpty()
        binding.btnLive.text = getString(R.string.search_live, if (searching) searchViewModel.liveStreamsState.value?.size ?: 0 else live)
        binding.btnSeries.text = getString(R.string.search_series, if (searching) searchViewModel.seriesStreamsState.value?.size ?: 0 else series)
        binding.btnMovies.text = getString(R.string.search_movie, if (searching) searchViewModel.movieStreamsState.value?.size ?: 0 else movies)
        binding.totalContentCount.text = getString(R.string.total_content) + "  " + (live + series + movies)
    }

    fun logTotals() {
        Log.i(
            logTag,
            "Totals: live=${searchViewModel.liveCount.value} series=${searchViewModel.seriesCount.value} " +
                "movies=${searchViewModel.movieCount.value}"
        )
    }

    private fun activeList(): RecyclerView = when (searchViewModel.categoryIndex.value) {
        2 -> binding.seriesStreamList
        3 -> binding.movieStreamList
        else -> binding.liveStreamList
    }

    private fun activeCount(): Int = when (searchViewModel.categoryIndex.value) {
        2 -> seriesAdapter.visibleSeries.size
        3 -> movieAdapter.visibleMovies.size
        else -> liveAdapter.streams.size
    }

    private fun activeSelection(): Int = when (searchViewModel.categoryIndex.value) {
        2 -> seriesAdapter.selectedPosition
        3 -> movieAdapter.selectedPosition
        else -> liveAdapter.selectedPosition
    }

    private fun activeColumns(): Int = when (searchViewModel.categoryIndex.value) {
        2 -> seriesColumns
        3 -> movieColumns
        else -> liveColumns
    }

    private fun moveSelection(newIndex: Int) {
        when (searchViewModel.categoryIndex.value) {
            2 -> seriesAdapter.setSelectedPosition(newIndex)
            3 -> movieAdapter.setSelectedPosition(newIndex)
            else -> {
                liveAdapter.setSelectedPosition(newIndex)
                // Short EPG for the channels around the new selection.
                delayedHandler.postDelayed(ViewActionTask(newIndex, 4, this), 300)
            }
        }
        searchViewModel.setStreamIndex(newIndex)
        activeList().scrollToPosition(newIndex)
    }

    /**
     * Key handling while this screen is shown. In the lists (focus area 2) the arrows move the
     * selection by one cell or one row and ENTER opens the selected item; leaving the top row of a
     * list returns to the tabs (area 1), and DOWN from the tabs enters the list. In the top row the
     * other arrows move the focus and ENTER clicks. Returns whether the key was used.
     */
    fun handleKeyDown(keyCode: Int): Boolean {
        val area = baseViewModel.creditsLive.value
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            customKeyboardDialog.dismiss()
            if (!binding.search.text.isNullOrEmpty()) {
                binding.search.text?.clear()
                return true
            }
            return false
        }
        if (area == 1 && keyCode == KeyEvent.KEYCODE_DPAD_DOWN && activeCount() > 0) {
            binding.search.clearFocus()
            baseViewModel.creditsLive.value = 2
            activeList().requestFocus()
            moveSelection(activeSelection().coerceIn(0, activeCount() - 1))
            return true
        }
        if (area == 1) {
            // The top row moves the focus (DOWN too while the list is empty): a tab selects its list
            // as it takes it, the search field opens the on-screen keyboard; OK clicks the focused view.
            return AppUtils.moveFocusOrClick(activity?.currentFocus, keyCode)
        }
        if (area != 2) return false
        val count = activeCount()
        if (count == 0) return false
        val selected = activeSelection()
        val columns = activeColumns()
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_RIGHT -> if (selected < count - 1) moveSelection(selected + 1)
            KeyEvent.KEYCODE_DPAD_LEFT -> if (selected > 0) moveSelection(selected - 1)
            KeyEvent.KEYCODE_DPAD_DOWN -> if (selected + columns <= count - 1) moveSelection(selected + columns)
            KeyEvent.KEYCODE_DPAD_UP -> {
                if (selected >= columns) {
                    moveSelection(selected - columns)
                } else {
                    baseViewModel.creditsLive.value = 1
                    when (searchViewModel.categoryIndex.value) {
                        2 -> binding.btnSeries
                        3 -> binding.btnMovies
                        else -> binding.btnLive
                    }.requestFocus()
                }
            }
            KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_CENTER -> when (searchViewModel.categoryIndex.value) {
                2 -> SeriesClickHandler(this).invoke(seriesAdapter.visibleSeries[selected])
                3 -> MovieClickHandler(this).invoke(movieAdapter.visibleMovies[selected])
                else -> PortalLiveStreamClickLambda(this).invoke(liveAdapter.streams[selected])
            }
            else -> return false
        }
        return true
    }
}
