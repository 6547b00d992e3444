/*
 * Holds a movie's name, read from the JSON key name.
 */
package com.tv.qsmart.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class MovieData(
    @Json(name = "name")
    val name: String,
) : Serializable
