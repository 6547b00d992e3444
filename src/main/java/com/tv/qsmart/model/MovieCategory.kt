/*
 * A movie category row keyed by category_id plus playlistUrl and indexed on playlistUrl.
 * playlistUrl has no JSON name and defaults to empty.
 */
package com.tv.qsmart.model

import androidx.room.Entity
import androidx.room.Index
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Entity(
    tableName = "movie_categories",
    primaryKeys = ["category_id", "playlistUrl"],
    indices = [Index(value = ["playlistUrl"])]
)
data class MovieCategory(
    @Json(name = "category_id") val category_id: String,
    @Json(name = "category_name") val category_name: String,
    var playlistUrl: String = ""
)
