/*
 * Converts SeriesStreamInfo to and from a JSON object with the keys "info" and "episodes", handing
 * each value to a nested Moshi adapter. Reading fills two locals in any key order and builds the
 * object at the end, and writing always emits both keys in a fixed order.
 */
package com.tv.qsmart.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class SeriesStreamInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SeriesStreamInfo>() {
    /**
     * Index 0 and 1 here must match the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("info", "episodes")

    private val nullableConvertSeriesStreamAdapter: JsonAdapter<ConvertSeriesStream?> =
        moshi.adapter(ConvertSeriesStream::class.java, emptySet(), "info")

    /**
     * A parameterized type is built because a plain List class token cannot say the elements are
     * EpisodeMeta.
     */
    private val nullableListOfEpisodeMetaAdapter: JsonAdapter<List<EpisodeMeta>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, EpisodeMeta::class.java),
            emptySet(),
            "episodeList"
        )

    /**
     * A missing key leaves its field null, and a repeated key keeps the last value read.
     */
    override fun fromJson(reader: JsonReader): SeriesStreamInfo {
        var info: ConvertSeriesStream? = null
        var episodeList: List<EpisodeMeta>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> info = nullableConvertSeriesStreamAdapter.fromJson(reader)
                1 -> episodeList = nullableListOfEpisodeMetaAdapter.fromJson(reader)
                -1 -> {
                    // Unknown key: skip both the name and its value
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SeriesStreamInfo(info, episodeList)
    }

    /**
     * A null field is still written under its name, with the value handled by the nested adapter.
     */
    override fun toJson(writer: JsonWriter, value_: SeriesStreamInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("info")
        nullableConvertSeriesStreamAdapter.toJson(writer, value_.info)
        writer.name("episodes")
        nullableListOfEpisodeMetaAdapter.toJson(writer, value_.episodeList)
        writer.endObject()
    }

    /**
     * 38 is the exact length of "GeneratedJsonAdapter(SeriesStreamInfo)": 21 + 16 + 1 characters.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("SeriesStreamInfo").append(')')
    }
}
