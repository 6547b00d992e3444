/*
 * Converts DeviceConfig to and from a JSON object with four string fields. fromJson looks up each
 * key in a prebuilt option table, reads every value through one shared String adapter and skips
 * unknown keys. When the object ends, it builds DeviceConfig and throws if any field was missing.
 * toJson writes the four fields in a fixed order and rejects a null value.
 */
package com.tv.qsmart.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter for [DeviceConfig]; every field is a required string.
 */
class DeviceConfigJsonAdapter(moshi: Moshi) : JsonAdapter<DeviceConfig>() {
    /**
     * Option indexes 0 to 3 follow this order, and the when branches in fromJson rely on it, so
     * reordering here changes which field receives each value.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "msg",
        "activate",
        "barcode",
        "trial"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "msg"
    )
    override fun fromJson(reader: JsonReader): DeviceConfig {
        reader.beginObject()
        var msg: String? = null
        var activate: String? = null
        var barcode: String? = null
        var trial: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws here at once, and a repeated key overwrites the
                // earlier value.
                0 -> msg = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("msg", "msg", reader)
                1 -> activate = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("activate", "activate", reader)
                2 -> barcode = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("barcode", "barcode", reader)
                3 -> trial = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("trial", "trial", reader)
                -1 -> {
                    // selectName gave -1 for an unknown key, and skipping both the name and its
                    // value leaves the reader on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any null still left here means the key never appeared, since explicit nulls already
        // threw inside the loop.
        return DeviceConfig(
            msg = msg ?: throw Util.missingProperty("msg", "msg", reader),
            activate = activate ?: throw Util.missingProperty("activate", "activate", reader),
            barcode = barcode ?: throw Util.missingProperty("barcode", "barcode", reader),
            trial = trial ?: throw Util.missingProperty("trial", "trial", reader)
        )
    }
    override fun toJson(writer: JsonWriter, value: DeviceConfig?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("msg")
        stringAdapter.toJson(writer, value.msg)
        writer.name("activate")
        stringAdapter.toJson(writer, value.activate)
        writer.name("barcode")
        stringAdapter.toJson(writer, value.barcode)
        writer.name("trial")
        stringAdapter.toJson(writer, value.trial)
        writer.endObject()
    }

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("DeviceConfig").append(')')
    }
}
