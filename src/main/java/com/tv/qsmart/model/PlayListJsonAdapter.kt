/*
 * Converts PlayList objects to and from ten-key JSON objects with Moshi. fromJson reads each key
 * into a local, throws when a required string is null or absent, and tracks in a bitmask which
 * defaultable properties appeared. When all of them appeared it calls the constructor directly;
 * otherwise it builds the object through the default-argument constructor, which it looks up by
 * reflection once and caches in constructorRef. toJson writes every property back under the same
 * keys, in the same order.
 */
package com.tv.qsmart.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PlayListJsonAdapter(moshi: Moshi) : JsonAdapter<PlayList>() {
    /**
     * Key order fixes the indices that selectName returns and the when branches in fromJson match,
     * so inserting or moving a key means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "url",
        "userName",
        "password",
        "nick",
        "type",
        "status",
        "exp_date",
        "active_cons",
        "max_connections",
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        setOf(),
        "id",
    )

    /**
     * One adapter serves all four required string keys; a JSON null read through it reaches the
     * throw in fromJson.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        setOf(),
        "url",
    )

    /**
     * Shared by the five optional keys, whose values may be null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            setOf(),
            "type",
        )

    @Volatile
    private var constructorRef: Constructor<PlayList>? = null

    override fun fromJson(reader: JsonReader): PlayList {
        // Starts at 0 rather than null so the primitive int slot of the reflective constructor
        // always gets a value; when id is absent, bit 0 of mask0 stays set and the default applies
        // instead.
        var id: Int? = 0
        var url: String? = null
        var userName: String? = null
        var password: String? = null
        var nick: String? = null
        var type: String? = null
        var status: String? = null
        var exp_date: String? = null
        var active_cons: String? = null
        var max_connections: String? = null
        // Every bit starts set, and each defaultable property clears its own bit when read (id is
        // bit 0, type through max_connections are bits 5 to 9); a bit still set tells the
        // constructor to use that parameter's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = intAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull(
                            "id",
                            "id",
                            reader,
                        )
                    }
                    mask0 = mask0 and 0x1.inv()
                }

                1 -> {
                    // Required keys leave mask0 alone; whether they were present is checked after
                    // the loop.
                    url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "url",
                        "url",
                        reader,
                    )
                }

                2 -> {
                    userName = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "userName",
                            "userName",
                            reader,
                        )
                }

                3 -> password = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "password",
                        "password",
                        reader,
                    )

                4 -> nick = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "nick",
                    "nick",
                    reader,
                )

                5 -> {
                    // A JSON null still clears the bit, so an explicit null overrides the default.
                    type = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }

                6 -> {
                    status = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }

                7 -> {
                    exp_date = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }

                8 -> {
                    active_cons = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }

                9 -> {
                    max_connections = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffc1e is -1 with bits 0 and 5 through 9 cleared, meaning every defaultable key was
        // present; for example, omitting only status leaves 0x40 set, giving 0xfffffc5e, which
        // takes the reflective branch.
        return if (mask0 == 0xfffffc1e.toInt()) {
            // id!! holds because a null id already threw inside the loop, and otherwise id starts
            // at 0.
            PlayList(
                id = id!!,
                url = url ?: throw Util.missingProperty("url", "url", reader),
                userName = userName ?: throw Util.missingProperty(
                    "userName",
                    "userName",
                    reader,
                ),
                password = password
                    ?: throw Util.missingProperty(
                        "password",
                        "password",
                        reader,
                    ),
                nick = nick ?: throw Util.missingProperty("nick", "nick", reader),
                type = type,
                status = status,
                exp_date = exp_date,
                active_cons = active_cons,
                max_connections = max_connections,
            )
        } else {
            // The parameter types are the ten properties, then the int mask and the marker that
            // the default-argument constructor takes; if PlayList's parameter list changes,
            // getDeclaredConstructor throws NoSuchMethodException.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<PlayList> =
                this.constructorRef ?: PlayList::class.java.getDeclaredConstructor(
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
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // Arguments follow the same order, with the trailing null filling the marker slot; the
            // required strings are still checked before the call.
            localConstructor.newInstance(
                id,
                url ?: throw Util.missingProperty("url", "url", reader),
                userName ?: throw Util.missingProperty("userName", "userName", reader),
                password ?: throw Util.missingProperty("password", "password", reader),
                nick ?: throw Util.missingProperty("nick", "nick", reader),
                type,
                status,
                exp_date,
                active_cons,
                max_connections,
                mask0,
                null,
            )
        }
    }

    /**
     * Writes all ten keys even when optional values are null, and rejects a null PlayList rather
     * than writing it.
     */
    override fun toJson(writer: JsonWriter, value_: PlayList?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("userName")
        stringAdapter.toJson(writer, value_.userName)
        writer.name("password")
        stringAdapter.toJson(writer, value_.password)
        writer.name("nick")
        stringAdapter.toJson(writer, value_.nick)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("status")
        nullableStringAdapter.toJson(writer, value_.status)
        writer.name("exp_date")
        nullableStringAdapter.toJson(writer, value_.exp_date)
        writer.name("active_cons")
        nullableStringAdapter.toJson(writer, value_.active_cons)
        writer.name("max_connections")
        nullableStringAdapter.toJson(writer, value_.max_connections)
        writer.endObject()
    }

    /**
     * 30 is the exact length of the built string.
     */
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(")
        append("PlayList")
        append(')')
    }
}
