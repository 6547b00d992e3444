/*
 * Reads and writes MovieData as a JSON object whose only known key is name. fromJson keeps the
 * last name value it sees and skips any other key. It throws if name is null or never appears.
 * toJson always writes that single key.
 */
package com.tv.qsmart.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MovieDataJsonAdapter(moshi: Moshi) : JsonAdapter<MovieData>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("name")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "name")

    override fun fromJson(reader: JsonReader): MovieData {
        reader.beginObject()
        var name: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        return MovieData(name = name ?: throw Util.missingProperty("name", "name", reader))
    }

    override fun toJson(writer: JsonWriter, value: MovieData?) {
        if (value == null) {
            // Writing null throws here; wrapping the adapter with nullSafe() lets a caller write a
            // null value instead.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.endObject()
    }

    /**
     * The capacity of 31 covers the 21-character prefix, the 9-character class name and the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("MovieData").append(')')
    }
}
