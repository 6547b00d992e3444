package app.error

import app.concurrent.ImmutableLists
import common.ArrayIndexUtils
import java.net.Proxy
import network.Request

internal class ProxyListProvider(
    private val client: HttpClient,
    private val proxy: Proxy?,
    private val request: Request
) : () -> List<Proxy> {
    /**
     * An explicit proxy wins. A URI without a host, or a selector that returns null or empty,
     * falls back to a single NO_PROXY entry, so the list is never empty.
     */
    override fun invoke(): List<Proxy> {
        val directProxy = proxy
        if (directProxy != null) return ArrayIndexUtils.singletonList(directProxy)
        val uri = request.uri()
        if (uri.host == null) return ImmutableLists.of(Proxy.NO_PROXY)
        val proxiesOrNull = client.address.proxySelector.select(uri)
        if (proxiesOrNull.isNullOrEmpty()) return ImmutableLists.of(Proxy.NO_PROXY)
        return ImmutableLists.copyOf(proxiesOrNull)
    }
}
