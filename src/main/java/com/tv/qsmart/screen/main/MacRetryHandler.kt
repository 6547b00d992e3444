/*
 * Shows the activity's connection-failed dialog again for the given MAC.
 */
package com.tv.qsmart.screen.main

class MacRetryHandler(private val activity: MainActivity) : (String) -> Unit {
    override fun invoke(mac: String) {
        activity.showConnectionFailedDialog(mac)
    }
}
