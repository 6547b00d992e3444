/*
 * Converts PlayerInfo to and from a JSON object with user_info and server_info keys. fromJson
 * reads known keys into locals and skips any other key along with its value. user_info is
 * required: a JSON null throws unexpectedNull, and a missing key throws missingProperty once the
 * object is closed. server_info may be null or absent. toJson writes both keys in that order.
 */
package com.tv.qsmart.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PlayerInfoJsonAdapter(moshi: Moshi) : JsonAdapter<PlayerInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "user_info",
        "server_info",
    )

    private val userinfoAdapter: JsonAdapter<Userinfo> = moshi.adapter(
        Userinfo::class.java,
        setOf(),
        "userInfo",
    )

    private val nullableServerInfoAdapter: JsonAdapter<ServerInfo?> =
        moshi.adapter(
            ServerInfo::class.java,
            setOf(),
            "serverInfo",
        )

    override fun fromJson(reader: JsonReader): PlayerInfo {
        var userInfo: Userinfo? = null
        var serverInfo: ServerInfo? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> userInfo = userinfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "userInfo",
                    "user_info",
                    reader,
                )

                // An absent key and an explicit null both leave serverInfo null.
                1 -> serverInfo = nullableServerInfoAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PlayerInfo(
            userInfo = userInfo ?: throw Util.missingProperty("userInfo", "user_info", reader),
            serverInfo = serverInfo,
        )
    }

    override fun toJson(writer: JsonWriter, value_: PlayerInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user_info")
        userinfoAdapter.toJson(writer, value_.userInfo)
        writer.name("server_info")
        nullableServerInfoAdapter.toJson(writer, value_.serverInfo)
        writer.endObject()
    }

    /**
     * 32 matches the length of the built string.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(")
        append("PlayerInfo")
        append(')')
    }
}
