/*
 * Carries an episode's image, plot, release date, duration in seconds and an untyped tmdb_id,
 * which Moshi maps to snake_case JSON keys; the class is Java-serializable.
 */
package com.tv.qsmart.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class EpisodeInfo(
    @field:Json(name = "movie_image") var movie_image: String?,
    @field:Json(name = "plot") val plot: String?,
    @field:Json(name = "releasedate") val releaseDate: String?,
    @field:Json(name = "duration_secs") val duration_secs: Int,
    @field:Json(name = "tmdb_id") val tmdb_id: Any? = null
) : Serializable
