/*
 * A process-wide mutable holder for the portal token, base URL and cookie string. Cookies start
 * empty and the rest start null.
 */
package com.tv.qsmart.network

object PortalAuthState {
    var token: String? = null
    var baseUrl: String? = null
    var cookies: String = ""
}
