/*
 * Observes live stream search results. When live categories are present, it installs a new
 * LiveStreamAdapter, sets the live tab count and schedules a scroll.
 */
package app.search.portal

import androidx.lifecycle.Observer

import app.adapters.LiveStreamAdapter
import com.tv.qsmart.model.LiveStream
import com.tv.qsmart.screen.search.Search

class SearchLiveStreamsCallback(private val search: Search) : Observer<Array<LiveStream>> {
    override fun onChanged(lives: Array<LiveStream>) {
        // Without the live categories the adapter cannot be built, so the result is dropped.
        if (search.searchViewModel.liveCategoriesState.value == null) {
            return;
        }
        search.binding.liveStreamList.adapter = LiveStreamAdapter(lives!!,
            lives, search.searchViewModel.liveCategoriesState.value!!, SearchLiveStreamClickHandler(search))
        search.updateTabLabel(lives.size, "live")
        // The overall total is refreshed only once isAllDataLoaded reports that every result set
        // is in.
        if (search.isAllDataLoaded()) {
            search.updateTotalCount()
        }
        // The scroll runnable for position 0 is posted 500 ms later, after the new adapter has
        // been set.
        search.handler.postDelayed(search.createScrollRunnable(0), 500L)
    }
}
