/*
 * Reads and writes EpisodeInfo as a JSON object with Moshi. fromJson matches each key against
 * options and decodes it with one of three delegate adapters. It records in mask0 whether tmdb_id,
 * the only defaulted property, was seen. If it was, the plain constructor is called; if not, the
 * Kotlin defaults constructor is found by reflection, cached in constructorRef and given the mask
 * so tmdb_id takes its declared default. toJson writes the five keys back under the same names.
 */
package com.tv.qsmart.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class EpisodeInfoJsonAdapter(moshi: Moshi) : JsonAdapter<EpisodeInfo>() {

    /**
     * Key order matters: selectName returns the index in this list, which the when in fromJson
     * switches on, and -1 for any other key.
     */
    private val options = JsonReader.Options.of(
        "movie_image", "plot", "releasedate",
        "duration_secs", "tmdb_id"
    )
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, setOf(), "movie_image")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, setOf(), "duration_secs")

    /**
     * tmdb_id accepts any JSON value; Moshi's Object adapter yields a String, Boolean, Double for
     * numbers, List or Map.
     */
    private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, setOf(), "tmdb_id")

    override fun fromJson(reader: JsonReader): EpisodeInfo {
        var movie_image: String? = null
        var plot: String? = null
        var releaseDate: String? = null
        var duration_secs: Int? = null
        var tmdb_id: Any? = null
        // Bit 4 (value 16) marks tmdb_id, the fifth constructor parameter, as still needing its
        // default; all bits start set.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> movie_image = nullableStringAdapter.fromJson(reader)
                1 -> plot = nullableStringAdapter.fromJson(reader)
                2 -> releaseDate = nullableStringAdapter.fromJson(reader)
                3 -> {
                    duration_secs = intAdapter.fromJson(reader)
                    // An explicit JSON null is rejected here, while an absent key is only caught
                    // after the object closes.
                    if (duration_secs == null) {
                        throw Util.unexpectedNull(
                            "duration_secs", "duration_secs", reader
                        )
                    }
                }
                4 -> {
                    tmdb_id = nullableAnyAdapter.fromJson(reader)
                    // -17 is ~16, which clears bit 4 so the direct constructor path can be taken.
                    mask0 = mask0 and -17
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All defaulted properties were present: call the constructor directly
        if (mask0 == -17) {
            if (duration_secs == null) {
                throw Util.missingProperty(
                    "duration_secs",
                    "duration_secs", reader
                )
            }
            return EpisodeInfo(
                movie_image,
                plot,
                releaseDate,
                duration_secs,
                tmdb_id
            )
        } else {
            // Use the synthetic defaults constructor so missing values get their defaults
            val localConstructor: Constructor<EpisodeInfo>? = this.constructorRef
            // Example: {"plot":"x","duration_secs":60} leaves mask0 at -1. The constructor then
            // receives 60, a null tmdb_id and mask -1, and the set bit 4 makes it use the default.
            // The lookup happens once and is then kept in constructorRef.
            val constructor: Constructor<EpisodeInfo> = localConstructor ?: EpisodeInfo::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Any::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                this.constructorRef = it
            }
            val result = constructor.newInstance(
                movie_image,
                plot,
                releaseDate,
                duration_secs
                    ?: throw Util.missingProperty("duration_secs", "duration_secs", reader),
                tmdb_id,
                mask0,
                null
            )
            return result
        }
    }

    override fun toJson(writer: JsonWriter, value_: EpisodeInfo?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("movie_image")
        nullableStringAdapter.toJson(writer, value_.movie_image)
        writer.name("plot")
        nullableStringAdapter.toJson(writer, value_.plot)
        writer.name("releasedate")
        nullableStringAdapter.toJson(writer, value_.releaseDate)
        writer.name("duration_secs")
        intAdapter.toJson(writer, value_.duration_secs)
        writer.name("tmdb_id")
        nullableAnyAdapter.toJson(writer, value_.tmdb_id)
        writer.endObject()
    }

    /**
     * Capacity 33 is the exact length of GeneratedJsonAdapter(EpisodeInfo): 21 + 11 + 1.
     */
    override fun toString(): String {
        return StringBuilder(33).apply {
            append("GeneratedJsonAdapter(")
            append("EpisodeInfo")
            append(')')
        }.toString()
    }
    @Volatile private var constructorRef: Constructor<EpisodeInfo>? = null


}
