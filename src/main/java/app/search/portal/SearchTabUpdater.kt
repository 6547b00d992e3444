/*
 * Switches the search screen between its live, series and movie tabs when the selected index
 * changes. Each call first resets all three buttons to the unselected style and hides every list
 * and empty-results view. It then styles and reveals only the tab that matches the index, and an
 * index other than 1, 2 or 3 leaves everything hidden. The chosen list is filtered again with the
 * current search text, so it reflects a query that was typed while another tab was shown.
 */
package app.search.portal

import androidx.lifecycle.Observer

import androidx.core.content.ContextCompat
import app.adapters.LiveStreamAdapter
import app.adapters.MovieAdapter
import app.adapters.SeriesAdapter
import com.stb.qsmart.R
import com.tv.qsmart.screen.search.Search

class SearchTabUpdater(private val search: Search) : Observer<Int> {

    override fun onChanged(idx: Int) {
        // Resetting everything first means the previous tab never needs tracking. Without this
        // reset, two buttons could stay highlighted or two lists stay visible.
        search.binding.btnLive.setBackgroundResource(R.drawable.rounded_main_vertical)
        search.binding.btnSeries.setBackgroundResource(R.drawable.rounded_main_vertical)
        search.binding.btnMovies.setBackgroundResource(R.drawable.rounded_main_vertical)
        search.applyTabIconAndColor(search.binding.btnLive, android.R.color.white, R.drawable.baseline_live_tv, search.requireContext())
        search.applyTabIconAndColor(search.binding.btnSeries, android.R.color.white, R.drawable.baseline_menu, search.requireContext())
        search.applyTabIconAndColor(search.binding.btnMovies, android.R.color.white, R.drawable.baseline_movie_24, search.requireContext())
        search.binding.liveStreamList.visibility = android.view.View.GONE
        search.binding.seriesStreamList.visibility = android.view.View.GONE
        search.binding.movieStreamList.visibility = android.view.View.GONE
        search.binding.noResultsLiveView.visibility = android.view.View.GONE
        search.binding.noResultsSeriesView.visibility = android.view.View.GONE
        search.binding.noResultsMovieView.visibility = android.view.View.GONE
        // 1 is live, 2 is series and 3 is movies, the same indexes that the portal result updaters
        // check.
        when (idx) {
            1 -> {
                search.binding.btnLive.background = ContextCompat.getDrawable(search.requireContext(), R.drawable.round_corner_selector)
                search.applyTabIconAndColor(search.binding.btnLive, android.R.color.black, R.drawable.baseline_live_tv, search.requireContext())
                search.binding.liveStreamList.visibility = android.view.View.VISIBLE
                // Resumes layout for the list being shown, in case it was suppressed earlier.
                search.binding.liveStreamList.suppressLayout(false)
                val query = search.binding.search.text
                // A null or empty query skips filtering and leaves the adapter's current contents.
                // Otherwise the listener is called with the filtered result count once filtering
                // finishes.
                if (!query.isNullOrEmpty()) {
                    (search.binding.liveStreamList.adapter as? LiveStreamAdapter)?.filter?.filter(query, SearchResultsFilterListener(search, 0))
                }
            }
            // Follows the same steps as the live case, using the series button, list and adapter.
            2 -> {
                search.binding.btnSeries.background = ContextCompat.getDrawable(search.requireContext(), R.drawable.round_corner_selector)
                search.applyTabIconAndColor(search.binding.btnSeries, android.R.color.black, R.drawable.baseline_menu, search.requireContext())
                search.binding.seriesStreamList.visibility = android.view.View.VISIBLE
                search.binding.seriesStreamList.suppressLayout(false)
                val query = search.binding.search.text
                if (!query.isNullOrEmpty()) {
                    (search.binding.seriesStreamList.adapter as? SeriesAdapter)?.filter?.filter(query, SeriesResultsFilterListener(search, 0))
                }
            }
            // Follows the same steps for movies, but passes a SearchFilterListener to the filter.
            3 -> {
                search.binding.btnMovies.background = ContextCompat.getDrawable(search.requireContext(), R.drawable.round_corner_selector)
                search.applyTabIconAndColor(search.binding.btnMovies, android.R.color.black, R.drawable.baseline_movie_24, search.requireContext())
                search.binding.movieStreamList.visibility = android.view.View.VISIBLE
                search.binding.movieStreamList.suppressLayout(false)
                val query = search.binding.search.text
                if (!query.isNullOrEmpty()) {
                    (search.binding.movieStreamList.adapter as? MovieAdapter)?.filter?.filter(query, SearchFilterListener(search, 0))
                }
            }
        }
    }
}
