/*
 * Holds one movie stream record read from JSON with Moshi. Each annotation maps a snake_case JSON
 * key to a property. The class is Serializable, so instances can go through Java serialization.
 */
package com.tv.qsmart.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * The defaults for name, releaseDate, backdrop_path and category_id apply only when the key is
 * absent. A key that is present with null keeps null. duration_secs, duration and movie_image have
 * no default, so they must always be present.
 */
@JsonClass(generateAdapter = true)
data class ConvertMovieStream(
    @Json(name = "stream_id")
    val stream_id: Int?,
    @Json(name = "name")
    val name: String? = "No content found",
    @Json(name = "cover_big")
    val cover_big: String?,
    @Json(name = "releasedate")
    val releaseDate: String? = "01-01-1970",
    @Json(name = "backdrop_path")
    val backdrop_path: List<String> = emptyList(),
    @Json(name = "episode_run_time")
    val episode_run_time: String?,
    @Json(name = "director")
    val director: String?,
    @Json(name = "plot")
    val plot: String?,
    @Json(name = "duration_secs")
    val duration_secs: Long,
    @Json(name = "duration")
    val duration: String,
    @Json(name = "rating")
    val rating: String?,
    @Json(name = "added")
    val added: String?,
    @Json(name = "movie_image")
    val movie_image: String,
    @Json(name = "category_id")
    val category_id: String? = "",
    @Json(name = "container_extension")
    val extension: String?,
    @Json(name = "tmdb_id")
    val tmdb_id: Any? = null
) : Serializable
