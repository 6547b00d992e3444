/*
 * Holds a series' details and its episode list, either of which may be null when absent.
 */
package com.tv.qsmart.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class SeriesStreamInfo(
    @Json(name = "info") val info: ConvertSeriesStream?,
    @Json(name = "episodes") val episodeList: List<EpisodeMeta>?
) : Serializable
