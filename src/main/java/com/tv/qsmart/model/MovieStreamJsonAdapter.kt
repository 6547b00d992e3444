/*
 * Converts between JSON objects and MovieStream instances with Moshi. fromJson reads keys in any
 * order into locals indexed by the options table. It then builds the object through either the
 * plain constructor or a reflected default-argument constructor, depending on which defaulted keys
 * appeared, and assigns the mutable properties afterwards. toJson writes every property back under
 * the same names in a fixed order. The sub-adapters are fetched once from the Moshi instance and
 * shared by both directions; the cached constructor is the only other state.
 */
package com.tv.qsmart.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

@OptIn(ExperimentalStdlibApi::class)
class MovieStreamJsonAdapter(moshi: Moshi) : JsonAdapter<MovieStream>() {
  /**
   * selectName returns the index of a name in this list, so the order here must match the when
   * branches in fromJson: index 0 is stream_id and index 21 is progress.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("stream_id", "playlistId",
      "name", "stream_type", "stream_icon", "rating_5based", "category_id", "added", "tmdb_id",
      "is_favorite", "portalActors", "portalAge", "portalBackdrop", "portalCategoryName",
      "portalCmd", "portalDescription", "portalDirector", "portalGenres", "portalRuntime",
      "portalTmdbId", "portalYear", "progress")


  /**
   * Each adapter is looked up once and reused for every property of its type, so intAdapter serves
   * both stream_id and playlistId. The third argument only names the property for Moshi's
   * diagnostics.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "stream_id")
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "is_favorite")
  /**
   * Int::class.javaObjectType asks for boxed Integer, so this adapter, unlike intAdapter, reads a
   * JSON null as null for portalRuntime instead of failing.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "portalRuntime")
  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(),
      "progress")

  @Volatile
  private var constructorRef: Constructor<MovieStream>? = null

  /**
   * Capacity 33 is exactly the length of "GeneratedJsonAdapter(MovieStream)": 21 + 11 + 1
   * characters.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("MovieStream").append(')') }

  override fun fromJson(reader: JsonReader): MovieStream {
    // Constructor arguments start as null so an absent key can be told apart from a present one.
    // playlistId starts at 0 only to fill its slot, because the default-argument constructor
    // ignores that argument while its mask bit stays set.
    var stream_id: Int? = null
    var playlistId: Int? = 0
    var name: String? = null
    var stream_type: String? = null
    var stream_icon: String? = null
    var rating_5based: String? = null
    var category_id: String? = null
    var added: String? = null
    var tmdb_id: String? = null
    var is_favorite: Boolean? = null
    var portalActors: String? = null
    // Each *Set flag records that the key appeared, even with a null value. This lets the later
    // assignment overwrite the constructed value with null only when the JSON explicitly supplied
    // null.
    var portalActorsSet = false
    var portalAge: String? = null
    var portalAgeSet = false
    var portalBackdrop: String? = null
    var portalBackdropSet = false
    var portalCategoryName: String? = null
    var portalCategoryNameSet = false
    var portalCmd: String? = null
    var portalCmdSet = false
    var portalDescription: String? = null
    var portalDescriptionSet = false
    var portalDirector: String? = null
    var portalDirectorSet = false
    var portalGenres: String? = null
    var portalGenresSet = false
    var portalRuntime: Int? = null
    var portalRuntimeSet = false
    var portalTmdbId: String? = null
    var portalTmdbIdSet = false
    var portalYear: String? = null
    var portalYearSet = false
    var progress: Float? = null
    // mask0 starts with every bit set, and clearing bit n marks constructor parameter n as
    // supplied. Only bits 1 (playlistId), 2 (name), 7 (added) and 8 (tmdb_id) are cleared below.
    // Kotlin's default-argument constructor consults bits only for parameters that have defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for this non-null property throws here, while a key that never appears is
          // caught later by missingProperty.
          stream_id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stream_id",
              "stream_id", reader)
        }
        1 -> {
          playlistId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("playlistId",
              "playlistId", reader)
          // 0xfffffffd clears bit 1, the position of playlistId among the constructor parameters.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> stream_type = nullableStringAdapter.fromJson(reader)
        4 -> stream_icon = nullableStringAdapter.fromJson(reader)
        5 -> rating_5based = nullableStringAdapter.fromJson(reader)
        6 -> category_id = nullableStringAdapter.fromJson(reader)
        7 -> {
          added = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          tmdb_id = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          // is_favorite and progress are not constructor parameters and get no mask bit; their
          // values are applied after construction.
          is_favorite = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("is_favorite", "is_favorite", reader)
        }
        10 -> {
          portalActors = nullableStringAdapter.fromJson(reader)
          portalActorsSet = true
        }
        11 -> {
          portalAge = nullableStringAdapter.fromJson(reader)
          portalAgeSet = true
        }
        12 -> {
          portalBackdrop = nullableStringAdapter.fromJson(reader)
          portalBackdropSet = true
        }
        13 -> {
          portalCategoryName = nullableStringAdapter.fromJson(reader)
          portalCategoryNameSet = true
        }
        14 -> {
          portalCmd = nullableStringAdapter.fromJson(reader)
          portalCmdSet = true
        }
        15 -> {
          portalDescription = nullableStringAdapter.fromJson(reader)
          portalDescriptionSet = true
        }
        16 -> {
          portalDirector = nullableStringAdapter.fromJson(reader)
          portalDirectorSet = true
        }
        17 -> {
          portalGenres = nullableStringAdapter.fromJson(reader)
          portalGenresSet = true
        }
        18 -> {
          portalRuntime = nullableIntAdapter.fromJson(reader)
          portalRuntimeSet = true
        }
        19 -> {
          portalTmdbId = nullableStringAdapter.fromJson(reader)
          portalTmdbIdSet = true
        }
        20 -> {
          portalYear = nullableStringAdapter.fromJson(reader)
          portalYearSet = true
        }
        21 -> {
          progress = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("progress", "progress", reader)
        }
        -1 -> {
          // selectName gives -1 for any name outside options; the name and its whole value, nested
          // or not, are skipped so unknown keys are ignored.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace so the reader is left positioned after this object for any
    // enclosing adapter.
    reader.endObject()

    // 0xfffffe79 is the mask with exactly bits 1, 2, 7 and 8 cleared, meaning all four defaulted
    // parameters were read, so the ordinary constructor suffices. Example: JSON with only
    // stream_id and name leaves mask0 at 0xfffffffb. That fails this test and takes the reflective
    // path, which uses defaults for playlistId, added and tmdb_id.
    val result = if (mask0 == 0xfffffe79.toInt()) {
        MovieStream(
            stream_id ?: throw Util.missingProperty("stream_id", "stream_id", reader),
            playlistId!!,
            name,
            stream_type,
            stream_icon,
            rating_5based,
            category_id,
            added,
            tmdb_id
        )
    } else {
        // The synthetic constructor takes the nine declared parameters, then the int mask and a
        // DefaultConstructorMarker. It is found by reflection only when constructorRef is still
        // empty.
        val localConstructor: Constructor<MovieStream> = this.constructorRef ?: MovieStream::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // mask0 tells the constructor which arguments to replace with their defaults, and the
        // trailing null fills the marker slot.
        localConstructor.newInstance(
            stream_id ?: throw Util.missingProperty("stream_id", "stream_id", reader),
            playlistId,
            name,
            stream_type,
            stream_icon,
            rating_5based,
            category_id,
            added,
            tmdb_id,
            mask0,
            null
        )
    }.apply {
            // Without an is_favorite key the value set during construction is kept; progress uses
            // the same fallback below.
            this.is_favorite = is_favorite ?: this.is_favorite
            // Portal fields are copied only when their key was present, so an explicit JSON null
            // clears a field while an absent key keeps the constructed value.
            if (portalActorsSet) {
                this.portalActors = portalActors
            }
            if (portalAgeSet) {
                this.portalAge = portalAge
            }
            if (portalBackdropSet) {
                this.portalBackdrop = portalBackdrop
            }
            if (portalCategoryNameSet) {
                this.portalCategoryName = portalCategoryName
            }
            if (portalCmdSet) {
                this.portalCmd = portalCmd
            }
            if (portalDescriptionSet) {
                this.portalDescription = portalDescription
            }
            if (portalDirectorSet) {
                this.portalDirector = portalDirector
            }
            if (portalGenresSet) {
                this.portalGenres = portalGenres
            }
            if (portalRuntimeSet) {
                this.portalRuntime = portalRuntime
            }
            if (portalTmdbIdSet) {
                this.portalTmdbId = portalTmdbId
            }
            if (portalYearSet) {
                this.portalYear = portalYear
            }
            this.progress = progress ?: this.progress
          }
    return result
  }

  override fun toJson(writer: JsonWriter, value_: MovieStream?) {
    // The adapter itself never emits a top-level null; callers that need nulls must wrap it with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    // All 22 keys are written in options order, including the portal fields and progress. Null
    // values go through the nullable adapters, and whether those entries appear depends on the
    // writer's serializeNulls setting.
    writer.beginObject()
    writer.name("stream_id")
    intAdapter.toJson(writer, value_.stream_id)
    writer.name("playlistId")
    intAdapter.toJson(writer, value_.playlistId)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("stream_type")
    nullableStringAdapter.toJson(writer, value_.stream_type)
    writer.name("stream_icon")
    nullableStringAdapter.toJson(writer, value_.stream_icon)
    writer.name("rating_5based")
    nullableStringAdapter.toJson(writer, value_.rating_5based)
    writer.name("category_id")
    nullableStringAdapter.toJson(writer, value_.category_id)
    writer.name("added")
    nullableStringAdapter.toJson(writer, value_.added)
    writer.name("tmdb_id")
    nullableStringAdapter.toJson(writer, value_.tmdb_id)
    writer.name("is_favorite")
    booleanAdapter.toJson(writer, value_.is_favorite)
    writer.name("portalActors")
    nullableStringAdapter.toJson(writer, value_.portalActors)
    writer.name("portalAge")
    nullableStringAdapter.toJson(writer, value_.portalAge)
    writer.name("portalBackdrop")
    nullableStringAdapter.toJson(writer, value_.portalBackdrop)
    writer.name("portalCategoryName")
    nullableStringAdapter.toJson(writer, value_.portalCategoryName)
    writer.name("portalCmd")
    nullableStringAdapter.toJson(writer, value_.portalCmd)
    writer.name("portalDescription")
    nullableStringAdapter.toJson(writer, value_.portalDescription)
    writer.name("portalDirector")
    nullableStringAdapter.toJson(writer, value_.portalDirector)
    writer.name("portalGenres")
    nullableStringAdapter.toJson(writer, value_.portalGenres)
    writer.name("portalRuntime")
    nullableIntAdapter.toJson(writer, value_.portalRuntime)
    writer.name("portalTmdbId")
    nullableStringAdapter.toJson(writer, value_.portalTmdbId)
    writer.name("portalYear")
    nullableStringAdapter.toJson(writer, value_.portalYear)
    writer.name("progress")
    floatAdapter.toJson(writer, value_.progress)
    writer.endObject()
  }
}
