/*
 * Account details read from JSON, with each property tied to its key by @Json. Every property is a
 * nullable string that defaults to null, so an absent key yields null instead of failing the
 * parse.
 */
package com.tv.qsmart.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PortalAccountInfo(
    @Json(name = "mac")
    val mac: String? = null,
    @Json(name = "expire_date")
    val expireDate: String? = null,
    @Json(name = "balance")
    val balance: String? = null,
    @Json(name = "phone")
    val phone: String? = null,
    @Json(name = "email")
    val email: String? = null,
    @Json(name = "f_name")
    val firstName: String? = null,
    @Json(name = "l_name")
    val lastName: String? = null,
    @Json(name = "ls")
    val ls: String? = null,
    @Json(name = "video_out")
    val videoOut: String? = null,
)
