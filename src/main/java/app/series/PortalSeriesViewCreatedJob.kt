/*
 * While the view is at least STARTED, collects sessionFlow and shows the series count, blanking
 * the text for zero or negative counts. repeatOnLifecycle restarts collection on each start.
 */
package app.series

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.tv.qsmart.screen.series.PortalSeries

class PortalSeriesViewCreatedJob(private val series: PortalSeries) {

    suspend fun run() {
        series.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            series.portalSeriesViewModel.sessionFlow.collect { seriesCount ->
                if (seriesCount > 0) {
                    series.binding.countText.text = "Total Series: $seriesCount"
                } else {
                    series.binding.countText.text = ""
                }
            }
        }
    }
}
