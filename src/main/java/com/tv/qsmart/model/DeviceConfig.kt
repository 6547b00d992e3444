/*
 * Fields of a device config JSON reply, all four required non-null Strings.
 */
package com.tv.qsmart.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceConfig (

  @Json(name="msg")
  val msg : String,
  @Json(name="activate")
  val activate : String,
  @Json(name="barcode")
  val barcode : String,
  @Json(name="trial")
  val trial : String
)
