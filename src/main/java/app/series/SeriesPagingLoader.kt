/*
 * Feeds each PagingData from the view model's series flow to the adapter; collectLatest cancels a
 * pending submission when newer data arrives.
 */
package app.series

import com.tv.qsmart.screen.series.PortalSeries
import kotlinx.coroutines.flow.collectLatest

class SeriesPagingLoader(private val series: PortalSeries) {

    suspend fun load() {
        series.portalSeriesViewModel.seriesPagingFlow.collectLatest { data ->
            series.seriesPagingAdapter.submitData(data)
        }
    }

}
