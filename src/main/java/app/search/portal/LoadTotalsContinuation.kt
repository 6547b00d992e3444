/*
 * Fetches the portal totals for "itv", "series" and "vod" on the IO dispatcher and stores them in
 * the live, series and movie count LiveData.
 */
package app.search.portal

import android.content.Context
import com.tv.qsmart.model.PlayList
import com.tv.qsmart.screen.search.PortalSearchViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadTotalsContinuation(
    private val context: Context,
    private val playList: PlayList,
    private val viewModel: PortalSearchViewModel
) {
    suspend operator fun invoke() : Unit {
        val repo = viewModel.searchRepository
        // Each withContext suspends until its fetch finishes, so the three requests run in
        // sequence and not in parallel.
        val deferredLive = withContext(Dispatchers.IO) {
            getPortalTotal(repo, context, playList, "itv")
        }
        // withContext resumes on the caller's dispatcher, and LiveData.setValue requires the main
        // thread, so invoke has to be called from a main-thread coroutine.
        viewModel.liveCount.setValue(deferredLive)
        val deferredSeries = withContext(Dispatchers.IO) {
            getPortalTotal(repo, context, playList, "series")
        }
        viewModel.seriesCount.setValue(deferredSeries)
        val deferredVod = withContext(Dispatchers.IO) {
            getPortalTotal(repo, context, playList, "vod")
        }
        viewModel.movieCount.setValue(deferredVod)
    }
}
