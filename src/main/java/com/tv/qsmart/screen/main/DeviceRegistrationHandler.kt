package com.tv.qsmart.screen.main

import app.callback.DeviceInfoCallback
import app.helper.AppUtils
import app.repository.NetworkService
import com.tv.qsmart.model.DeviceInfo

//invoke for device registration
class DeviceRegistrationHandler(private val activity: MainActivity) : (String) -> Unit {
    /**
     * Registers the device by sending the plain and encrypted MAC with device type "Android";
     * DeviceInfoCallback passes the result to the view model.
     */
    override fun invoke(mac: String) {

        val options = AppUtils.vlcOptions
        val encryptedMac = AppUtils.encryptMacAddress(mac)
        val deviceType = MainActivity.DEFAULT_INDEX
        val baseViewModel = activity.baseViewModel
        val deviceInfo = DeviceInfo(mac, encryptedMac, "Android")
        val callback = DeviceInfoCallback(baseViewModel)
        (baseViewModel.repository as NetworkService).fetchDeviceInfo(deviceInfo, callback)
    }
}
