/*
 * Loads live, movie and series categories for a playlist one after another and posts each list
 * into the search view model's LiveData. Because postValue is used, the work may run off the main
 * thread. All three loads share one try, so an exception in any of them skips the later ones and
 * is only logged.
 */
package app.search.portal

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.media3.common.util.Log
import app.live.callbacks.PortalLiveRepository
import app.movie.PortalMovieRepository
import app.series.PortalSeriesRepository
import com.tv.qsmart.model.PlayList
import com.tv.qsmart.screen.search.PortalSearchViewModel

class LoadCategoriesContinuation(
    private val context: Context,
    private val playList: PlayList,
    private val viewModel: PortalSearchViewModel
) {
    suspend operator fun invoke() : Unit {
        try {
            val liveRepo = PortalLiveRepository(context, viewModel.tvDao)
            val liveCategories = liveRepo.loadCategories(context, playList)
            viewModel.liveCategoriesState.postValue(liveCategories)

            // The movie and series repositories are built with null, while the live repository
            // receives the view model's DAO.
            val movieRepo = PortalMovieRepository(null)
            val movieCategories = movieRepo.getMovieCategories(context, playList)
            viewModel.movieCategoriesState.postValue(movieCategories)

            val seriesRepo = PortalSeriesRepository(null)
            val seriesCategories = seriesRepo.getSeriesCategories(context, playList)

            // Unlike live and movie, series is posted only when non-empty, so an empty result
            // leaves the earlier series value in place.
            if (seriesCategories.isNotEmpty()) {
                (viewModel.seriesCategoriesState as MutableLiveData<List<*>>).postValue(seriesCategories)
            } else {
                Log.w(viewModel.tag, "⚠️ No Series Categories found or repository returned empty.")
            }
        } catch (e: Exception) {
            Log.e(viewModel.tag, "❌ Failed to load categories: " + e.message)
        }
    }
}
