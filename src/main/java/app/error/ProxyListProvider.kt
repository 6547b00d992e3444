/*
 * Chooses the proxies to try for a URL: an explicit proxy wins, otherwise the client's proxy
 * selector is consulted, with a direct connection as the fallback.
 */
package app.error

import com.google.common.collect.ImmutableList
import java.net.Proxy
import java.util.Collections
import okhttp3.HttpUrl
import okhttp3.OkHttpClient

internal class ProxyListProvider(
    private val client: OkHttpClient,
    private val proxy: Proxy?,
    private val request: HttpUrl
) : () -> List<Proxy> {
    override fun invoke(): List<Proxy> {
        val directProxy = proxy
        if (directProxy != null) return Collections.singletonList(directProxy)
        val uri = request.toUri()
        // A URI with no host skips the selector entirely and uses a direct connection.
        if (uri.host == null) return ImmutableList.of(Proxy.NO_PROXY)
        val proxiesOrNull = client.proxySelector.select(uri)
        // A null or empty selector result also falls back to NO_PROXY, so the returned list is
        // never empty.
        if (proxiesOrNull.isNullOrEmpty()) return ImmutableList.of(Proxy.NO_PROXY)
        return ImmutableList.copyOf(proxiesOrNull)
    }
}
