/*
 * Sends the MAC address straight to the activity's connection-failed dialog.
 */
package com.tv.qsmart.screen.main

class MacInitHandler(private val activity: MainActivity) : (String) -> Unit {
    override fun invoke(mac: String) {

        activity.showConnectionFailedDialog(mac)
    }
}
