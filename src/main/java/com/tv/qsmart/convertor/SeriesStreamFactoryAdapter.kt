/*
 * Converts a decoded series list entry into SeriesStream. An array-valued backdrop_path is reduced
 * to its first entry, and the map is decoded as ConvertSeriesStream. A TMDB id is resolved from
 * tmdb_id, or from tmdb as a fallback, and the decoded fields are copied into SeriesStream with 0
 * as its second argument.
 */
package com.tv.qsmart.convertor

import com.squareup.moshi.FromJson
import com.squareup.moshi.Moshi
import com.tv.qsmart.model.ConvertSeriesStream
import com.tv.qsmart.model.SeriesStream
import org.json.JSONArray
import org.json.JSONObject

class SeriesStreamFactoryAdapter(moshiBuilder: Moshi.Builder) {
    private val moshiLazy = lazy { moshiBuilder.build() }

    @FromJson
    fun fromJson(value: Any?): SeriesStream? {
        if (value is Map<*, *>) {
            val seriesJson = JSONObject(value)
            val backdropPathValue = seriesJson.opt("backdrop_path")
            // ["a","b"] becomes "a"; an empty array puts null, and putting null removes
            // backdrop_path from the object.
            if (backdropPathValue is JSONArray) {
                val firstBackdrop =
                    if (backdropPathValue.length() > 0) backdropPathValue.optString(0) else null
                seriesJson.put("backdrop_path", firstBackdrop)
            }
            val convertSeriesStreamAdapter =
                moshiLazy.value.adapter(ConvertSeriesStream::class.java)
            val seriesStreamData = convertSeriesStreamAdapter.fromJson(seriesJson.toString())
            // optString yields "" for a missing key and the text "null" for a JSON null, so both
            // count as no id here.
            var TMDBId =
                seriesJson.optString("tmdb_id")
                    .let { value -> if (value.isNotEmpty() && value != "null") value else null }
            if (TMDBId == null) {
                TMDBId =
                    seriesJson.optString("tmdb")
                        .let { str -> if (str.isNotEmpty() && str != "null") str else null }
            }
            // A null decode returns null, but a decoded entry without series_id throws at the !!
            // assertion.
            return if (seriesStreamData != null) {
                SeriesStream(
                    seriesStreamData.series_id!!,
                    0,
                    seriesStreamData.name,
                    seriesStreamData.cover,
                    seriesStreamData.plot,
                    seriesStreamData.cast,
                    seriesStreamData.director,
                    seriesStreamData.genre,
                    seriesStreamData.added,
                    seriesStreamData.last_modified,
                    seriesStreamData.releaseDate,
                    seriesStreamData.rating,
                    seriesStreamData.episode_run_time,
                    seriesStreamData.category_id,
                    tmdb_id = TMDBId
                )
            } else null
        }
        return null
    }
}
