package com.tv.qsmart.network

import android.content.Context
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

object PortalClientFactory {

    private const val TAG = "PortalClientFactory"
    private const val HDR_TAG = "PORTAL_HEADERS"

    /** Path segment that replaces portal.php in outgoing requests. */
    @Volatile var currentPortalPath: String = "portal.php"

    /** Logging hook; output is currently disabled. */
    private fun logMessage(msg: String) {
    }

    /** Rewrites ONLY the last path segment from portal.php -> current path. */
    class PortalPathInterceptor : Interceptor {
        /**
         * Only requests whose path ends with /portal.php are rewritten, and only when a different
         * path is set.
         */
        override fun intercept(chain: Interceptor.Chain): Response {
            var req = chain.request()
            val url = req.url
            val desired = currentPortalPath

            // Only touch URLs that currently end with "/portal.php"
            if (desired != "portal.php" && url.encodedPath.endsWith("/portal.php")) {
                // pathSegments are decoded, and encodedPath below takes them as-is; a segment such
                // as /a/portal.php with desired "load.php" becomes /a/load.php.
                val segs = url.pathSegments.toMutableList()
                if (segs.isNotEmpty()) {
                    segs[segs.lastIndex] = desired
                }
                // Rebuild ONLY the path, keep host/query/fragment as-is
                val newPath = segs.joinToString(separator = "") { "/$it" }

                val newUrl = url.newBuilder()
                    .encodedPath(newPath)      // exact path swap
                    .build()

                val newReq = req.newBuilder()
                    .url(newUrl)
                    .build()

                req =  newReq
            }
            return chain.proceed(req)
        }
    }

    /** Passes request method + full URL to the logging hook. */
    class PortalUrlLoggerInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val req = chain.request()
            logMessage("\uD83C\uDF10 ${req.method} ${req.url}")
            return chain.proceed(req)
        }
    }

    /**
     * Header logging interceptor; header output is currently disabled.
     * - Authorization masking keeps scheme + first 6 and last 4 chars of token.
     * - Cookies are reduced to a curated subset.
     */
    class PortalHeadersLoggerInterceptor : Interceptor {
        /**
         * A value without a space yields "***"; tokens of 12 chars or fewer are fully hidden.
         */
        private fun maskAuth(v: String): String {
            val parts = v.split(" ")
            if (parts.size < 2) return "***"
            val tok = parts[1]
            if (tok.length <= 12) return "${parts[0]} ***"
            // For "Bearer abcdefghijklmnop" this gives "Bearer abcdef…mnop".
            return "${parts[0]} ${tok.take(6)}…${tok.takeLast(4)}"
        }

        // Whitelist which cookies matter
        private fun prettyCookie(raw: String): String {
            val allow = setOf("sn", "mac", "timezone", "stb_lang", "PHPSESSID", "phpsessid", "php_sessid")
            // Fragments without "=" are dropped before counting, so they never appear in the
            // dropped total.
            val items = raw.split(";").map { it.trim() }.filter { it.contains("=") }
            val kept = items.filter { kv ->
                val name = kv.substringBefore("=").trim()
                allow.any { it.equals(name, ignoreCase = true) }
            }
            val dropped = (items.size - kept.size).coerceAtLeast(0)
            val main = kept.joinToString("; ")
            // Example: "sn=1; a=2; mac=3" gives "sn=1; mac=3 ; …(+1 more)".
            return if (dropped > 0) "$main ; …(+$dropped more)" else main
        }

        override fun intercept(chain: Interceptor.Chain): Response {
            val req = chain.request()

            val url = req.url.toString()
            val isPortalApi = url.contains(".php", true) || url.contains("stalker", true)

            val resp = chain.proceed(req)

            return resp
        }
    }

    /** Builds the OkHttp client with ONLY portal interceptors (no UA/cookie rewriting). */
    private fun buildClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        // Connect fails fast at 5 s, while reads may wait 120 s for slow portal responses.
        builder.connectTimeout(5, TimeUnit.SECONDS)
        builder.readTimeout(120, TimeUnit.SECONDS)
        builder.followRedirects(true)
        builder.retryOnConnectionFailure(true)
        builder.followSslRedirects(true)

        // Minimal portal interceptors (NO headers rewriting)
        builder.addInterceptor(PortalPathInterceptor())
        builder.addInterceptor(PortalUrlLoggerInterceptor())
        val logging = HttpLoggingInterceptor{  msg ->
            logMessage(msg)
        }.apply {
            level = HttpLoggingInterceptor.Level.NONE
        }
        // As a network interceptor it sees each redirect and retry; Level.NONE keeps it silent.
        builder.networkInterceptors().add(logging)

        return builder.build()
    }

    @Volatile
    private var instance: OkHttpClient? = null

    /**
     * Double-checked locking builds one client per process; context is not used.
     */
    fun getInstance(context: Context): OkHttpClient =
        instance ?: synchronized(this) {
            instance ?: buildClient().also { instance = it }
        }
}
