/*
 * Fills the settings view model's live, movie and series category lists for one playlist, in that
 * order. Each list comes from the local DAO, keyed by the playlist url, or from the matching
 * portal repository. Each list is posted as soon as it is ready, so observers can see live
 * categories before the other two.
 */
package settings

import android.content.Context
import com.tv.qsmart.model.PlayList
import com.tv.qsmart.screen.setting.SettingFragment
import app.series.PortalSeriesRepository
import utils.ToastUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.live.callbacks.PortalLiveRepository
import app.movie.PortalMovieRepository

// Stored categories are used when present; otherwise they are loaded for the playlist.
suspend fun CoroutineScope.loadPlaylistCategories(
    fragment: SettingFragment,
    user: PlayList,
    context: Context
) {
    // An exception skips the remaining steps. Lists that were already posted stay, later lists are
    // not posted, and a toast shows the message.
    try {
        val tvDao = fragment.tvDao

        var liveCategories = tvDao.getCategoriesByPlaylist(user.url)
        if (liveCategories.isEmpty()) {
            liveCategories = PortalLiveRepository(context, tvDao).loadCategories(context, user)
        }
        fragment.settingViewModel.liveCategories.postValue(liveCategories)

        var movieCategories = tvDao.getMovieCategoriesByPlaylist(user.url)
        if (movieCategories.isEmpty()) {
            movieCategories = PortalMovieRepository(tvDao).getMovieCategories(context, user)
        }
        fragment.settingViewModel.movieCategories.postValue(movieCategories)

        var seriesCategories = tvDao.getSeriesCategoriesByPlaylist(user.url)
        if (seriesCategories.isEmpty()) {
            seriesCategories = PortalSeriesRepository(tvDao).getSeriesCategories(context, user)
        }
        fragment.settingViewModel.seriesCategories.postValue(seriesCategories)
    } catch (e: Exception) {
        // Toasts need the main thread, so the message is shown in a new coroutine on
        // Dispatchers.Main.
        this.launch(Dispatchers.Main) {
            ToastUtils.showToast(context, "Error loading categories: ${e.message}")
        }
    }
}
