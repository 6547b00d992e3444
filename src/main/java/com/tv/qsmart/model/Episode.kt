/*
 * Episode data read by a generated Moshi adapter; progress defaults to 0 when absent and is
 * mutable, and Serializable allows Java serialization of instances.
 */
package com.tv.qsmart.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class Episode(
    @Json(name = "id")
    val id: String,
    @Json(name = "episode_num")
    val episode_num: String,
    @Json(name = "title")
    val title: String,
    @Json(name = "container_extension")
    val container_extension: String,
    @Json(name = "info")
    val info: EpisodeInfo,
    var progress: Float = 0F
) : Serializable
