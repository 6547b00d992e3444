/*
 * Account details that Moshi reads from and writes to JSON under the same key names; only exp_date
 * and status may be null, and every other field is required.
 */
package com.tv.qsmart.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Userinfo(

    @Json(name = "username")
    val username: String,

    @Json(name = "password")
    val password: String,

    @Json(name = "active_cons")
    val active_cons: String,

    @Json(name = "exp_date")
    val exp_date: String?,

    @Json(name = "max_connections")
    val max_connections: String,

    @Json(name = "status")
    val status: String?,

    @Json(name = "allowed_output_formats")
    val allowed_output_formats: List<String>
)
