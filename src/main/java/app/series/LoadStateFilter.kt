/*
 * Passes load states downstream only while refresh is NotLoading, so Loading and Error states are
 * dropped; LoadStateObserverCoroutine places it after refresh-based de-duplication.
 */
package app.series

import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import kotlinx.coroutines.flow.FlowCollector

class LoadStateFilter(
    private val downstream: FlowCollector<CombinedLoadStates>,
) : FlowCollector<CombinedLoadStates> {
    override suspend fun emit(value: CombinedLoadStates) {
        if (value.refresh !is LoadState.NotLoading) return
        downstream.emit(value)
    }
}
