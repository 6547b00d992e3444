/*
 * Opens the series detail screen for a clicked stream. It passes a copy of the series loaded so
 * far, the clicked item and its position, plus the portal address, path, token and cookies. The
 * detail screen can then move between neighbouring series and call the portal without logging in
 * again.
 */
package app.series

import android.content.Intent
import com.tv.qsmart.model.SeriesStream
import com.tv.qsmart.network.PortalAuthState
import com.tv.qsmart.network.PortalClientFactory
import com.tv.qsmart.screen.series.PortalSeries
import com.tv.qsmart.screen.seriesinfo.PortalSeriesInfo

class SeriesItemClickHandler(private val series: PortalSeries) : (SeriesStream) -> Unit {
    override fun invoke(stream: SeriesStream) {
        series.binding.searchEdit.clearFocus()
        // Posts state 2 only when it differs, so observers are not notified again for the same
        // value.
        if (series.baseViewModel.creditsLive.value != 2) {
            series.baseViewModel.creditsLive.postValue(2)
        }

        // Step 1: Get current loaded PagingData snapshot
        val currentList = ArrayList(series.seriesPagingAdapter.snapshot().items) // <-- only loaded items


        // Step 2: Find index of the item clicked
        val selectedIndex = currentList.indexOf(stream)


        // If the clicked item is not among the loaded items, seriesIndex is -1.
        Intent(series.requireContext(), PortalSeriesInfo::class.java).apply {
            putExtra("seriesList", currentList)
            putExtra("seriesData", stream) // Clicked item
            putExtra("seriesIndex", selectedIndex)
            putExtra("portalBaseUrl", PortalAuthState.baseUrl)
            putExtra("portalPhp", PortalClientFactory.currentPortalPath)
            putExtra("portalToken", PortalAuthState.token)
            putExtra("portalCookies", PortalAuthState.cookies)
            series.startActivity(this)
        }
    }
}
