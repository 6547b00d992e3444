package app.movie

import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import kotlinx.coroutines.flow.FlowCollector

// Passes on only the states whose refresh has finished loading
class LoadStateFilterCollector(private val downstream: FlowCollector<CombinedLoadStates>) : FlowCollector<CombinedLoadStates> {
	/**
	 * Loading and Error refresh states are dropped.
	 */
	override suspend fun emit(value: CombinedLoadStates) {
		if (value.refresh is LoadState.NotLoading) {
			downstream.emit(value)
		}
	}
}
