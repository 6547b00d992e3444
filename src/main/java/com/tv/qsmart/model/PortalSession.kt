/*
 * Holds the outcome of a portal login and its optional session details.
 */
package com.tv.qsmart.model

data class PortalSession(
    val success:   Boolean,
    val phpSessId: String? = null,
    val rawCookie: String? = null,
    val serverTime: Long?  = null
)
