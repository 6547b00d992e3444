/*
 * Converts SeriesCategory to and from JSON through one non-null string adapter shared by all three
 * keys. category_id and category_name are required. playlistUrl is optional and keeps the empty
 * default when absent. toJson writes all three keys, including playlistUrl, so the output carries
 * the playlist binding.
 */
package com.tv.qsmart.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * GeneratedJsonAdapter for [SeriesCategory].
 */
class SeriesCategoryJsonAdapter(moshi: Moshi) : JsonAdapter<SeriesCategory>() {
    /**
     * The indices 0 to 2 must match the branches in fromJson.
     */
    private val options = JsonReader.Options.of(
        "category_id", // 0
        "category_name", // 1
        "playlistUrl", // 2
    )
    /**
     * This adapter does not accept nulls, so each branch turns a null result into an exception
     * itself.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "category_id")

    override fun fromJson(reader: JsonReader): SeriesCategory {
        var categoryId: String? = null
        var categoryName: String? = null
        // This starts with the same empty default as the class, so an absent key gives the same
        // result as the constructor default.
        var playlistUrl: String = ""

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null value throws unexpectedNull, which differs from a missing key,
                // reported at construction.
                0 -> categoryId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("category_id", "category_id", reader)
                1 -> categoryName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("category_name", "category_name", reader)
                // playlistUrl may be absent, but an explicit JSON null still throws.
                2 -> playlistUrl = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("playlistUrl", "playlistUrl", reader)
                -1 -> {
                    // Both the name and its value must be consumed, or the reader would be out of
                    // step for the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A missing required key throws missingProperty, naming the property and the reader's
        // path.
        return SeriesCategory(
            category_id = categoryId
                ?: throw Util.missingProperty("category_id", "category_id", reader),
            category_name = categoryName
                ?: throw Util.missingProperty("category_name", "category_name", reader),
            playlistUrl = playlistUrl,
        )
    }

    /**
     * A null value throws instead of writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value: SeriesCategory?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("category_id")
        stringAdapter.toJson(writer, value.category_id)
        writer.name("category_name")
        stringAdapter.toJson(writer, value.category_name)
        writer.name("playlistUrl")
        // playlistUrl is written even though the API data need not carry it.
        stringAdapter.toJson(writer, value.playlistUrl)
        writer.endObject()
    }

    /**
     * The capacity 36 equals the length of the fixed label.
     */
    override fun toString(): String =
        buildString(36) { append("GeneratedJsonAdapter(SeriesCategory)") }
}
