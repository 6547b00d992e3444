/*
 * Pairs the info and movie_data JSON values; either one may be null or absent.
 */
package com.tv.qsmart.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class MovieStreamInfo(
    @Json(name = "info")
    val info: ConvertMovieStream?,
    @Json(name = "movie_data")
    val movieData: MovieData?
) : Serializable
