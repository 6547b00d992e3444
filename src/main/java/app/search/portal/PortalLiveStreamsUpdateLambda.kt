/*
 * Applies a new live search result to the portal screen. Tab labels are refreshed every time. Only
 * when tab 1 is current (tab 1 is assumed if none is set) are the adapter's streams replaced, the
 * first row selected and a ViewActionTask posted. Then the no-results view is toggled.
 */
package app.search.portal

import com.tv.qsmart.model.LiveStream
import com.tv.qsmart.screen.search.PortalSearch
import app.ui.actions.ViewActionTask

internal class PortalLiveStreamsUpdateLambda(private val portalSearch: PortalSearch) : (Array<LiveStream>) -> Unit {
    override fun invoke(lives: Array<LiveStream>) {
        portalSearch.updateTabLabels()
        val currentTab = portalSearch.searchViewModel.categoryIndex.value ?: 1
        if (currentTab != 1) return

        val adapter = portalSearch.liveAdapter
        adapter.streams = lives
        if (lives.isNotEmpty()) {
            adapter.setSelectionEnabled(false)
            adapter.setSelectedPosition(0)
        }
        adapter.notifyDataSetChanged()
        if (lives.isNotEmpty()) {
            // Posting defers the task until the view's queue has run the pending work.
            portalSearch.binding!!.liveStreamList.post(ViewActionTask(0, 4, portalSearch))
        }
        portalSearch.liveAdapter.setSelectionEnabled(true)

        val isLoading = portalSearch.searchViewModel.isLoading.value == true
        // 8 is View.GONE and 0 is View.VISIBLE. The empty message shows only with no results
        // once loading has finished.
        val viewToToggle = if (lives.isNotEmpty() || isLoading) 8 else 0
        portalSearch.binding!!.noResultsLiveView.visibility = viewToToggle
    }
}
