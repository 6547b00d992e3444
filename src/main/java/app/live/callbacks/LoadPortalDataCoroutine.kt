/*
 * Runs the portal start-up steps in a fixed order and posts each stage's label to selectedId so
 * observers can follow progress. The steps are profile, account phone, live categories, movie
 * categories, series categories and then channel streams, each waiting for the one before. Any
 * exception stops the remaining steps and posts "Error: " followed by the message instead of
 * "Done". Because execute suspends, it must be called from a coroutine.
 */
package app.live.callbacks

import android.content.Context
import app.movie.PortalMovieRepository
import app.repository.PlayListCache
import app.series.PortalSeriesRepository
import com.tv.qsmart.model.PlayList
import com.tv.qsmart.screen.live.PortalLiveViewModel

class LoadPortalDataCoroutine(
    private val viewModel: PortalLiveViewModel,
    private val context: Context,
    private val playlist: PlayList
) {
    suspend fun execute() {
        try {
            viewModel.selectedId.postValue("Initializing Profile...")
            viewModel.liveRepository.requestProfile(context, playlist)
            viewModel.selectedId.postValue("Checking Account...")
            viewModel.liveRepository.getAccountPhone(context, playlist)
            viewModel.selectedId.postValue("Loading Live TV...")
            val fetched = viewModel.liveRepository.loadCategories(context, playlist)
            // lockAdultCategories sees the full fetched list before any hidden categories are
            // removed.
            viewModel.lockAdultCategories(fetched, playlist)
            val ignored = viewModel.tvDao.getHiddenCategoryIds("live", playlist.id)
            // Filtering is skipped when nothing is hidden. For example, fetched ids 1, 2 and 3
            // with hidden id 2 post only 1 and 3.
            val filtered = if (ignored.isEmpty()) fetched else fetched.filter { it.category_id !in ignored }
            viewModel.categories.postValue(filtered)
            viewModel.selectedId.postValue("Loading Movies...")
            val moviesRepo = PortalMovieRepository()
            moviesRepo.getMovieCategories(context, playlist)
            viewModel.selectedId.postValue("Loading Series...")
            val seriesRepo = PortalSeriesRepository()
            seriesRepo.getSeriesCategories(context, playlist)
            viewModel.selectedId.postValue("Loading Channels...")
            val cachedStreams = PlayListCache.getStreams(playlist.url)
            // Streams cached under the playlist url are reused, and a null or empty cache falls
            // back to a remote loadChannels call.
            if (cachedStreams != null && cachedStreams.isNotEmpty()) {
                viewModel.cacheStreams(cachedStreams.toTypedArray())
            } else {
                val remoteStreams = viewModel.liveRepository.loadChannels(context, playlist)
                viewModel.cacheStreams(remoteStreams.toTypedArray())
            }
            viewModel.selectedId.postValue("Done")
        } catch (ex: Exception) {
            viewModel.selectedId.postValue("Error: ${ex.message}")
        }
    }
}
