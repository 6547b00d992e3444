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
            // While the side menu holds focus the list is left where it is; otherwise it returns
            // to the top with the first item selected.
            if (series.isLoaded()) return
            series.binding.streamList.scrollToPosition(0)
            series.seriesPagingAdapter.setSelectedPosition(0)
        }
    }
}
