/*
 * Stores series categories as Room rows keyed per playlist and parses them from JSON.
 */
package com.tv.qsmart.model

import androidx.room.Entity
import androidx.room.Index
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** TV series category item */
@JsonClass(generateAdapter = true)
@Entity(
    tableName = "series_categories",
    primaryKeys = ["category_id", "playlistUrl"],
    indices = [Index(value = ["playlistUrl"])]
)
/**
 * The same category_id may repeat across playlists, since the key pairs it with playlistUrl, which
 * defaults to empty.
 */
data class SeriesCategory(
    @Json(name = "category_id")   val category_id: String,
    @Json(name = "category_name") val category_name: String,
    var playlistUrl: String = ""
)
