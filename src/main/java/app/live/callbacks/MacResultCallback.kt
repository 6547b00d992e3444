/*
 * Turns a callback that delivers a MAC string into a resume of a suspended coroutine's
 * continuation.
 */
package app.live.callbacks

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Callback for MAC address result.
 */
class MacResultCallback(
    private val continuation: Continuation<String>
) : (String) -> Unit {
    override fun invoke(mac: String) {
        continuation.resume(mac)
    }
}
