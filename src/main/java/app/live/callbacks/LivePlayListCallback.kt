/*
 * Starts the live TV data load for the session's current playlist. It stores that playlist on the
 * screen and stops if it has expired. Otherwise it launches two category loaders and one stream
 * loader as IO coroutines in the view model scope. The hasPlayList argument is never read; the
 * session value alone decides what happens.
 */
package app.live.callbacks

import androidx.lifecycle.viewModelScope
import app.helper.AppUtils
import com.tv.qsmart.screen.live.Live
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LivePlayListCallback(
    private val live: Live
) : (Boolean) -> Unit {

    override fun invoke(hasPlayList: Boolean) {
        // Assigns even when null, so the screen's playlist is cleared before the early return.
        val playList = live.sessionPlayList.currentPlayList.also { live.playList = it } ?: return
        if (live.checkExpiry(playList)) return

        val liveViewModel = live.liveViewModel

        // Live TV categories load
        val liveCategoriesUrl = AppUtils.getLiveCategoriesUrl(playList)
        liveViewModel.sessionPlayList.currentPlayList?.let { currentPlayList ->
            val currentPlayListId = currentPlayList.id
            val currentPlaylistUrl = currentPlayList.url

            // Categories are reset to null before both loaders launch; the two launches run
            // concurrently, with no set order between them.
            liveViewModel.categories = null

            liveViewModel.viewModelScope.launch(Dispatchers.IO) {
                LiveCategoryLoader(liveViewModel, currentPlaylistUrl, currentPlayListId).run()
            }

            liveViewModel.viewModelScope.launch(Dispatchers.IO) {
                LiveCategoryLoader2(
                    liveViewModel,
                    liveCategoriesUrl,
                    currentPlayListId,
                    currentPlaylistUrl
                ).load()
            }
        }

        // Live TV channels load
        val liveStreamsUrl = AppUtils.getLiveStreamsUrl(playList)
        liveViewModel.categoryLockState.postValue(false)

        liveViewModel.sessionPlayList.currentPlayList?.let { reference ->
            val currentPlayListUrl = reference.url
            liveViewModel.viewModelScope.launch(Dispatchers.IO) {
                LiveStreamsLoader(liveViewModel, currentPlayListUrl, liveStreamsUrl).load()
            }
        }
    }
}
