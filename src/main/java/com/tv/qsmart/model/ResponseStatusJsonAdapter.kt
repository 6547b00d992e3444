/*
 * Reads and writes the generic status/data envelope. A delegate adapter, which Moshi supplies for
 * the single type argument passed in types, handles the payload. status must be present and
 * non-null, or fromJson throws. data may be absent or null, in which case it comes back as null
 * through an unchecked cast. Unknown keys are skipped.
 */
package com.tv.qsmart.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Type

/**
 * GeneratedJsonAdapter for [ResponseStatus].
 *
 * The adapter is generic ([T]); `types` must hold exactly one type, the payload type.
 */
class ResponseStatusJsonAdapter<T>(
    moshi: Moshi,
    types: Array<Type>,
) : JsonAdapter<ResponseStatus<T>>() {

    /**
     * This init block comes before the property initializers, so the check runs first and types[0]
     * is never read from an empty array. An empty array fails with a message reporting 0.
     */
    init {
        require(types.size == 1) {
            "TypeVariable mismatch: Expecting 1 type for generic type variables [T], " +
                "but received ${types.size}"
        }
    }

    private val options = JsonReader.Options.of(
        "status", // 0
        "data",   // 1
    )
    /**
     * javaPrimitiveType is nullable in Kotlin's type system, hence the !!, though Int always has
     * one.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "status")
    private val dataAdapter: JsonAdapter<T?> =
        moshi.adapter(types[0], emptySet(), "data")

    override fun fromJson(reader: JsonReader): ResponseStatus<T> {
        // A null status here means the key was never seen, and that case is reported separately at
        // the end.
        var status: Int? = null
        var data: T? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails here with unexpectedNull, while an absent key fails
                // later with missingProperty.
                0 -> status = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("status", "status", reader)
                1 -> data = dataAdapter.fromJson(reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        // The cast is unchecked, so an absent or null data yields null even when T is a non-null
        // type.
        @Suppress("UNCHECKED_CAST")
        return ResponseStatus(
            status = status ?: throw Util.missingProperty("status", "status", reader),
            data   = data as T,
        )
    }

    override fun toJson(writer: JsonWriter, value: ResponseStatus<T>?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status"); intAdapter.toJson(writer, value.status)
        // Both keys are always written, status first.
        writer.name("data");   dataAdapter.toJson(writer, value.data)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(36) { append("GeneratedJsonAdapter(ResponseStatus)") }
}
