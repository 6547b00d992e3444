package app.search.portal

import kotlinx.coroutines.CancellableContinuation
import java.io.IOException
import kotlin.coroutines.resume
import ya.Callback
import ya.Response

/**
 * Bridges an OkHttp-style enqueue into a suspending call, resuming the continuation exactly once.
 */
class OkHttpResumeCallback(private val continuation: CancellableContinuation<String>) : Callback {
    override fun onFailure(call: cb.e_2, e: IOException) {
        // A cancelled continuation is left alone so it is not resumed after cancellation.
        if (!continuation.isCancelled) {
            continuation.resumeWith(Result.failure(e))
        }
    }

    override fun onResponse(call: cb.e_2, response: Response) {
        if (!continuation.isCancelled) {
            // A missing body resumes with an empty string instead of failing.
            continuation.resume(response.body?.string() ?: "")
        }
    }
}
