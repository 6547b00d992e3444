/*
 * Converts Episode to and from a JSON object with Moshi, handing the nested info object to Moshi's
 * adapter for EpisodeInfo. fromJson requires id, episode_num, title, container_extension and info.
 * It throws unexpectedNull for a JSON null and missingProperty, once the object is closed, for an
 * absent key. Only progress has a default: mask0 records whether it was read, which chooses
 * between the plain constructor and the reflected Kotlin defaults constructor cached in
 * constructorRef. toJson writes all six keys under the same names.
 */
package com.tv.qsmart.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class EpisodeJsonAdapter(moshi: Moshi) : JsonAdapter<Episode>() {

    /**
     * Indices 0 to 5 here are the when branches in fromJson; unknown keys give -1.
     */
    private val options = JsonReader.Options.of(
        "id", "episode_num", "title", "container_extension",
        "info", "progress"
    )
    /**
     * One non-null String adapter serves all four string fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi
        .adapter(String::class.java, emptySet(), "id")

    private val episodeInfoAdapter: JsonAdapter<EpisodeInfo> = moshi
        .adapter(EpisodeInfo::class.java, emptySet(), "info")

    private val floatAdapter: JsonAdapter<Float> = moshi
        .adapter(Float::class.javaPrimitiveType!!, emptySet(), "progress")

    override fun fromJson(reader: JsonReader): Episode {
        var id: String? = null
        var episode_num: String? = null
        var title: String? = null
        var container_extension: String? = null
        var info: EpisodeInfo? = null
        // Starts at 0f rather than null so that, when progress is absent, the reflected
        // constructor still gets a value for its primitive float parameter. The set mask bit then
        // makes the constructor replace it with the declared default.
        var progress: Float? = 0f
        // Bit 5 (value 32) stands for progress, the sixth constructor parameter.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull(
                            "id", "id", reader
                        )
                    }
                }
                1 -> {
                    episode_num = stringAdapter.fromJson(reader)
                    if (episode_num == null) {
                        throw Util.unexpectedNull(
                            "episode_num", "episode_num", reader
                        )
                    }
                }
                2 -> {
                    title = stringAdapter.fromJson(reader)
                    if (title == null) {
                        throw Util.unexpectedNull(
                            "title",
                            "title", reader
                        )
                    }
                }
                3 -> {
                    container_extension = stringAdapter.fromJson(reader)
                    if (container_extension == null) {
                        throw Util.unexpectedNull(
                            "container_extension", "container_extension", reader
                        )
                    }
                }
                4 -> {
                    info = episodeInfoAdapter.fromJson(reader)
                    if (info == null) {
                        throw Util.unexpectedNull(
                            "info", "info",
                            reader
                        )
                    }
                }
                5 -> {
                    progress = floatAdapter.fromJson(reader)
                    if (progress == null) {
                        throw Util.unexpectedNull(
                            "progress", "progress", reader
                        )
                    }
                    // -33 is ~32, which clears bit 5; once progress is read, mask0 equals -33.
                    mask0 = mask0 and -33
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All defaulted properties were present: call the constructor directly
        if (mask0 == -33) {
            // These checks catch only keys that never appeared, because a JSON null for any of
            // them already threw inside the loop. id is checked first, so an object missing both
            // id and title reports id.
            if (id == null) {
                throw Util.missingProperty("id", "id", reader)
            }
            if (episode_num == null) {
                throw Util.missingProperty("episode_num", "episode_num", reader)
            }
            if (title == null) {
                throw Util.missingProperty("title", "title", reader)
            }
            if (container_extension == null) {
                throw Util.missingProperty("container_extension", "container_extension", reader)
            }
            if (info == null) {
                throw Util.missingProperty("info", "info", reader)
            }
            // progress!! holds because mask0 is -33 only after progress was read and found
            // non-null.
            return Episode(id, episode_num, title, container_extension, info, progress!!)
        } else {
            // Use the synthetic defaults constructor so missing values get their defaults
            val localConstructor: Constructor<Episode>? = this.constructorRef
            // The parameter types are the six properties, then the Int mask and Kotlin's
            // DefaultConstructorMarker; the constructor is looked up on first use and reused
            // through the volatile constructorRef.
            val constructor: Constructor<Episode> = localConstructor ?: Episode::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java,
                String::class.java, EpisodeInfo::class.java,
                Float::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                this.constructorRef = it
            }
            // Example: an object with the five required keys but no progress keeps mask0 at -1, so
            // progress passes as 0f and the constructor substitutes its default. The trailing null
            // fills the marker slot.
            val result = constructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                episode_num
                    ?: throw Util.missingProperty("episode_num", "episode_num", reader),
                title ?: throw Util.missingProperty("title", "title", reader),
                container_extension
                    ?: throw Util.missingProperty(
                        "container_extension", "container_extension", reader
                    ),
                info ?: throw Util.missingProperty("info", "info", reader), progress, mask0,
                null
            )
            return result
        }
    }

    override fun toJson(writer: JsonWriter, value_: Episode?) {
        // Null cannot be written here; callers that need to write null must wrap the adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("episode_num")
        stringAdapter.toJson(writer, value_.episode_num)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("container_extension")
        stringAdapter.toJson(writer, value_.container_extension)
        writer.name("info")
        episodeInfoAdapter.toJson(writer, value_.info)
        writer.name("progress")
        floatAdapter.toJson(writer, value_.progress)
        writer.endObject()
    }

    override fun toString(): String {
        // 29 is the length of GeneratedJsonAdapter(Episode): 21 + 7 + 1.
        return StringBuilder(29).apply {
            append("GeneratedJsonAdapter(")
            append("Episode")
            append(')')
        }.toString()
    }
    @Volatile private var constructorRef: Constructor<Episode>? = null


}
