/*
 * Holds one record decoded by Moshi's generated adapter, with JSON keys matching the property
 * names. id, start, end, stop and both timestamps may be null, now_playing and has_archive become
 * 0 when absent, and start, stop and now_playing stay mutable after parsing.
 */
package com.tv.qsmart.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
data class EpgData(
    @Json(name = "id")
    val id: String?,
    @Json(name = "epg_id")
    val epg_id: String,
    @Json(name = "channel_id")
    val channel_id: String,
    @Json(name = "start")
    var start: String?,
    @Json(name = "end")
    val end: String?,
    @Json(name = "lang")
    val lang: String,
    @Json(name = "title")
    val title: String,
    @Json(name = "description")
    val description: String,
    @Json(name = "start_timestamp")
    val start_timestamp: String?,
    @Json(name = "stop_timestamp")
    val stop_timestamp: String?,
    @Json(name = "stop")
    var stop: String?,
    @Json(name = "now_playing")
    var now_playing: Int? = 0,
    @Json(name = "has_archive")
    val has_archive: Int? = 0,
) : Serializable
