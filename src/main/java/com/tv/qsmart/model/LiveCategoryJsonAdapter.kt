/*
 * Converts LiveCategory to and from JSON through Moshi, reading category_id and category_name as
 * required strings and playlistUrl as optional. fromJson records in a bitmask whether playlistUrl
 * was seen. It then calls the primary constructor, or, when playlistUrl was absent, the Kotlin
 * default-argument constructor so that the data class supplies its own default. toJson always
 * writes all three keys.
 */
package com.tv.qsmart.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LiveCategoryJsonAdapter(moshi: Moshi) : JsonAdapter<LiveCategory>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "category_id",
        "category_name",
        "playlistUrl"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "category_id"
    )

    @Volatile
    private var constructorRef: Constructor<LiveCategory>? = null

    override fun fromJson(reader: JsonReader): LiveCategory {
        var categoryId: String? = null
        var categoryName: String? = null
        var playlistUrl: String? = null
        // All bits start set, and bit 2 (value 4) stands for the third parameter, playlistUrl,
        // staying set while that parameter still needs its default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> categoryId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("category_id", "category_id", reader)
                1 -> categoryName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("category_name", "category_name", reader)
                2 -> {
                    playlistUrl = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("playlistUrl", "playlistUrl", reader)
                    // Clears bit 2, so -1 and not 4 gives -5, the value tested after the loop.
                    mask = mask and 0x00000004.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A value of -5 means playlistUrl was read, so every argument is known and the plain
        // constructor is used without reflection.
        return if (mask == -5) {
            if (categoryId == null) {
                throw Util.missingProperty("category_id", "category_id", reader)
            } else if (categoryName == null) {
                throw Util.missingProperty("category_name", "category_name", reader)
            } else {
                LiveCategory(categoryId, categoryName, playlistUrl as String)
            }
        } else {
            val localConstructor = constructorRef ?:
                LiveCategory::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            // Here mask is still -1, so bit 2 tells the constructor to ignore the null playlistUrl
            // and use the default, while both name fields are still required.
            localConstructor.newInstance(
                categoryId ?: throw Util.missingProperty("category_id", "category_id", reader),
                categoryName ?: throw Util.missingProperty("category_name", "category_name", reader),
                playlistUrl,
                mask,
    /* DefaultConstructorMarker */ null
            )
        }
    }

    override fun toJson(writer: JsonWriter, category: LiveCategory?) {
        if (category == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("category_id")
        stringAdapter.toJson(writer, category.category_id)
        writer.name("category_name")
        stringAdapter.toJson(writer, category.category_name)
        writer.name("playlistUrl")
        stringAdapter.toJson(writer, category.playlistUrl)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(LiveCategory)"
    }
}
