/*
 * Room row hiding one category of a given type within one playlist.
 */
package com.tv.qsmart.model

import androidx.room.Entity

@Entity(tableName = "hiddenCategories", primaryKeys = ["categoryId", "type", "playlistId"])
data class HiddenCategory(
    val categoryId: String,
    val type: String,
    val playlistId: Int
)
