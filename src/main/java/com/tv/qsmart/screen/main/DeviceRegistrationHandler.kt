/*
 * Acts as both a MAC callback and a click listener for the main activity. Invoking it with a MAC
 * sends a device-info request that carries the raw and encrypted address. Clicking it closes the
 * optional dialog and moves to the playlist screen.
 */
package com.tv.qsmart.screen.main

import android.app.Dialog
import android.view.View
import app.callback.DeviceInfoCallback
import app.helper.AppUtils
import com.stb.qsmart.R
import com.tv.qsmart.model.DeviceInfo

//invoke for device registration
class DeviceRegistrationHandler(private val activity: MainActivity, private val dialog: Dialog? = null) :
    (String) -> Unit, View.OnClickListener {
    /** The "Profiles" button of the connection-failed dialog: closes it and opens the playlists. */
    constructor(dialog: Dialog, kind: Int, activity: MainActivity) : this(activity, dialog)

    override fun onClick(v: View?) {
        // When the primary constructor was used without a dialog, the safe call skips the
        // dismissal.
        dialog?.dismiss()
        activity.hideSplash()
        activity.navController.navigate(R.id.play_list_fragment, null, null)
    }

    override fun invoke(mac: String) {

        val options = AppUtils.vlcOptions
        val encryptedMac = AppUtils.encryptMacAddress(mac)
        val deviceType = MainActivity.DEFAULT_INDEX
        val baseViewModel = activity.baseViewModel
        val deviceInfo = DeviceInfo(mac, encryptedMac, "Android")
        val callback = DeviceInfoCallback(baseViewModel.deviceInfo)
        // The request is handed to the view model's scope with a callback built on the view
        // model's deviceInfo, so nothing comes back to this handler.
        baseViewModel.scope.getDeviceInfo(deviceInfo, callback)
    }
}
