package com.tv.qsmart.model

import androidx.room.TypeConverter

/**
 * Type converters for Room database.
 * Converts StreamType enum to Int and back for database storage.
 */
class Converters {

    @TypeConverter
    fun fromStreamType(value: StreamType): Int = value.type

    @TypeConverter
    fun toStreamType(value: Int): StreamType = when (value) {
        0 -> StreamType.EPISODE
        2 -> StreamType.SERIES
        else -> StreamType.MOVIE
    }
}
