/*
 * Describes one TV series as it is both read from JSON through a generated Moshi adapter and
 * stored as a Room row, and it is Serializable so it can be passed whole. Each row is keyed by the
 * pair of series id and playlist id.
 */
package com.tv.qsmart.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
@Entity(tableName = "seriesStream", primaryKeys = ["series_id", "playlistId"])
data class SeriesStream(
    val series_id: Int,
    var playlistId: Int = 0,
    @ColumnInfo(name = "name") val name: String? = "",
    @ColumnInfo(name = "cover") val cover: String?,
    @ColumnInfo(name = "plot") val plot: String?,
    @ColumnInfo(name = "cast") val cast: String?,
    @ColumnInfo(name = "director") val director: String?,
    @ColumnInfo(name = "genre") val genre: String?,
    @ColumnInfo(name = "added") val added: String?,
    @ColumnInfo(name = "last_modified") val last_modified: String?,
    @ColumnInfo(name = "releaseDate") val releaseDate: String? = null,
    @ColumnInfo(name = "rating") val rating: String?,
    @ColumnInfo(name = "episode_run_time") val episode_run_time: String?,
    @ColumnInfo(name = "category_id") val category_id: String?,
    var tmdb_id: String? = null
) : Serializable {
    @Ignore
    var is_favorite: Boolean = false

    @Ignore
    var portalCategoryName: String? = null
}
