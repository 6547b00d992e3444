package app.search.portal

import com.tv.qsmart.network.PortalAuthState

// Clears the portal auth state (token and cookies).
internal object ClearAuthAction : Function1<String?, Unit> {
    override fun invoke(p1: String?) {
        PortalAuthState.token = null
        // Cookies reset to an empty string, not null.
        PortalAuthState.cookies = ""
    }
}
