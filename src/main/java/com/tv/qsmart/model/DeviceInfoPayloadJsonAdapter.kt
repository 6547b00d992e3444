/*
 * Converts DeviceInfoPayload objects to and from JSON with Moshi. fromJson matches each key
 * against the options list, decodes its value with one of the adapters built once in the
 * constructor, then builds the object in one of two ways: the plain constructor when appkey was
 * present, or otherwise a reflectively found defaults constructor cached in constructorRef. toJson
 * writes the six keys back in a fixed order with the same adapters.
 */
package com.tv.qsmart.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class DeviceInfoPayloadJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DeviceInfoPayload>() {
  /**
   * The position of each key here is the index selectName returns in fromJson, so reordering this
   * list means renumbering the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("mac", "appkey",
      "hasUserSubscribe", "isSubscriptionOver", "playlistUrl", "vpn")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "mac")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "appkey")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "hasUserSubscribe")

  private val listOfPlayListAdapter: JsonAdapter<List<PlayList>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PlayList::class.java), emptySet(),
      "playList")

  private val nullableVpnAdapter: JsonAdapter<Vpn?> = moshi.adapter(Vpn::class.java, emptySet(),
      "vpn")

  /**
   * Holds the defaults constructor after the first lookup; if two threads race, each looks it up
   * and stores an equivalent constructor.
   */
  @Volatile
  private var constructorRef: Constructor<DeviceInfoPayload>? = null

  override fun fromJson(reader: JsonReader): DeviceInfoPayload {
    var mac: String? = null
    var appkey: String? = null
    var hasUserSubscribe: Boolean? = null
    var isSubscriptionOver: Boolean? = null
    var playList: List<PlayList>? = null
    var vpn: Vpn? = null
    // Every bit starts set; only bit 1 (value 2), which stands for appkey as the second
    // constructor parameter, is ever cleared.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value. A JSON null for mac, either boolean or
      // playlistUrl throws at once, while appkey and vpn accept null.
      when (reader.selectName(options)) {
        0 ->
            mac = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mac", "mac", reader)
        1 -> {
          appkey = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (2.inv())
        }
        2 -> hasUserSubscribe = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("hasUserSubscribe", "hasUserSubscribe", reader)
        3 -> isSubscriptionOver = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("isSubscriptionOver", "isSubscriptionOver", reader)
        4 -> playList = listOfPlayListAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("playList", "playlistUrl", reader)
        5 -> vpn = nullableVpnAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // Example: reading appkey turns mask0 from -1 into -1 and 2.inv(), which is -3, equal to
    // 0xfffffffd, so the plain constructor runs. Without appkey the mask stays -1 and the
    // reflective branch gives appkey its declared default.
    if (mask0 == 0xfffffffd.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return DeviceInfoPayload(
          mac = mac ?: throw Util.missingProperty("mac", "mac", reader),
          hasUserSubscribe = hasUserSubscribe ?: throw
              Util.missingProperty("hasUserSubscribe", "hasUserSubscribe",
              reader),
          isSubscriptionOver = isSubscriptionOver ?: throw
              Util.missingProperty("isSubscriptionOver", "isSubscriptionOver",
              reader),
          playList = playList ?: throw Util.missingProperty("playList", "playlistUrl", reader),
          appkey = appkey,
          vpn = vpn
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          DeviceInfoPayload::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          java.lang.Boolean.TYPE, java.lang.Boolean.TYPE, MutableList::class.java, Vpn::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      // Arguments follow the looked-up parameter list: the six properties, then the mask, then
      // null for the marker. Required properties that never appeared still throw missingProperty.
      return localConstructor.newInstance(
          mac ?: throw Util.missingProperty("mac", "mac", reader),
          appkey,
          hasUserSubscribe ?: throw Util.missingProperty("hasUserSubscribe", "hasUserSubscribe",
              reader),
          isSubscriptionOver ?: throw Util.missingProperty("isSubscriptionOver", "isSubscriptionOver",
              reader),
          playList ?: throw Util.missingProperty("playList", "playlistUrl", reader),
          vpn,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: DeviceInfoPayload?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys use the same names fromJson accepts, so the list goes out under playlistUrl and this
    // adapter can read the output back.
    writer.beginObject()
    writer.name("mac")
    stringAdapter.toJson(writer, value.mac)
    writer.name("appkey")
    nullableStringAdapter.toJson(writer, value.appkey)
    writer.name("hasUserSubscribe")
    booleanAdapter.toJson(writer, value.hasUserSubscribe)
    writer.name("isSubscriptionOver")
    booleanAdapter.toJson(writer, value.isSubscriptionOver)
    writer.name("playlistUrl")
    listOfPlayListAdapter.toJson(writer, value.playList)
    writer.name("vpn")
    nullableVpnAdapter.toJson(writer, value.vpn)
    writer.endObject()
  }

  override fun toString(): String = buildString(39) { append("GeneratedJsonAdapter(DeviceInfoPayload)") }
}
