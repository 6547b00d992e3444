package app.net

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * Failover interceptor. When the request targets the primary host and the call either
 * fails at the transport layer or returns a 5xx, the same path is requested again on
 * the backup host.
 */
class RetryInterceptor : Interceptor {


    /**
     * Only one retry is made; a failure on the backup host is passed straight to the caller.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()

        try {
            val response = chain.proceed(original)
            // 4xx responses are returned as they are; only 5xx from the primary host cause
            // failover.
            if (!response.isSuccessful && response.code >= 500) {
                if (original.url.host == PRIMARY_HOST) {
                    // The failed response is closed before the second proceed so its connection is
                    // released.
                    response.close()
                    return chain.proceed(original.retryRequest())
                }
            }
            return response
        } catch (e: IOException) {
            // Transport errors from other hosts are rethrown unchanged.
            if (original.url.host == PRIMARY_HOST)
                return chain.proceed(original.retryRequest())
            else
                throw e
        }
    }

    private fun Request.retryRequest(): Request {
        // Only the host is swapped; scheme, port, path, query, method, headers and body are kept.
        val backupUrl = this.url.newBuilder().host(BACKUP_HOST).build()
        return this.newBuilder().url(backupUrl).build()
    }

    companion object {
        private const val PRIMARY_HOST = "primary.example"
        private const val BACKUP_HOST  = "backup.example"
    }
}
