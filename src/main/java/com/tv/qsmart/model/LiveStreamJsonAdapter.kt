/*
 * Reads and writes LiveStream as a JSON object for Moshi, with one named key per constructor
 * parameter. fromJson walks the object's names and hands each value to the delegate adapter for
 * its type. It records in mask0 which of the three defaulted parameters were present. When all
 * three were seen it calls the primary constructor; otherwise it calls a cached reflective
 * constructor that fills in the missing defaults. toJson writes the fields back in the same key
 * order.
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

internal class LiveStreamJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LiveStream>() {
  /**
   * The index of each name here is its branch number in fromJson's when, so reordering this list
   * means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("num",
      "name",
      "stream_id", "stream_icon", "epg_channel_id", "added", "direct_source", "cmd", "category_id",
      "tv_archive", "playlistUrl")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "num")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "epg_channel_id")

  /**
   * This adapter is looked up with the NullToEmpty qualifier, so the Moshi instance has to be able
   * to supply an adapter for that annotation on String.
   */
  private val stringAtNullToEmptyAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, setOf<Annotation>(NullToEmpty()), "category_id")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "tv_archive")

  /**
   * Filled by the first call that needs defaults and reused afterwards; Volatile makes the stored
   * reference visible to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<LiveStream>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("LiveStream").append(')')
  }

  override fun fromJson(reader: JsonReader): LiveStream {
    var num: String? = null
    var name: String? = null
    var stream_id: String? = null
    var stream_icon: String? = null
    var epg_channel_id: String? = null
    var added: String? = null
    var direct_source: String? = null
    var cmd: String? = null
    var category_id: String? = null
    var tv_archive: Int? = null
    var playlistUrl: String? = null
    // Bits 8, 9 and 10 start set, which means "use the default" for category_id, tv_archive and
    // playlistUrl; each bit is cleared once its key has been read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for a non-null field throws at once, naming that field.
        0 -> num = stringAdapter.fromJson(reader)
                ?: throw unexpectedNull("num", "num", reader)
        1 -> name = stringAdapter.fromJson(reader)
                ?: throw unexpectedNull("name", "name", reader)
        2 -> stream_id = stringAdapter.fromJson(reader)
                ?: throw unexpectedNull("stream_id", "stream_id", reader)
        3 -> stream_icon = stringAdapter.fromJson(reader)
                ?: throw unexpectedNull("stream_icon", "stream_icon", reader)
        // epg_channel_id and cmd accept null and have no default, so an absent key and an explicit
        // null both end as null.
        4 -> epg_channel_id = nullableStringAdapter.fromJson(reader)
        5 -> added = stringAdapter.fromJson(reader)
                ?: throw unexpectedNull("added", "added", reader)
        6 -> direct_source = stringAdapter.fromJson(reader)
                ?: throw unexpectedNull("direct_source", "direct_source", reader)
        7 -> cmd = nullableStringAdapter.fromJson(reader)
        8 -> {
          // Whatever the qualified adapter does, a null it returns still throws here.
          category_id = stringAtNullToEmptyAdapter.fromJson(reader)
              ?: throw unexpectedNull("category_id", "category_id", reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          // An explicit null is kept and clears the bit, so {"tv_archive":null} yields null, while
          // an absent key leaves the bit set and yields the default 0.
          tv_archive = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          playlistUrl = stringAdapter.fromJson(reader)
              ?: throw unexpectedNull("playlistUrl", "playlistUrl", reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        -1 -> {
          // Unknown keys are dropped together with their whole value, nested or not.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffff8ff is -1 with bits 8 to 10 cleared. JSON without tv_archive ends at 0xfffffaff and
    // so takes the else branch.
    if (mask0 == 0xfffff8ff.toInt()) {
      // The casts hold because a bit is cleared only after a non-null read for that key.
      return LiveStream(
          num = num ?: throw missingProperty("num", "num", reader),
          name = name ?: throw missingProperty("name", "name", reader),
          stream_id = stream_id ?: throw missingProperty("stream_id", "stream_id", reader),
          stream_icon = stream_icon ?: throw missingProperty("stream_icon", "stream_icon", reader),
          epg_channel_id = epg_channel_id,
          added = added ?: throw missingProperty("added", "added", reader),
          direct_source = direct_source ?: throw missingProperty("direct_source", "direct_source",
              reader),
          cmd = cmd,
          category_id = category_id as String,
          tv_archive = tv_archive,
          playlistUrl = playlistUrl as String
      )
    } else {
      // The looked-up signature is the eleven field types followed by the Int mask and the marker
      // type, matching the arguments passed below.
      val localConstructorRef = this.constructorRef ?:
          LiveStream::class.java.getDeclaredConstructor(String::class.java, String::class.java,
              String::class.java, String::class.java, String::class.java, String::class.java,
              String::class.java, String::class.java, String::class.java, Int::class.javaObjectType,
              String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      // Required fields are still checked here. For each set bit the constructor ignores the null
      // passed and uses the declared default.
      return localConstructorRef.newInstance(
          num ?: throw missingProperty("num", "num", reader),
          name ?: throw missingProperty("name", "name", reader),
          stream_id ?: throw missingProperty("stream_id", "stream_id", reader),
          stream_icon ?: throw missingProperty("stream_icon", "stream_icon", reader),
          epg_channel_id,
          added ?: throw missingProperty("added", "added", reader),
          direct_source ?: throw missingProperty("direct_source", "direct_source", reader),
          cmd,
          category_id,
          tv_archive,
          playlistUrl,
          mask0,
          /*DefaultConstructorMarker*/null)
    }
  }

  override fun toJson(writer: JsonWriter, value: LiveStream?) {
    if (value == null) {
      // Null is rejected rather than written; the message points callers to nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("num")
    stringAdapter.toJson(writer, value.num)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("stream_id")
    stringAdapter.toJson(writer, value.stream_id)
    writer.name("stream_icon")
    stringAdapter.toJson(writer, value.stream_icon)
    writer.name("epg_channel_id")
    nullableStringAdapter.toJson(writer, value.epg_channel_id)
    writer.name("added")
    stringAdapter.toJson(writer, value.added)
    writer.name("direct_source")
    stringAdapter.toJson(writer, value.direct_source)
    writer.name("cmd")
    nullableStringAdapter.toJson(writer, value.cmd)
    writer.name("category_id")
    stringAtNullToEmptyAdapter.toJson(writer, value.category_id)
    writer.name("tv_archive")
    nullableIntAdapter.toJson(writer, value.tv_archive)
    writer.name("playlistUrl")
    stringAdapter.toJson(writer, value.playlistUrl)
    writer.endObject()
  }
}
