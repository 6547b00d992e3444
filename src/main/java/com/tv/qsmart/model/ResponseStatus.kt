package com.tv.qsmart.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** Response envelope: { "status": <int>, "data": T } */
@JsonClass(generateAdapter = true)
data class ResponseStatus<T>(
    @Json(name = "status") val status: Int,
    @Json(name = "data")   val data: T
)
