/*
 * Reads and writes ServerInfo as a JSON object with three string keys using one shared String
 * adapter. fromJson fills nullable locals while it walks the keys and skips names it does not
 * know. It builds the object only after the closing brace. Both a JSON null and a missing key
 * cause an exception, because every field is a non-null String. toJson requires a non-null value
 * and writes the three keys in the order they are declared.
 */
package com.tv.qsmart.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class ServerInfoJsonAdapter(moshi: Moshi) : JsonAdapter<ServerInfo>() {
    private val options = JsonReader.Options.of("url", "port", "time_now")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "url")
    override fun toString(): String = "GeneratedJsonAdapter(ServerInfo)"

    override fun fromJson(reader: JsonReader): ServerInfo = with(reader) {
        beginObject()
        var url: String? = null
        var port: String? = null
        var time_now: String? = null
        // A repeated key overwrites the earlier value, and any value type under an unknown key is
        // skipped.
        while (hasNext()) {
            when (selectName(options)) {
                0 -> url = stringAdapter.fromJson(this) ?: throw unexpectedNull(
                    "url", "url", this
                )
                1 -> port = stringAdapter.fromJson(this) ?: throw unexpectedNull(
                    "port", "port", this
                )
                2 -> time_now = stringAdapter.fromJson(this) ?: throw unexpectedNull(
                    "time_now", "time_now", this
                )
                -1 -> {
                    skipName()
                    skipValue()
                }
            }
        }
        endObject()
        // The missing-property checks run only after endObject, so an absent field is reported
        // once the whole object has been read.
        ServerInfo(
            url ?: throw missingProperty("url", "url", this),
            port ?: throw missingProperty("port", "port", this),
            time_now ?: throw missingProperty("time_now", "time_now", this)
        )
    }

    /**
     * Every field is non-null, so the output always holds all three keys as strings.
     */
    override fun toJson(writer: JsonWriter, value_: ServerInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("port")
        stringAdapter.toJson(writer, value_.port)
        writer.name("time_now")
        stringAdapter.toJson(writer, value_.time_now)
        writer.endObject()
    }
}
