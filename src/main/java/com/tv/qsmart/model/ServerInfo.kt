/*
 * Holds url, port and time_now, all required strings mapped to their same-named JSON keys.
 */
package com.tv.qsmart.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ServerInfo(
    @Json(name = "url") val url: String,
    @Json(name = "port") val port: String,
    @Json(name = "time_now") val time_now: String
)
