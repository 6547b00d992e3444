/*
 * Reads and writes ConvertMovieStream as JSON through Moshi. The constructor resolves one delegate
 * adapter per value type. fromJson reads the object key by key into locals and records in a
 * bitmask which defaulted properties it saw. It then builds the instance through the primary
 * constructor when every defaulted key appeared, and otherwise through Kotlin's default-argument
 * constructor, which is found by reflection and cached. toJson writes all sixteen keys back in a
 * fixed order.
 */
package com.tv.qsmart.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

public class ConvertMovieStreamJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ConvertMovieStream>() {
    /**
     * The position of each key here is the index that selectName returns, so this order must match
     * the branches of the when in fromJson. container_extension, at index 14, feeds the extension
     * property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("stream_id",
            "name", "cover_big", "releasedate", "backdrop_path", "episode_run_time",
            "director", "plot", "duration_secs", "duration", "rating", "added", "movie_image",
            "category_id", "container_extension", "tmdb_id")

    /**
     * The boxed Integer type lets a JSON null come back as null instead of failing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "stream_id")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "name")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "backdrop_path")

    /**
     * A primitive long, so duration_secs can be neither absent nor null.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "duration_secs")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "duration")

    /**
     * Reads any JSON value. Moshi's standard object adapter returns a number as a Double, text as
     * a String, and nested values as lists or maps.
     */
    private val nullableAnyAdapter: JsonAdapter<Any?> =
            moshi.adapter(Any::class.java, emptySet(), "tmdb_id")

