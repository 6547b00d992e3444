package app.series

import com.tv.qsmart.screen.series.PortalSeries

class PortalSeriesResetAction(private val series: PortalSeries) : () -> Unit {
    override fun invoke() {
        // The reset fires once per category change, since the flag is cleared before loading is
        // set to 1.
        if (!series.isLoaded() && series.categoryChanged) {
            series.categoryChanged = false
            series.baseViewModel.loading.postValue(1)
        }
    }
}
