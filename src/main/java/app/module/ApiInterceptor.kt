/*
 * Rebuilds each request with Accept: application/json, replacing any Accept header already set,
 * and passes it on otherwise unchanged.
 */
package app.module

import okhttp3.Interceptor
import okhttp3.Response

/**
 * First interceptor of the API client: every API call asks for a JSON answer.
 */
class ApiInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header("Accept", "application/json")
            .build()
        return chain.proceed(request)
    }
}
