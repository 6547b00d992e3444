/*
 * Passes the received timestamp on unchanged. On error it passes the current time in seconds
 * instead; for example, 12,345,678 ms becomes 12,345.
 */
package app.search.portal

import com.tv.qsmart.network.ResponseCallback

class TimestampCallback(private val callback: (Long) -> Unit) : ResponseCallback<Long> {
    override fun onSuccess(data: Long) {
        val body = data
        callback(body)
    }

    override fun onError(error: Throwable) {
        callback(System.currentTimeMillis() / 1000)
    }
}
