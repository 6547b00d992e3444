package com.tv.qsmart.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Represents VPN configuration details.
 */
@JsonClass(generateAdapter = true)
data class Vpn(
    @Json(name = "vpnEndpoint")
    val vpnEndpoint: String?,

    @Json(name = "vpnPrivateIP")
    val vpnPrivateIP: String?,

    @Json(name = "vpnPrivateKey")
    val vpnPrivateKey: String?,

    @Json(name = "vpnPublicKey")
    val vpnPublicKey: String?,

    @Json(name = "subscription")
    val subscription: VpnSubscription?
)
