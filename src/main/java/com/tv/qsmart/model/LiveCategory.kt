/*
 * Live category read from JSON and stored in Room, keyed by category_id alone, with playlistUrl
 * defaulting to empty when it is not given.
 */
package com.tv.qsmart.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Entity(tableName = "live_categories")
data class LiveCategory(
    @PrimaryKey
    @Json(name = "category_id")
    val category_id: String,
    @Json(name = "category_name")
    val category_name: String,
    var playlistUrl: String = "",
)
