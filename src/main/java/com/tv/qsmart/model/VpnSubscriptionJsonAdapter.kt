/*
 * Converts VpnSubscription to and from a JSON object with the keys status, plan and expires_at.
 * All three values are read and written as nullable strings through one shared string adapter.
 */
package com.tv.qsmart.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class VpnSubscriptionJsonAdapter(moshi: Moshi) : JsonAdapter<VpnSubscription>() {
    private val options: JsonReader.Options =
            JsonReader.Options.of("status", "plan", "expires_at")
    private val nullableStringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "status")

    override fun fromJson(reader: JsonReader): VpnSubscription {
        var status: String? = null
        var plan: String? = null
        var expiresAt: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of the matched key in options, so 0, 1 and 2 follow the
            // order status, plan, expires_at. A key absent from the JSON leaves its field null.
            when (reader.selectName(options)) {
                0 -> status = nullableStringAdapter.fromJson(reader)
                1 -> plan = nullableStringAdapter.fromJson(reader)
                2 -> expiresAt = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // An unknown key yields -1. Both its name and its value are skipped so the
                    // reader stays positioned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return VpnSubscription(status, plan, expiresAt)
    }

    override fun toJson(writer: JsonWriter, value_: VpnSubscription?) {
        // A null subscription itself is rejected. Null fields inside a subscription are still
        // handed to the string adapter.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        nullableStringAdapter.toJson(writer, value_.status)
        writer.name("plan")
        nullableStringAdapter.toJson(writer, value_.plan)
        writer.name("expires_at")
        nullableStringAdapter.toJson(writer, value_.expiresAt)
        writer.endObject()
    }

    override fun toString(): String =
            buildString(37) { append("GeneratedJsonAdapter(VpnSubscription)") }
}
