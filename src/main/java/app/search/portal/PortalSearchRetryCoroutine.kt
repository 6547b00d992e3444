/*
 * Sends one authenticated portal request and returns its body, with one retry on a fresh session.
 * Each attempt logs in off the main thread, resolves the portal token, and lets transform turn
 * that token into the request URL. It then waits for the call through OkHttpResumeCallback. A body
 * is accepted only if it contains "js" in quotes. Otherwise the stored token and cookies are
 * cleared and the loop tries again. An empty string means failure.
 */
package app.search.portal

import android.content.Context
import com.tv.qsmart.model.PlayList
import com.tv.qsmart.network.PortalAuthState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.Request

suspend fun executeRequestWithRetry(
    repository: StreamParser,
    context: Context,
    playList: PlayList,
    transform: (String) -> String
): String {
    var lastResponse = ""
    repeat(2) {
        val authenticated = withContext(Dispatchers.IO) { repository.ensureAuthenticated(context, playList) }
        // A failed login or a missing token returns an empty string at once, without using the
        // second attempt.
        if (!authenticated) return ""
        val token = repository.resolvePhp(context, playList) ?: return ""
        val requestUrl = transform(token)
        val requestBuilder = Request.Builder()
        requestBuilder.url(requestUrl)
        requestBuilder.header("Authorization", "Bearer ${PortalAuthState.token}")
        requestBuilder.header(
            "User-Agent",
            "Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2738 Mobile Safari/533.3"
        )
        requestBuilder.header("X-User-Agent", "Model: MAG254; Link: Ethernet")
        requestBuilder.header("Cookie", repository.buildCookies(context))
        val request = requestBuilder.build()
        try {
            val okHttpCall = repository.client.newCall(request)
            // Cancelling the coroutine cancels the underlying call.
            lastResponse = suspendCancellableCoroutine { continuation ->
                continuation.invokeOnCancellation { okHttpCall.cancel() }
                okHttpCall.enqueue(OkHttpResumeCallback(continuation))
            }
        } catch (e: Exception) {
            // Transport errors and body-read errors land here, so the attempt counts as an invalid
            // reply instead of throwing.
            lastResponse = ""
        }
        if (lastResponse.contains("\"js\"")) {
            return lastResponse
        }
        // Drop the stale session so the next attempt authenticates again
        PortalAuthState.token = null
        PortalAuthState.cookies = ""
    }
    return ""
}
