/*
 * Room row marking a stream as a favorite, unique per stream, playlist and type.
 */
package com.tv.qsmart.model

import androidx.room.Entity

@Entity(tableName = "favorites", primaryKeys = ["stream_id", "playlistId", "type"])
data class Favorite(
    val stream_id: Int,
    val playlistId: Int,
    val type: String
)
