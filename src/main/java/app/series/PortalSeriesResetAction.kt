package app.series

import androidx.paging.CombinedLoadStates
import com.tv.qsmart.screen.series.PortalSeries

class PortalSeriesResetAction(private val series: PortalSeries) : (CombinedLoadStates) -> Unit {
    override fun invoke(states: CombinedLoadStates) {
        // The reset fires once per category change, since the flag is cleared before the focus state is
        // set to 1.
        if (!series.isLoaded() && series.categoryChanged) {
            series.categoryChanged = false
            series.baseViewModel.creditsLive.postValue(1)
        }
    }
}
