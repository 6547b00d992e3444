/*
 * Handles the device-info request result. On success it shows the returned appkey as the account,
 * or "Unknown", and remembers a non-empty one as the current pin. It starts a DispatchTask for the
 * edit URL when no refresh is running and both MAC and pin are known. It also saves any returned
 * playlists on the IO dispatcher. On error it loads the previously saved playlists; other states
 * are ignored.
 */
package app.playlist

import app.screen.tasks.DispatchTask
import com.tv.qsmart.model.DeviceInfoPayload
import com.tv.qsmart.network.ResponseState
import com.tv.qsmart.screen.playlist.PlayListFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

class ResponseStateHandler(
    private val fragment: PlayListFragment
) : (ResponseState<DeviceInfoPayload?>) -> Unit {
    override fun invoke(p1: ResponseState<DeviceInfoPayload?>) {

        if (p1 is ResponseState.Success) {

            val payload = p1.response as DeviceInfoPayload
            val pin = payload.appkey

            // Update UI
            if (pin.isNullOrEmpty()) {
                fragment.binding.accountText.text = "Unknown"
            } else {
                fragment.binding.accountText.text = pin
                fragment.baseViewModel.currentPin = pin
            }

            // The MAC is taken as currently shown in the text field.
            val macAddress = fragment.binding.macText.text.toString()

            // Only a null pin falls back to the stored one; an empty pin stays empty and fails the
            // check below, even if a pin was stored earlier.
            val currentPin =
                pin
                    ?: fragment.baseViewModel.currentPin
                    ?: ""

            if (!fragment.refreshInProgress &&
                macAddress.isNotEmpty() &&
                currentPin.isNotEmpty()
            ) {

                val url =
                    "https://portal.example/edit_playlists?mac=$macAddress&appkey=$currentPin"

                // A plain new thread is not tied to any coroutine scope, so it keeps running
                // regardless of the fragment's lifecycle.
                Thread(
                    DispatchTask(url, 5, fragment)
                ).start()
            }

            val playList = payload.playList
            if (playList != null) {
                val viewModel = fragment.playListViewModel

                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    viewModel.savePlayLists(playList)
                }
            }

        } else if (p1 is ResponseState.Error) {

            val viewModel = fragment.playListViewModel

            viewModel.viewModelScope.launch(Dispatchers.IO) {
                viewModel.loadSavedPlayLists()
            }
        }
    }
}
