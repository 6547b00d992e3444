/*
 * Reads and writes MovieCategory as a JSON object with the keys category_id, category_name and
 * playlistUrl, all read as non-null strings through one shared string adapter. fromJson walks the
 * object once, keeps each known value in a local and skips every other key. It then builds the
 * object directly, or through the Kotlin default-argument constructor when playlistUrl was absent.
 * That constructor is found by reflection on first use and cached in constructorRef, and toJson
 * writes all three keys in a fixed order.
 */
package com.tv.qsmart.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MovieCategoryJsonAdapter(moshi: Moshi) : JsonAdapter<MovieCategory>() {

    /**
     * The position of each name here is the number selectName returns, so it must match the
     * branches of the when in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("category_id", "category_name", "playlistUrl")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "category_id")

    @Volatile
    private var constructorRef: Constructor<MovieCategory>? = null

    override fun fromJson(reader: JsonReader): MovieCategory {
        reader.beginObject()
        var categoryId: String? = null
        var categoryName: String? = null
        var playlistUrl: String? = null
        // All bits start set; bit 2, with value 4, stays set while playlistUrl still needs its
        // default, and reading that key clears it.
        var mask = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    categoryId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("category_id", "category_id", reader)
                }
                1 -> {
                    categoryName = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("category_name", "category_name", reader)
                }
                2 -> {
                    playlistUrl = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("playlistUrl", "playlistUrl", reader)
                    mask = mask and (4.inv())
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // -1 and 4.inv() gives -5, so this holds only after playlistUrl was read, and the null
        // check on read guarantees it is then non-null.
        if (mask == -5) {
            return MovieCategory(
                categoryId ?: throw Util.missingProperty("category_id", "category_id", reader),
                categoryName ?: throw Util.missingProperty("category_name", "category_name", reader),
                playlistUrl as String
            )
        } else {
            // Reached only when playlistUrl was missing: passing the mask with bit 2 still set,
            // plus a null marker, makes this constructor apply playlistUrl's own default value.
            val ctor = constructorRef ?: MovieCategory::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            return ctor.newInstance(
                categoryId ?: throw Util.missingProperty("category_id", "category_id", reader),
                categoryName ?: throw Util.missingProperty("category_name", "category_name", reader),
                playlistUrl,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: MovieCategory?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("category_id")
        stringAdapter.toJson(writer, value.category_id)
        writer.name("category_name")
        stringAdapter.toJson(writer, value.category_name)
        writer.name("playlistUrl")
        stringAdapter.toJson(writer, value.playlistUrl)
        writer.endObject()
    }

    /**
     * The capacity of 35 is 21 for the prefix, 13 for the class name and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("MovieCategory").append(')')
    }
}
