package app.series

import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import com.tv.qsmart.screen.series.PortalSeries
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChangedBy

class LoadStateObserverCoroutine(
    private val series: PortalSeries,
) {
    /**
     * Only changes to the refresh state pass, and of those only NotLoading ones reach the
     * collector, so each finished refresh triggers at most one reset.
     */
    suspend fun run() {
        series.seriesPagingAdapter.loadStateFlow
            .distinctUntilChangedBy(LoadStateSelector)
            .collect(LoadStateFilter(LoadStateCollector(series)))
    }

    private object LoadStateSelector : (CombinedLoadStates) -> LoadState {
        override fun invoke(states: CombinedLoadStates): LoadState = states.refresh
    }

    private class LoadStateCollector(
        private val series: PortalSeries,
    ) : FlowCollector<CombinedLoadStates> {
        override suspend fun emit(value: CombinedLoadStates) {
            // After load, the list is left where it is; otherwise it returns to the top and
            // category 0 is loaded.
            if (series.isLoaded()) return
            series.binding.seriesList.scrollToPosition(0)
            series.seriesPagingAdapter.loadCategory(0)
        }
    }
}
