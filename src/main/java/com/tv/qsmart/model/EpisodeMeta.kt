/*
 * Groups a list of Episode values under one id and is Java-serializable.
 */
package com.tv.qsmart.model

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class EpisodeMeta(
    val id: String,
    val episodeList: List<Episode>
) : Serializable
