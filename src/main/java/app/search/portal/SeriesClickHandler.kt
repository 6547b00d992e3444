/*
 * Opens the series info screen for a clicked search result. The extras carry the current series
 * results, the clicked stream and its position, the portal root URL, the cached PHP file and the
 * shared auth token and cookies. Nothing happens while playList is null.
 */
package app.search.portal

import android.content.Intent
import com.tv.qsmart.model.SeriesStream
import com.tv.qsmart.network.PortalAuthState
import com.tv.qsmart.network.PortalPhpDetector
import com.tv.qsmart.screen.search.PortalSearch
import com.tv.qsmart.screen.seriesinfo.PortalSeriesInfo

class SeriesClickHandler(private val search: PortalSearch) : (SeriesStream) -> Unit {
    override fun invoke(clickedStream: SeriesStream) {
        search.playList?.let { pl ->
            val seriesList = search.searchViewModel.seriesStreamsState.value?.toList().orEmpty()
            // The extra gets a concrete ArrayList copy, while indexOf works on the snapshot read
            // above.
            val list = java.util.ArrayList<SeriesStream>(seriesList)
            val baseUrl = PortalPhpDetector.getPortalRootBase(pl.url)
            val phpFile = PortalPhpDetector.getCachedPhp(search.requireContext(), pl.url)
            // Falls back to the first entry when the clicked stream is not in the list
            val index = seriesList.indexOf(clickedStream).takeIf { it >= 0 } ?: 0
            val intent = Intent(search.requireContext(), PortalSeriesInfo::class.java)
            intent.putExtra("seriesList", list)
            intent.putExtra("seriesData", clickedStream)
            intent.putExtra("seriesIndex", index)
            intent.putExtra("portalBaseUrl", baseUrl)
            intent.putExtra("portalPhp", phpFile)
            intent.putExtra("portalToken", PortalAuthState.token)
            intent.putExtra("portalCookies", PortalAuthState.cookies)
            search.startActivity(intent)
        }
    }
}
