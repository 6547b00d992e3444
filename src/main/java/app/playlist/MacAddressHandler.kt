/*
 * Takes a device MAC address and shows it uppercased in the fragment, with a loading placeholder
 * for the account. It builds a DeviceInfo from the raw and encrypted MAC and asks the repository
 * for device info. The reply reaches the view model's deviceInfoState through the callback. It
 * then restarts the fragment's delayed refresh timer.
 */
package app.playlist

import app.callback.DeviceInfoCallback
import app.helper.AppUtils
import app.repository.NetworkService
import com.tv.qsmart.model.DeviceInfo
import com.tv.qsmart.screen.playlist.PlayListFragment

class MacAddressHandler(
    private val fragment: PlayListFragment
) : (String) -> Unit {
    override fun invoke(mac: String) {
        fragment.macAddress = mac

        val uppercaseMac = mac.uppercase()

        fragment.binding.macText.setText(uppercaseMac)
        fragment.binding.accountText.setText("Loading...")

        val encryptedMac = AppUtils.encryptMacAddress(mac)

        val deviceInfo = DeviceInfo(
            mac,
            encryptedMac,
            "Android"
        )

        fragment.deviceInfo = deviceInfo

        val viewModel = fragment.playListViewModel
        (viewModel.repository as NetworkService).getDeviceInfo(deviceInfo, DeviceInfoCallback(viewModel.deviceInfoState))

        // Clearing any pending refresh first keeps a single scheduled run, so repeated MAC
        // callbacks do not stack timers.
        fragment.handler.removeCallbacks(fragment.refreshRunnable)

        if (fragment.deviceInfo != null) {
            fragment.handler.postDelayed(
                fragment.refreshRunnable,
                fragment.refreshDelay
            )
        }
    }
}
