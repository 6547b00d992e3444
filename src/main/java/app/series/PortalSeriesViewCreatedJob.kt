package app.series

import androidx.lifecycle.z_2
import com.tv.qsmart.screen.series.PortalSeries

class PortalSeriesViewCreatedJob(private val series: PortalSeries) {

    /**
     * Keeps collecting for as long as the enclosing call runs on the view lifecycle.
     */
    suspend fun run() {
        z_2.a(series.viewLifecycleOwner) {
            series.viewModel.totalSeriesCount.flow.collect { seriesCount ->
                if (seriesCount > 0) {
                    series.binding.countText.text = "Total Series: $seriesCount"
                } else {
                    series.binding.countText.text = ""
                }
            }
        }
    }
}
