/*
 * A Room row in streamLastPlayed that records a length per stream. The key of id, type and
 * playlistId allows one row for each combination. streamType is stored through Converters.
 * timestamp defaults to the creation time in milliseconds.
 */
package com.tv.qsmart.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.TypeConverters
import java.io.Serializable

@Entity(primaryKeys = ["id", "type", "playlistId"], tableName = "streamLastPlayed")
data class StreamLastPlayed(
    val id: Int,
    @ColumnInfo(name = "type") @TypeConverters(Converters::class) var streamType: StreamType,
    @ColumnInfo(name = "length") var length: Float,
    val playlistId: Int = 0,
    val timestamp: Long = System.currentTimeMillis()
) : Serializable
