/*
 * Takes a MAC address, shows it upper-cased next to the current pin, then asks the network service
 * for device info. DeviceInfoCallback posts the answer to settingViewModel.deviceInfo.
 */
package settings

import app.callback.DeviceInfoCallback
import app.helper.AppUtils
import app.repository.NetworkService
import com.tv.qsmart.model.DeviceInfo
import com.tv.qsmart.screen.setting.SettingFragment
import java.util.Locale

class UpdateMacAddressHandler(val fragment: SettingFragment) : Function1<String, Unit> {

    override fun invoke(macAddress: String) {
        // Locale.ROOT keeps the upper-casing the same whatever the device language.
        fragment.binding.macAddressText.text = macAddress.uppercase(Locale.ROOT)
        val pin = fragment.baseViewModel.currentPin
        fragment.binding.appKeyText.text = pin ?: ""
        // The raw address, not the upper-cased one, is encrypted and sent.
        val encrypted = AppUtils.encryptMacAddress(macAddress)
        val deviceInfo = DeviceInfo(macAddress, encrypted, "Android")
        val vm = fragment.settingViewModel
        val callback = DeviceInfoCallback(vm.deviceInfo)
        (vm.repository as NetworkService).getDeviceInfo(deviceInfo, callback)
    }
}
