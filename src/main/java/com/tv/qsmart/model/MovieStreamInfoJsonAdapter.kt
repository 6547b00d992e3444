/*
 * Reads and writes MovieStreamInfo as a JSON object with the optional keys info and movie_data.
 * Each nested value is handed to the adapter Moshi supplies for ConvertMovieStream or MovieData.
 * Unknown keys are skipped, and a key that appears twice keeps its last value.
 */
package com.tv.qsmart.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MovieStreamInfoJsonAdapter(moshi: Moshi) : JsonAdapter<MovieStreamInfo>() {

    private val options: JsonReader.Options = JsonReader.Options.of("info", "movie_data")

    private val nullableConvertMovieStreamAdapter: JsonAdapter<ConvertMovieStream?> =
        moshi.adapter(ConvertMovieStream::class.java, emptySet(), "info")

    private val nullableMovieDataAdapter: JsonAdapter<MovieData?> =
        moshi.adapter(MovieData::class.java, emptySet(), "movieData")

    override fun fromJson(reader: JsonReader): MovieStreamInfo {
        reader.beginObject()
        var info: ConvertMovieStream? = null
        var movieData: MovieData? = null

        while (reader.hasNext()) {
            // No key is required here: a missing key leaves its local null, and the nullable
            // properties accept that.
            when (reader.selectName(options)) {
                0 -> info = nullableConvertMovieStreamAdapter.fromJson(reader)
                1 -> movieData = nullableMovieDataAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        return MovieStreamInfo(info, movieData)
    }

    override fun toJson(writer: JsonWriter, value: MovieStreamInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both keys are always passed to the writer, and the nested values go to the same adapters
        // that are used for reading.
        writer.beginObject()
        writer.name("info")
        nullableConvertMovieStreamAdapter.toJson(writer, value.info)
        writer.name("movie_data")
        nullableMovieDataAdapter.toJson(writer, value.movieData)
        writer.endObject()
    }

    /**
     * The capacity of 37 is the 21-character prefix, the 15-character class name and the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("MovieStreamInfo").append(')')
    }
}
