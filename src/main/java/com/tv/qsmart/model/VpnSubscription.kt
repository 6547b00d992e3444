package com.tv.qsmart.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Represents the subscription details nested within the VPN configuration.
 */
@JsonClass(generateAdapter = true)
data class VpnSubscription(
    @Json(name = "status")
    val status: String?,

    @Json(name = "plan")
    val plan: String?,

    @Json(name = "expires_at") // Map snake_case JSON key
    val expiresAt: String?
)
