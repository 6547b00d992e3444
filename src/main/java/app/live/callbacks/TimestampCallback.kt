package app.live.callbacks

import com.tv.qsmart.network.ResponseCallback

/**
 * Callback for timestamp response.
 */
class TimestampCallback(
    private val callback: (Long) -> Unit
) : ResponseCallback<Long> {
    
    override fun onSuccess(data: Long) {
        val timestamp = data
        callback(timestamp)
    }
    
    /**
     * Errors never reach the caller; it always receives a timestamp, in seconds, not milliseconds.
     */
    override fun onError(error: Throwable) {
        // Default to current time in seconds
        val defaultTimestamp = System.currentTimeMillis() / 1000
        callback(defaultTimestamp)
    }
}
