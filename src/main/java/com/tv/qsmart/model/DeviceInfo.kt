/*
 * Holds a device's mac, with appkey defaulting to empty and deviceType to "Android".
 */
package com.tv.qsmart.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceInfo(
    @Json(name = "mac") val mac: String,
    @Json(name = "appkey") val appkey: String = "",
    @Json(name = "deviceType") val deviceType: String = "Android"
)
