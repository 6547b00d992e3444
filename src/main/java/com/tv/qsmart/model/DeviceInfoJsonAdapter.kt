/*
 * Converts DeviceInfo to and from JSON with three string fields and keeps the Kotlin defaults for
 * appkey and deviceType when the JSON omits them. fromJson starts a bit mask with all bits set and
 * clears bit 1 when it reads appkey and bit 2 when it reads deviceType. If both were read, it
 * calls the primary constructor. Otherwise it finds the defaults constructor by reflection, caches
 * it and passes the mask along. toJson always writes all three fields.
 */
package com.tv.qsmart.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi adapter for [DeviceInfo]. When `appkey` or `deviceType` is absent, the
 * synthetic defaults constructor is used so the declared defaults apply.
 */
class DeviceInfoJsonAdapter(moshi: Moshi) : JsonAdapter<DeviceInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "mac",
        "appkey",
        "deviceType"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "mac"
    )

    /**
     * Volatile so that a constructor found by one thread is seen by others, and a race between
     * threads only repeats the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<DeviceInfo>? = null
    override fun fromJson(reader: JsonReader): DeviceInfo {
        reader.beginObject()
        var mac: String? = null
        var appkey: String? = null
        var deviceType: String? = null
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> mac = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("mac", "mac", reader)
                1 -> {
                    appkey = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("appkey", "appkey", reader)
                    // Clearing bit 1 turns -1 into 0xFFFFFFFD, and clearing bit 2 for deviceType
                    // as well gives 0xFFFFFFF9, the value tested after the loop.
                    mask = mask and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    deviceType = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("deviceType", "deviceType", reader)
                    mask = mask and 0xFFFFFFFB.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both optional fields were present, so the primary constructor can be used.
        if (mask == 0xFFFFFFF9.toInt()) {
            // The casts hold because each bit is cleared only right after its value was read as
            // non-null.
            return DeviceInfo(
                mac = mac ?: throw Util.missingProperty("mac", "mac", reader),
                appkey = appkey as String,
                deviceType = deviceType as String
            )
        }

        val constructor = constructorRef ?: DeviceInfo::class.java
            .getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            .also {
                constructorRef = it
            }

        // An absent optional value is passed as null with its mask bit still set, and the trailing
        // null fills the marker parameter.
        return constructor.newInstance(
            mac ?: throw Util.missingProperty("mac", "mac", reader),
            appkey,
            deviceType,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: DeviceInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mac")
        stringAdapter.toJson(writer, value.mac)
        writer.name("appkey")
        stringAdapter.toJson(writer, value.appkey)
        writer.name("deviceType")
        stringAdapter.toJson(writer, value.deviceType)
        writer.endObject()
    }

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("DeviceInfo").append(')')
    }
}
