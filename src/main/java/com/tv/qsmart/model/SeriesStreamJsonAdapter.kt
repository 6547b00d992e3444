/*
 * Converts SeriesStream objects to and from JSON objects with Moshi. While reading, fromJson
 * collects values into locals and tracks in a bitmask which of the four constructor parameters
 * that have defaults actually appeared. If all four appeared it calls the primary constructor.
 * Otherwise it calls a cached reflective constructor that takes the mask and fills in defaults for
 * the missing ones. is_favorite and portalCategoryName are not constructor arguments, so they are
 * assigned to the built object afterwards, and toJson writes all seventeen keys in a fixed order.
 */
package com.tv.qsmart.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class SeriesStreamJsonAdapter(moshi: Moshi) : JsonAdapter<SeriesStream>() {
    /**
     * selectName returns the position of a key in this list, so reordering or inserting names must
     * be matched in the branch numbers of fromJson.
     */
    private val options = JsonReader.Options.of(
        "series_id", "playlistId", "name", "cover", "plot", "cast", "director", "genre",
        "added", "last_modified", "releaseDate", "rating", "episode_run_time", "category_id",
        "tmdb_id", "is_favorite", "portalCategoryName"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "series_id")
    private val stringNullableAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "name"
    )
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "is_favorite")

    /**
     * Built lazily on first use; volatile publishes it to other threads, and a race only repeats
     * the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<SeriesStream>? = null

    override fun toString(): String = "GeneratedJsonAdapter(SeriesStream)"


    override fun fromJson(reader: JsonReader): SeriesStream = with(reader) {
        beginObject()
        // A cleared bit marks a property with a constructor default that was present in the JSON
        var mask0 = -1
        // Kept nullable so that a missing series_id can be told apart and reported after the whole
        // object is read.
        var series_id: Int? = null
        // Zero is only a placeholder: if the key is absent its mask bit stays set and the
        // constructor substitutes its own default.
        var playlistId: Int = 0
        var name: String? = null
        var cover: String? = null
        var plot: String? = null
        var cast: String? = null
        var director: String? = null
        var genre: String? = null
        var added: String? = null
        var last_modified: String? = null
        var releaseDate: String? = null
        var rating: String? = null
        var episode_run_time: String? = null
        var category_id: String? = null
        var tmdb_id: String? = null
        var is_favorite: Boolean? = null
        var portalCategoryName: String? = null
        // Separates an absent key, which keeps the object's own value, from an explicit JSON null,
        // which overwrites it.
        var portalCategoryName_set = false
        while (hasNext()) {
            when (selectName(options)) {
                // Non-null fields reject JSON null at once; a repeated key simply overwrites the
                // earlier value.
                0 -> series_id = intAdapter.fromJson(this) ?: throw unexpectedNull(
                    "series_id", "series_id", this
                )
                1 -> {
                    playlistId = intAdapter.fromJson(this) ?: throw unexpectedNull(
                        "playlistId", "playlistId", this
                    )
                    // The cleared bit is the parameter's position in the constructor: playlistId
                    // is parameter 1, so 0x2; name is 2, so 0x4; releaseDate 10, so 0x400; tmdb_id
                    // 14, so 0x4000.
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    name = stringNullableAdapter.fromJson(this)
                    mask0 = mask0 and 0x4.inv()
                }
                // These string fields have no mask bit, so an absent key is passed to the
                // constructor as null.
                3 -> cover = stringNullableAdapter.fromJson(this)
                4 -> plot = stringNullableAdapter.fromJson(this)
                5 -> cast = stringNullableAdapter.fromJson(this)
                6 -> director = stringNullableAdapter.fromJson(this)
                7 -> genre = stringNullableAdapter.fromJson(this)
                8 -> added = stringNullableAdapter.fromJson(this)
                9 -> last_modified = stringNullableAdapter.fromJson(this)
                10 -> {
                    releaseDate = stringNullableAdapter.fromJson(this)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> rating = stringNullableAdapter.fromJson(this)
                12 -> episode_run_time = stringNullableAdapter.fromJson(this)
                13 -> category_id = stringNullableAdapter.fromJson(this)
                14 -> {
                    tmdb_id = stringNullableAdapter.fromJson(this)
                    mask0 = mask0 and 0x4000.inv()
                }
                // A JSON null is rejected here, so after the loop is_favorite is null only when
                // the key was absent.
                15 -> is_favorite = booleanAdapter.fromJson(this) ?: throw unexpectedNull(
                    "is_favorite", "is_favorite", this
                )
                16 -> {portalCategoryName = stringNullableAdapter.fromJson(this);portalCategoryName_set = true}
                -1 -> {
                    // Keys not in options are dropped with their values, whatever their type.
                    skipName()
                    skipValue()
                }
            }
        }
        endObject()
        // -1 minus 2, 4, 1024 and 16384 gives -17415, so this branch runs only when playlistId,
        // name, releaseDate and tmdb_id were all present.
        val stream: SeriesStream = if (mask0 == -17415) {
            SeriesStream(
                series_id ?: throw missingProperty("series_id", "series_id", this),
                playlistId,
                name,
                cover,
                plot,
                cast,
                director,
                genre,
                added,
                last_modified,
                releaseDate,
                rating,
                episode_run_time,
                category_id,
                tmdb_id
            )
        } else {
            // The signature is the fifteen constructor parameters, then the Int mask, then
            // Kotlin's default-constructor marker; a single Int mask covers at most 32 parameters.
            val localConstructor: Constructor<SeriesStream> = constructorRef
                ?: SeriesStream::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            // Bits still set in mask0 make the constructor ignore the passed placeholder and use
            // the default. For example, with only tmdb_id missing the mask is -17415 plus 16384,
            // which is -1031.
            localConstructor.newInstance(
                series_id ?: throw missingProperty("series_id", "series_id", this),
                playlistId,
                name,
                cover,
                plot,
                cast,
                director,
                genre,
                added,
                last_modified,
                releaseDate,
                rating,
                episode_run_time,
                category_id,
                tmdb_id,
                mask0,
                null
            )
        }
        stream.also {
            // An absent is_favorite leaves whatever value the constructor gave the property.
            it.is_favorite = is_favorite ?: it.is_favorite
            if (portalCategoryName_set) it.portalCategoryName = portalCategoryName
        }
    }

    override fun toJson(writer: JsonWriter, value_: SeriesStream?) {
        // A null value throws here, so callers that must write null need a wrapped adapter.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes every key, including null strings, using the same names that fromJson accepts.
        writer.beginObject()
        writer.name("series_id")
        intAdapter.toJson(writer, value_.series_id)
        writer.name("playlistId")
        intAdapter.toJson(writer, value_.playlistId)
        writer.name("name")
        stringNullableAdapter.toJson(writer, value_.name)
        writer.name("cover")
        stringNullableAdapter.toJson(writer, value_.cover)
        writer.name("plot")
        stringNullableAdapter.toJson(writer, value_.plot)
        writer.name("cast")
        stringNullableAdapter.toJson(writer, value_.cast)
        writer.name("director")
        stringNullableAdapter.toJson(writer, value_.director)
        writer.name("genre")
        stringNullableAdapter.toJson(writer, value_.genre)
        writer.name("added")
        stringNullableAdapter.toJson(writer, value_.added)
        writer.name("last_modified")
        stringNullableAdapter.toJson(writer, value_.last_modified)
        writer.name("releaseDate")
        stringNullableAdapter.toJson(writer, value_.releaseDate)
        writer.name("rating")
        stringNullableAdapter.toJson(writer, value_.rating)
        writer.name("episode_run_time")
        stringNullableAdapter.toJson(writer, value_.episode_run_time)
        writer.name("category_id")
        stringNullableAdapter.toJson(writer, value_.category_id)
        writer.name("tmdb_id")
        stringNullableAdapter.toJson(writer, value_.tmdb_id)
        writer.name("is_favorite")
        booleanAdapter.toJson(writer, value_.is_favorite)
        writer.name("portalCategoryName")
        stringNullableAdapter.toJson(writer, value_.portalCategoryName)
        writer.endObject()
    }
}
