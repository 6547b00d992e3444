/*
 * Shows a placeholder dialog for a playlist's account and starts the matching lookup: portal
 * playlists on an IO coroutine, others through the repository callback that posts into the view
 * model's state.
 */
package app.playlist

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.tv.qsmart.model.PlayList
import com.tv.qsmart.model.PlayerInfo
import com.tv.qsmart.network.PortalPhpDetector
import com.tv.qsmart.network.ResponseCallback
import com.tv.qsmart.network.ResponseState
import com.tv.qsmart.screen.main.MainActivity
import com.tv.qsmart.screen.playlist.PlayListFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Info button of a row: opens a dialog and asks for the account (Xtream user info, or the portal's
 * account info with its expiry); the fragment writes the answer into the open dialog.
 */
class AccountInfoDialog(private val fragment: PlayListFragment) : (PlayList) -> Unit {
    override fun invoke(playList: PlayList) {
        // A null listener on OK just closes the dialog.
        val dialog = AlertDialog.Builder(fragment.requireContext())
            .setTitle(playList.nick)
            .setMessage("Loading...")
            .setPositiveButton(android.R.string.ok, null)
            .create()
        // Stored on the fragment before the lookup starts, so an answer arriving at any time finds
        // the dialog.
        fragment.activeDialog = dialog
        dialog.show()
        val viewModel = fragment.playListViewModel
        if (MainActivity.isPortalPlayList(playList)) {
            val serverUrl = PortalPhpDetector.getPortalRootBase(playList.url)
            // Tied to the view lifecycle: leaving the screen cancels the coroutine.
            fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                PortalInfoFetcher(fragment, serverUrl, playList).fetch()
            }
        } else {
            // The account is asked for with the playlist's user name and password in the query.
            val url = "${playList.url}/player_api.php?username=${playList.userName}&password=${playList.password}"
            viewModel.repository.getPlaylistInfo(url, object : ResponseCallback<PlayerInfo> {
                override fun onSuccess(response: PlayerInfo) {
                    // postValue, since the callback need not run on the main thread; observers
                    // receive the value on it.
                    viewModel.playerInfoState.postValue(ResponseState.Success(response))
                }

                override fun onError(throwable: Throwable) {
                    viewModel.playerInfoState.postValue(ResponseState.Error(throwable))
                }
            })
        }
    }
}