    /**
     * Caches the default-argument constructor, which is filled on the first decode that misses a
     * defaulted key. Volatile makes the stored reference visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<ConvertMovieStream>? = null

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("ConvertMovieStream").append(')') }

    /**
     * A missing or null value for duration_secs, duration or movie_image throws a
     * JsonDataException that names the key, and a null backdrop_path does too. Keys not listed in
     * options are skipped along with their values.
     */
    override fun fromJson(reader: JsonReader): ConvertMovieStream {
        var streamId: Int? = null
        var name: String? = null
        var coverBig: String? = null
        var releaseDate: String? = null
        var backdropPath: List<String>? = null
        var episodeRunTime: String? = null
        var director: String? = null
        var plot: String? = null
        var durationSecs: Long? = null
        var duration: String? = null
        var rating: String? = null
        var added: String? = null
        var movieImage: String? = null
        var categoryId: String? = null
        var extension: String? = null
        var tmdbId: Any? = null
        // All bits start set. Bit i stands for constructor parameter i and is cleared when that
        // defaulted key is read, so a bit still set tells the constructor to use the default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> streamId = nullableIntAdapter.fromJson(reader)
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    // Bit 1 is cleared even when the value is null, so an explicit null name stays
                    // null instead of becoming the default.
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> coverBig = nullableStringAdapter.fromJson(reader)
                3 -> {
                    releaseDate = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    // The property is non-null, so an explicit null is rejected here instead of
                    // falling back to the empty list.
                    backdropPath = listOfStringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("backdrop_path", "backdrop_path", reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> episodeRunTime = nullableStringAdapter.fromJson(reader)
                6 -> director = nullableStringAdapter.fromJson(reader)
                7 -> plot = nullableStringAdapter.fromJson(reader)
                8 -> durationSecs = longAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("duration_secs", "duration_secs", reader)
                9 -> duration = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("duration", "duration", reader)
                10 -> rating = nullableStringAdapter.fromJson(reader)
                11 -> added = nullableStringAdapter.fromJson(reader)
                12 -> movieImage = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("movie_image", "movie_image", reader)
                13 -> {
                    categoryId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00002000.inv()
                }
                14 -> extension = nullableStringAdapter.fromJson(reader)
                15 -> {
                    // tmdb_id defaults to null, but bit 15 is still cleared, so an object that
                    // contains the key can use the direct constructor.
                    tmdbId = nullableAnyAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00008000.inv()
                }
                else -> Unit
            }
        }
        reader.endObject()
        // The constant is -1 with bits 1, 3, 4, 13 and 15 cleared: 0xffff minus 0x2, 0x8, 0x10,
        // 0x2000 and 0x8000 gives 0x5fe5 in the low half. It matches only when name, releasedate,
        // backdrop_path, category_id and tmdb_id all appeared, so no default is needed.
        if (mask0 == 0xffff5fe5.toInt()) {
            return ConvertMovieStream(
                    stream_id = streamId,
                    name = name,
                    cover_big = coverBig,
                    releaseDate = releaseDate,
                    backdrop_path = backdropPath as List<String>,
                    episode_run_time = episodeRunTime,
                    director = director,
                    plot = plot,
                    duration_secs = durationSecs ?: throw Util.missingProperty("duration_secs",
                            "duration_secs", reader),
                    duration = duration ?: throw Util.missingProperty("duration", "duration",
                            reader),
                    rating = rating,
                    added = added,
                    movie_image = movieImage ?: throw Util.missingProperty("movie_image",
                            "movie_image", reader),
                    category_id = categoryId,
                    extension = extension,
                    tmdb_id = tmdbId
            )
        } else {
            // Example: an object with only stream_id, duration_secs, duration and movie_image
            // leaves mask0 at -1, so this path runs. The result gets name "No content found",
            // releaseDate "01-01-1970", an empty backdrop list, category_id "" and tmdb_id null.
            // The lookup lists the sixteen property types, then the Int mask and the marker type.
            val localConstructor: Constructor<ConvertMovieStream> =
                    this.constructorRef ?:
                    ConvertMovieStream::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                    			String::class.java, String::class.java, String::class.java,
                    			List::class.java, String::class.java, String::class.java,
                    			String::class.java, Long::class.javaPrimitiveType, String::class.java,
                    			String::class.java, String::class.java, String::class.java,
                    			String::class.java, String::class.java, Any::class.java,
                    			Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                    					).also {
                        this.constructorRef = it
                    }
            // Required values are checked before the call, so a missing one throws
            // missingProperty. The trailing null fills the marker parameter.
            return localConstructor.newInstance(
                streamId,
                name,
                coverBig,
                releaseDate,
                backdropPath,
                episodeRunTime,
                director,
                plot,
                durationSecs ?: throw Util.missingProperty("duration_secs", "duration_secs",
                        reader) ,
                duration ?: throw Util.missingProperty("duration", "duration", reader) ,
                rating,
                added,
                movieImage ?: throw Util.missingProperty("movie_image", "movie_image", reader) ,
                categoryId,
                extension,
                tmdbId,
                mask0,
                null
            )
        }
    }

    /**
     * A null value throws here; wrapping the adapter with nullSafe() handles nulls instead.
     */
    override fun toJson(writer: JsonWriter, value_: ConvertMovieStream?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written under its JSON key, with extension going out as
        // container_extension, so fromJson can read the output back. Whether null values appear in
        // the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("stream_id")
        nullableIntAdapter.toJson(writer, value_.stream_id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("cover_big")
        nullableStringAdapter.toJson(writer, value_.cover_big)
        writer.name("releasedate")
        nullableStringAdapter.toJson(writer, value_.releaseDate)
        writer.name("backdrop_path")
        listOfStringAdapter.toJson(writer, value_.backdrop_path)
        writer.name("episode_run_time")
        nullableStringAdapter.toJson(writer, value_.episode_run_time)
        writer.name("director")
        nullableStringAdapter.toJson(writer, value_.director)
        writer.name("plot")
        nullableStringAdapter.toJson(writer, value_.plot)
        writer.name("duration_secs")
        longAdapter.toJson(writer, value_.duration_secs)
        writer.name("duration")
        stringAdapter.toJson(writer, value_.duration)
        writer.name("rating")
        nullableStringAdapter.toJson(writer, value_.rating)
        writer.name("added")
        nullableStringAdapter.toJson(writer, value_.added)
        writer.name("movie_image")
        stringAdapter.toJson(writer, value_.movie_image)
        writer.name("category_id")
        nullableStringAdapter.toJson(writer, value_.category_id)
        writer.name("container_extension")
        nullableStringAdapter.toJson(writer, value_.extension)
        writer.name("tmdb_id")
        nullableAnyAdapter.toJson(writer, value_.tmdb_id)
        writer.endObject()
    }
}
