package app.work

import androidx.work.JobListenableFuture
import java.util.concurrent.CancellationException

/**
 * Completion callback that propagates a job's outcome onto the underlying
 * future: a CancellationException cancels the future, any other exception
 * completes it exceptionally, and a normal completion requires the future
 * to be done already.
 */
class CancelCallback(val future: JobListenableFuture<Any?>) : (Throwable?) -> Unit {
    /**
     * A null value means normal completion; the future must then already be done, otherwise
     * require throws IllegalArgumentException.
     */
    override fun invoke(value: Throwable?) {
        if (value != null) {
            if (value is CancellationException) {
                future.underlying.cancel(true)
            } else {
                // Unwraps one level of cause so callers see the root exception rather than its
                // wrapper.
                future.underlying.setException(value.cause ?: value)
            }
        } else {
            require(future.underlying.isDone)
        }
    }
}
