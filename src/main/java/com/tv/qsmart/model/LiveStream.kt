/*
 * Describes one live channel as read from JSON and stored by Room in the live_streams table, and
 * it is Serializable.
 */
package com.tv.qsmart.model

import androidx.room.Entity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
@Entity(
    tableName = "live_streams",
    primaryKeys = ["stream_id", "category_id", "playlistUrl"]
)
/**
 * The key is stream_id, category_id and playlistUrl together. playlistUrl has no JSON name and
 * defaults to empty, so rows from different playlists collide unless it is set before storing.
 */
data class LiveStream(
    @Json(name = "num") val num: String,
    @Json(name = "name") val name: String,
    @Json(name = "stream_id") val stream_id: String,
    @Json(name = "stream_icon") val stream_icon: String,
    @Json(name = "epg_channel_id") val epg_channel_id: String?,
    @Json(name = "added") val added: String,
    @Json(name = "direct_source") val direct_source: String,
    @Json(name = "cmd") val cmd: String?,
    @Json(name = "category_id") @NullToEmpty val category_id: String = "",

    @Json(name = "tv_archive") val tv_archive: Int? = 0,

    var playlistUrl: String = ""
) : Serializable
