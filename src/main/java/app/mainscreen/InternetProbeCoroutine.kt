/*
 * Checks connectivity on the IO dispatcher by requesting a URL expected to answer HTTP 204, with
 * 2-second connect and read timeouts. Any other status, an unfollowed redirect, or any exception
 * yields false.
 */
package app.mainscreen

import com.tv.qsmart.screen.main.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection
import java.net.URL

suspend fun MainActivity.probeInternet(): Boolean = withContext(Dispatchers.IO) {
    try {
        val url = URL("https://clients3.google.com/generate_204")
        val conn = url.openConnection() as HttpURLConnection
        conn.instanceFollowRedirects = false
        conn.connectTimeout = 2000
        conn.readTimeout    = 2000
        conn.useCaches      = false
        conn.responseCode == 204
    } catch (ignored: Exception) { false }
}
