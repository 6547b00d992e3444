package app.search.portal

import androidx.lifecycle.Observer

import android.view.View
import app.adapters.LiveStreamAdapter
import app.adapters.MovieAdapter
import app.adapters.SeriesAdapter
import com.tv.qsmart.screen.search.Search

// Applies a state value to the search screen:
//   2 = re-enables the list of the currently selected tab,
//   any other value hides the "no results" views and updates all three adapters (1 also clears autoPlayNext).
internal class SearchTabStateHandler(private val search: Search) : Observer<Int> {
    /**
     * A null state takes the else branch, so it hides the "no results" views like any value other
     * than 2.
     */
    override fun onChanged(p0: Int) {
        val state = p0
        if (state == 2) {
            // Set autoPlayNext and re-enable the list of the selected tab (1 = live, 2 = series, 3 = movies).
            search.autoPlayNext = true
            // A null or unknown tab value changes only autoPlayNext; no list is re-enabled.
            when (search.searchViewModel.categoryIndexState.value) {
                1 -> {
                    (search.binding.liveStreamList.adapter as? LiveStreamAdapter)?.let {
                        // Live uses selectionEnabled while series and movies use selectionHidden,
                        // so the flag values here are opposite to theirs.
                        it.setSelectionEnabled(false)
                        it.notifyDataSetChanged()
                    }
                    // Undoes a suppressed layout so the list can lay out and scroll again.
                    search.binding.liveStreamList.suppressLayout(false)
                }
                2 -> {
                    (search.binding.seriesStreamList.adapter as? SeriesAdapter)?.let {
                        it.setSelectionHidden(false)
                        it.notifyDataSetChanged()
                    }
                    search.binding.seriesStreamList.suppressLayout(false)
                    // Leaving the live tab cancels its pending short-EPG requests.
                    search.searchViewModel.cancelJobs()
                }
                3 -> {
                    (search.binding.movieStreamList.adapter as? MovieAdapter)?.let {
                        it.setSelectionHidden(false)
                        it.notifyDataSetChanged()
                    }
                    search.binding.movieStreamList.suppressLayout(false)
                    search.searchViewModel.cancelJobs()
                }
                else -> Unit
            }
        } else {
            // Any other state — clear autoPlayNext when the state is 1.
            if (state == 1) {
                // State 1 clears the flag; any other non-2 state leaves autoPlayNext unchanged.
                search.autoPlayNext = false
            }
            // Hide all three "no results" views.
            search.binding.noResultsLiveView.visibility = View.GONE
            search.binding.noResultsSeriesView.visibility = View.GONE
            search.binding.noResultsMovieView.visibility = View.GONE
            // Enable live stream selection; hide selection on series and movie lists.
            (search.binding.liveStreamList.adapter as? LiveStreamAdapter)?.let {
                // Each adapter is updated only if the list holds the expected adapter type;
                // otherwise it is skipped silently.
                it.setSelectionEnabled(true)
                it.notifyDataSetChanged()
            }
            (search.binding.seriesStreamList.adapter as? SeriesAdapter)?.let {
                it.setSelectionHidden(true)
                it.notifyDataSetChanged()
            }
            (search.binding.movieStreamList.adapter as? MovieAdapter)?.let {
                it.setSelectionHidden(true)
                it.notifyDataSetChanged()
            }
        }
    }
}
