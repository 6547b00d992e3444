/*
 * Makes one GET on the IO dispatcher with a client that does not follow redirects, and returns the
 * target URL with the status code. A 3xx with a non-blank Location yields that location, any other
 * status yields the request URL, and a failure yields the request URL with status 0.
 */
package app.series

import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request

suspend fun PortalSeriesRepository.resolveRedirectOnce(requestUrl: String,
        map: Map<String, String>): Pair<String, Int> = withContext(kotlinx.coroutines.Dispatchers.IO) {
    val response = try {
        // The derived client shares the original's settings, but followRedirects(false) makes a
        // 3xx come back as the response itself.
        val build = client.newBuilder().followRedirects(false).build()
        val request = Request.Builder().url(requestUrl).get()
        // addHeader appends, so the map's entries are all sent as given.
        for (entry in map.entries) {
            request.addHeader(entry.key, entry.value)
        }
        build.newCall(request.build()).execute()
    } catch (e: Exception) {
        return@withContext requestUrl to 0
    }
    try {
        response.use {
            var location = response.header("Location")
            val code = response.code
            // For example a 302 with a Location gives that location and 302, while a 200 gives the
            // request URL and 200.
            if (location != null && !location.isBlank() && 300 <= code && code < 400) {
                // A Location that already starts with http is used as it is.
                if (!location.startsWith("http")) {
                    val httpUrl = requestUrl.toHttpUrl()
                    // A relative Location is resolved against the request URL, keeping its
                    // scheme, host and port, so "/a/b" gives "host:port/a/b".
                    location = httpUrl.resolve(location)?.toString()
                        ?: "${httpUrl.scheme}://${httpUrl.host}/${location.substringAfter("/")}"
                }
                location to code
            } else {
                requestUrl to code
            }
        }
    } catch (e: Exception) {
        // An error while reading the response or parsing the request URL also yields the request
        // URL with status 0.
        requestUrl to 0
    }
}
