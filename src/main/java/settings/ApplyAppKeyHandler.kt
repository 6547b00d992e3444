/*
 * Watches device-info state and shows the app key from each successful answer on the settings
 * screen; any other state changes nothing.
 */
package settings

import androidx.lifecycle.Observer

import com.tv.qsmart.model.DeviceInfoPayload
import com.tv.qsmart.network.ResponseState
import com.tv.qsmart.screen.setting.SettingFragment

class ApplyAppKeyHandler(val fragment: SettingFragment) : Observer<ResponseState<DeviceInfoPayload>> {

    override fun onChanged(state: ResponseState<DeviceInfoPayload>) {
        if (state is ResponseState.Success) {
            val payload = state.response
            val appKey = payload.appkey

            // A null or empty key shows "Unknown" and keeps the previous currentPin.
            if (appKey.isNullOrEmpty()) {
                fragment.binding.appKeyText.text = "Unknown"
            } else {
                fragment.binding.appKeyText.text = appKey
                // The key is stored as currentPin, which UpdateMacAddressHandler reads back into
                // the same text view.
                fragment.baseViewModel.currentPin = appKey
            }
        }
    }
}
