/*
 * Connects an OkHttp asynchronous callback to a suspended coroutine. A transport failure resumes
 * it with the exception. A response resumes it with the body text, or an empty string when there
 * is no body. A continuation that is already cancelled is not resumed.
 */
package app.search.portal

import kotlinx.coroutines.CancellableContinuation
import java.io.IOException
import okhttp3.Callback
import okhttp3.Call
import okhttp3.Response

class OkHttpResumeCallback(private val continuation: CancellableContinuation<String>) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        if (!continuation.isCancelled) {
            continuation.resumeWith(Result.failure(e))
        }
    }

    override fun onResponse(call: Call, response: Response) {
        if (!continuation.isCancelled) {
            // runCatching turns an error while reading the body into a failed result, so it is not
            // thrown on OkHttp's thread.
            continuation.resumeWith(runCatching { response.body?.string() ?: "" })
        }
    }
}
