package app.live.callbacks

import androidx.lifecycle.viewModelScope
import app.helper.AppUtils
import com.tv.qsmart.screen.live.Live
import kotlinx.coroutines.Dispatchers
import db.launchTask

class LivePlayListCallback(
    private val live: Live
) : (Boolean) -> Unit {

    override fun invoke(hasPlayList: Boolean) {
        // Copies the session playlist onto live before any check; a null playlist stops here with
        // nothing loaded.
        val playList = live.sessionPlayList.playList.also { live.playList = it } ?: return
        // An expired playlist stops all category and channel loading below.
        if (live.checkExpiry(playList)) return

        val liveViewModel = live.liveViewModel

        // Live TV categories load
        val liveCategoriesUrl = AppUtils.getLiveCategoriesUrl(playList)
        liveViewModel.sessionPlayList.playList?.let { currentPlayList ->
            val currentPlayListId = currentPlayList.id
            val currentPlaylistUrl = currentPlayList.url

            // Clears old categories before the reloads start, so stale data is not shown while
            // they run.
            liveViewModel.categories = null

            // Both category tasks run on IO in the view model scope, so they are cancelled with
            // the view model.
            liveViewModel.viewModelScope.launchTask(
                Dispatchers.IO,
                block = NoOpCancelAction(liveViewModel, currentPlaylistUrl, currentPlayListId)
            )

            liveViewModel.viewModelScope.launchTask(
                Dispatchers.IO,
                block = NoOpCancelCallback(
                    liveViewModel,
                    liveCategoriesUrl,
                    currentPlayListId,
                    currentPlaylistUrl
                )
            )
        }

        // Live TV channels load
        val liveStreamsUrl = AppUtils.getLiveStreamsUrl(playList)
        // Category lock resets to false before channels load; postValue makes this safe off the
        // main thread.
        liveViewModel.categoryLockState.postValue(false)

        // Channels load only when the view model's session still holds a playlist, which may
        // differ from live's copy.
        liveViewModel.sessionPlayList.playList?.let { reference ->
            val currentPlayListUrl = reference.url
            liveViewModel.viewModelScope.launchTask(
                Dispatchers.IO,
                block = ScrollShowListener(liveViewModel, currentPlayListUrl, liveStreamsUrl)
            )
        }
    }
}
