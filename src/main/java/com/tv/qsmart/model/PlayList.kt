/*
 * Playlist record stored in the Room table playlists and converted to JSON by a generated Moshi
 * adapter. id defaults to 0 so Room assigns a key on insert. status, exp_date, active_cons and
 * max_connections have no @Json name, so Moshi uses the property names as their keys.
 */
package com.tv.qsmart.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.io.Serializable

@Entity(tableName = "playlists")
@JsonClass(generateAdapter = true)
data class PlayList(
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,
    @Json(name = "url")
    @ColumnInfo(name = "url")
    val url: String,
    @Json(name = "userName")
    val userName: String,
    @Json(name = "password")
    val password: String,
    @Json(name = "nick")
    val nick: String,
    @Json(name = "type")
    val type: String? = "xtream",
    var status: String? = null,
    var exp_date: String? = null,
    var active_cons: String? = null,
    var max_connections: String? = null
) : Serializable
