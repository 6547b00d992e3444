/*
 * Drops the portal token and clears cookies; the tokenUser argument is ignored.
 */
package app.movie

import com.tv.qsmart.network.PortalAuthState

internal object ClearAuthTokenAction : (String) -> Unit {
    override fun invoke(tokenUser: String) {
        PortalAuthState.token = null
        PortalAuthState.cookies = ""
    }
}
