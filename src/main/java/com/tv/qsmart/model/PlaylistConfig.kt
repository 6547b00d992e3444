/*
 * Room table row that maps a playlist id, its primary key, to a portal path.
 */
package com.tv.qsmart.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "playlistConfig")
data class PlaylistConfig(
    @PrimaryKey val playlistId: Int,
    val portalPath: String,
)
