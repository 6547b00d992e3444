/*
 * Defines MovieStream, a movie entry that Room stores in the movieStream table and that is marked
 * to get a generated Moshi adapter. The constructor properties are the stored columns, and several
 * of them have defaults when a caller omits them. The properties marked @Ignore live only on the
 * object in memory. Such runtime fields include the favorite flag, progress and portal details.
 */
package com.tv.qsmart.model

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * The composite key lets the same stream_id appear once for each playlistId, and playlistId
 * defaults to 0 when it is not given.
 */
@Keep
@Entity(tableName = "movieStream", primaryKeys = ["stream_id", "playlistId"])
@JsonClass(generateAdapter = true)
data class MovieStream(
    val stream_id: Int,
    var playlistId: Int = 0,
    @ColumnInfo(name = "name") val name: String? = "",
    @ColumnInfo(name = "stream_type") val stream_type: String?,
    @ColumnInfo(name = "stream_icon") val stream_icon: String?,
    @ColumnInfo(name = "rating_5based") val rating_5based: String?,
    @ColumnInfo(name = "category_id") val category_id: String?,
    @ColumnInfo(name = "added") val added: String? = "0",
    @ColumnInfo(name = "tmdb_id") val tmdb_id: String? = null) : Serializable {

    // Runtime-only flag, not stored in the movieStream table.
    @Ignore var is_favorite: Boolean = false
    // Runtime-only progress value, not stored in the movieStream table.
    @Ignore var progress: Float = 0f

    // Portal metadata, kept in memory only and not stored in the movieStream table.
    @Ignore var portalYear: String? = null
    /**
     * Nullable with a null default, so a runtime that was never set can be told apart from a
     * runtime of zero.
     */
    @Ignore var portalRuntime: Int? = null
    @Ignore var portalCategoryName: String? = null
    @Ignore var portalCmd: String? = null
    @Ignore var portalTmdbId: String? = null
    @Ignore var portalDescription: String? = null
    @Ignore var portalActors: String? = null
    @Ignore var portalGenres: String? = null
    @Ignore var portalDirector: String? = null
    @Ignore var portalAge: String? = null
    @Ignore var portalBackdrop: String? = null
}
