/*
 * Converts ConvertSeriesStream objects to and from JSON with Moshi. fromJson reads keys in any
 * order into locals through per-type delegate adapters. It records in a bitmask which defaulted
 * properties appeared, then builds the object with the plain constructor, or with a default-aware
 * constructor that is looked up by reflection and cached. toJson writes all fifteen properties in
 * declaration order. The index of each name in options must match its branch in fromJson's when.
 */
package com.tv.qsmart.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ConvertSeriesStreamJsonAdapter(moshi: Moshi) :
  JsonAdapter<ConvertSeriesStream>() {
  /**
   * selectName returns a key's position in this list, so reordering these names silently maps JSON
   * keys to the wrong properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("series_id",
      "name", "cover", "plot", "cast", "director", "genre", "added",
      "last_modified", "releaseDate", "backdrop_path", "rating",
      "episode_run_time", "category_id", "tmdb_id")

  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "series_id")

  /**
   * Shared by name, rating, episode_run_time and category_id. A JSON null for any of them makes
   * fromJson throw unexpectedNull instead of storing null.
   */
  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "name")

  /**
   * One instance serves every nullable String property. The "cover" label only appears in this
   * adapter's error paths.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "cover")

  /**
   * Any yields whatever the JSON value is (number, string, list, map or null), so tmdb_id's
   * runtime type follows the input.
   */
  private val nullableAnyAdapter: JsonAdapter<Any?> =
      moshi.adapter(Any::class.java, emptySet(), "tmdb_id")

  @Volatile
  private var constructorRef: Constructor<ConvertSeriesStream>? = null

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("ConvertSeriesStream").append(')')
  }

  override fun fromJson(reader: JsonReader): ConvertSeriesStream {
    reader.beginObject()
    // All bits start set. Clearing bits 7–10 and 14 marks that added, last_modified, releaseDate,
    // backdrop_path or tmdb_id was present. A bit left set tells the default-aware constructor to
    // use that parameter's default.
    var mask0  = -1
    var series_id: Int? = null
    var name: String? = null
    var cover: String? = null
    var plot: String? = null
    var cast: String? = null
    var director: String? = null
    var genre: String? = null
    var added: String? = null
    var last_modified: String? = null
    var releaseDate: String? = null
    var backdrop_path: String? = null
    var rating: String? = null
    var episode_run_time: String? = null
    var category_id: String? = null
    var tmdb_id: Any? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> series_id = nullableIntAdapter.fromJson(reader)
        // A present but null value throws here. An absent key instead throws missingProperty after
        // the loop.
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        2 -> cover = nullableStringAdapter.fromJson(reader)
        3 -> plot = nullableStringAdapter.fromJson(reader)
        4 -> cast = nullableStringAdapter.fromJson(reader)
        5 -> director = nullableStringAdapter.fromJson(reader)
        6 -> genre = nullableStringAdapter.fromJson(reader)
        7 -> {
          // The bit is cleared even when the value is JSON null, so null is then passed explicitly
          // rather than as a default.
          added = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and 0x80.inv()
          mask0 = mask0 and -129
        }
        8 -> {
          last_modified = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and 0x100.inv()
          mask0 = mask0 and -257
        }
        9 -> {
          releaseDate = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and 0x200.inv()
          mask0 = mask0 and -513
        }
        10 -> {
          backdrop_path = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and 0x400.inv()
          mask0 = mask0 and -1025
        }
        11 -> rating = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rating", "rating", reader)
        12 -> episode_run_time = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("episode_run_time",
            "episode_run_time", reader)
        13 -> category_id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("category_id",
            "category_id", reader)
        14 -> {
          tmdb_id = nullableAnyAdapter.fromJson(reader)
          // $mask = $mask and 0x4000.inv()
          mask0 = mask0 and -16385
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 128+256+512+1024+16384 = 18304, and -1 with those bits cleared is -18305. So this path runs
    // only when all five defaulted keys were present.
    if (mask0 == -18305) {
      @Suppress("UNCHECKED_CAST")
      return ConvertSeriesStream(
        series_id = series_id,
        name = name ?: throw Util.missingProperty("name", "name", reader),
        cover = cover,
        plot = plot,
        cast = cast,
        director = director,
        genre = genre,
        added = added,
        last_modified = last_modified,
        releaseDate = releaseDate,
        backdrop_path = backdrop_path,
        rating = rating ?: throw Util.missingProperty("rating", "rating", reader),
        episode_run_time = episode_run_time ?: throw Util.missingProperty("episode_run_time", "episode_run_time",
            reader),
        category_id = category_id ?: throw Util.missingProperty("category_id", "category_id", reader),
        tmdb_id = tmdb_id
      )
    }
    // Example: with only tmdb_id absent, mask0 is -1921, so this path runs and bit 14 stays set,
    // giving tmdb_id its default.
    val localConstructor = this.constructorRef ?:
        ConvertSeriesStream::class.java.getDeclaredConstructor(Int::class.javaObjectType,
        String::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, Any::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
    ).also {
        this.constructorRef = it
    }
    // The trailing mask and null marker select Kotlin's defaults-handling constructor. Required
    // properties are still checked first.
    return localConstructor.newInstance(
      series_id,
      name ?: throw Util.missingProperty("name", "name", reader),
      cover,
      plot,
      cast,
      director,
      genre,
      added,
      last_modified,
      releaseDate,
      backdrop_path,
      rating ?: throw Util.missingProperty("rating", "rating", reader),
      episode_run_time ?: throw Util.missingProperty("episode_run_time", "episode_run_time", reader),
      category_id ?: throw Util.missingProperty("category_id", "category_id", reader),
      tmdb_id,
      mask0,
      null
    )
  }

  /**
   * Null input is rejected rather than written as JSON null. Callers wanting that must wrap the
   * adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: ConvertSeriesStream?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("series_id")
    nullableIntAdapter.toJson(writer, value_.series_id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("cover")
    nullableStringAdapter.toJson(writer, value_.cover)
    writer.name("plot")
    nullableStringAdapter.toJson(writer, value_.plot)
    writer.name("cast")
    nullableStringAdapter.toJson(writer, value_.cast)
    writer.name("director")
    nullableStringAdapter.toJson(writer, value_.director)
    writer.name("genre")
    nullableStringAdapter.toJson(writer, value_.genre)
    writer.name("added")
    nullableStringAdapter.toJson(writer, value_.added)
    writer.name("last_modified")
    nullableStringAdapter.toJson(writer, value_.last_modified)
    writer.name("releaseDate")
    nullableStringAdapter.toJson(writer, value_.releaseDate)
    writer.name("backdrop_path")
    nullableStringAdapter.toJson(writer, value_.backdrop_path)
    writer.name("rating")
    stringAdapter.toJson(writer, value_.rating)
    writer.name("episode_run_time")
    stringAdapter.toJson(writer, value_.episode_run_time)
    writer.name("category_id")
    stringAdapter.toJson(writer, value_.category_id)
    writer.name("tmdb_id")
    nullableAnyAdapter.toJson(writer, value_.tmdb_id)
    writer.endObject()
  }
}
