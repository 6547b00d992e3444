package app.search.portal

import android.widget.Filter
import androidx.core.os.HandlerCompat
import com.tv.qsmart.screen.search.Search

// Filter.FilterListener (onFilterComplete) for the search screen.
// 'mode' = 0: updates the series "no results" view;
//   any other value: updates the live tab label, the live "no results" view and posts the scroll runnable.
internal class SeriesResultsFilterListener(
    private val search: Search,
    private val mode: Int
) : Filter.FilterListener {

    override fun onFilterComplete(count: Int) {
        when (mode) {
            // Show or hide the no-results panel for the series stream list.
            0 -> {
                // This branch only toggles the panel; the series label is not updated here.
                search.setLayoutVisibility(count, search.binding.noResultsSeriesView)
            }
            // Update the Live tab count label; when the live tab is active, show/hide
            // its no-results panel and post the scroll runnable.
            else -> {
                // The label always updates; the panel and scroll only apply when the live tab is
                // selected.
                search.updateTabLabel(count, "live")
                val tab = search.searchViewModel.categoryIndexState.value
                if (tab != null && tab == 1) {
                    search.setLayoutVisibility(count, search.binding.noResultsLiveView)
                    if (count > 0) {
                        // Cancel the scroll an earlier result posted, then post a fresh one after 500 ms.
                        val handler = search.handler
                        // Only the callbacks posted with this listener's token are removed, so the
                        // text-change tasks still queued on this handler run.
                        handler.removeCallbacksAndMessages(SeriesResultsFilterListener::class.java)
                        val scrollRunnable = search.createScrollRunnable(0)
                        // The 500 ms delay lets the filtered list settle before scrolling.
                        HandlerCompat.postDelayed(handler, scrollRunnable, SeriesResultsFilterListener::class.java, 500L)
                    }
                }
            }
        }
    }
}
