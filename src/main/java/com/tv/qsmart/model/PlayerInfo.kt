/*
 * Holds a required user_info object and an optional server_info object parsed from JSON.
 */
package com.tv.qsmart.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlayerInfo(
  @Json(name = "user_info")
  val userInfo: Userinfo,
  @Json(name = "server_info")
  val serverInfo: ServerInfo?
)
