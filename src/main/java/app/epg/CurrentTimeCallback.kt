/*
 * Passes the fetched time to the callback, or the device clock in epoch seconds when the request
 * fails.
 */
package app.epg

import com.tv.qsmart.network.ResponseCallback

class CurrentTimeCallback(val callback: (Long) -> Unit) : ResponseCallback<Long> {
    override fun onError(throwable: Throwable) {
        callback(System.currentTimeMillis() / 1000) // retrieve current time from device.
    }

    override fun onSuccess(response: Long) {
        callback(response)
    }
}
