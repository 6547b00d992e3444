/*
 * Converts EpgData to and from a JSON object with Moshi. fromJson reads each key through a shared
 * name table into local variables. It records in a bitmask which defaulted fields arrived, then
 * builds EpgData in one of two ways. If every defaulted field was present it uses the normal
 * constructor; otherwise it uses a reflected defaults constructor that is cached across calls.
 * toJson writes every property back under the same thirteen keys in a fixed order, and three
 * delegate adapters created once from the Moshi instance do the per-value work.
 */
package com.tv.qsmart.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EpgDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EpgData>() {
    /**
     * Key order here fixes the indexes selectName returns, so the branches in fromJson must stay
     * in the same order; for example "lang" is index 5 and "has_archive" is index 12.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "epg_id",
        "channel_id", "start", "end", "lang", "title", "description", "start_timestamp",
        "stop_timestamp", "stop", "now_playing", "has_archive")

    /**
     * Reads and writes the optional string fields, passing a JSON null through as a Kotlin null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "id")

    /**
     * Serves the required string fields; any null it returns is turned into an unexpectedNull
     * error by fromJson.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "epg_id")

    /**
     * Uses the boxed Int type so that a JSON null can be held for now_playing and has_archive.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "now_playing")

    @Volatile
    private var constructorRef: Constructor<EpgData>? = null

    /**
     * Required keys throw unexpectedNull when their value is null and missingProperty when they
     * are still absent after the object ends; nullable keys accept both cases, and unknown keys
     * are skipped.
     */
    override fun fromJson(reader: JsonReader): EpgData {
        var id: String? = null
        var epgId: String? = null
        var channelId: String? = null
        var start: String? = null
        var end: String? = null
        var lang: String? = null
        var title: String? = null
        var description: String? = null
        var startTimestamp: String? = null
        var stopTimestamp: String? = null
        var stop: String? = null
        var nowPlaying: Int? = null
        var hasArchive: Int? = null
        // Each present property that has a default value clears its bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = nullableStringAdapter.fromJson(reader)
                1 -> epgId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("epg_id",
                        "epg_id", reader)
                2 -> channelId = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("channel_id", "channel_id", reader)
                3 -> start = nullableStringAdapter.fromJson(reader)
                4 -> end = nullableStringAdapter.fromJson(reader)
                5 -> lang = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lang",
                        "lang", reader)
                6 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                        "title", reader)
                7 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
                        "description", reader)
                8 -> startTimestamp = nullableStringAdapter.fromJson(reader)
                9 -> stopTimestamp = nullableStringAdapter.fromJson(reader)
                10 -> stop = nullableStringAdapter.fromJson(reader)
                // A JSON null still clears the bit, so an explicit null is passed to EpgData
                // instead of the default value.
                11 -> {
                    nowPlaying = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    hasArchive = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 with 0x800 and 0x1000 cleared is -6145, meaning now_playing and has_archive were both
        // present, so the plain constructor can take every value directly.
        if (mask0 == -6145) {
            return EpgData(
                id = id,
                epg_id = epgId ?: throw Util.missingProperty("epg_id", "epg_id", reader),
                channel_id = channelId ?: throw Util.missingProperty("channel_id", "channel_id", reader),
                start = start,
                end = end,
                lang = lang ?: throw Util.missingProperty("lang", "lang", reader),
                title = title ?: throw Util.missingProperty("title", "title", reader),
                description = description ?: throw Util.missingProperty("description", "description", reader),
                start_timestamp = startTimestamp,
                stop_timestamp = stopTimestamp,
                stop = stop,
                now_playing = nowPlaying,
                has_archive = hasArchive
            )
        }
        // Some defaulted properties are missing: use the synthetic defaults constructor.
        val localConstructor: Constructor<EpgData> = this.constructorRef
            ?: EpgData::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Set bits in mask0 tell the defaults constructor which arguments to replace with their
        // defaults; for example, with has_archive present but now_playing absent, mask0 is -4097
        // and bit 0x800 stays set. The trailing null fills the marker parameter.
        return localConstructor.newInstance(
            id,
            epgId ?: throw Util.missingProperty("epg_id", "epg_id", reader),
            channelId ?: throw Util.missingProperty("channel_id", "channel_id", reader),
            start,
            end,
            lang ?: throw Util.missingProperty("lang", "lang", reader),
            title ?: throw Util.missingProperty("title", "title", reader),
            description ?: throw Util.missingProperty("description", "description", reader),
            startTimestamp,
            stopTimestamp,
            stop,
            nowPlaying,
            hasArchive,
            mask0,
            null
        )
    }

    /**
     * Writes all thirteen keys in the same order as the options table; a null EpgData is rejected,
     * so callers who want null output must wrap the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: EpgData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("epg_id")
        stringAdapter.toJson(writer, value_.epg_id)
        writer.name("channel_id")
        stringAdapter.toJson(writer, value_.channel_id)
        writer.name("start")
        nullableStringAdapter.toJson(writer, value_.start)
        writer.name("end")
        nullableStringAdapter.toJson(writer, value_.end)
        writer.name("lang")
        stringAdapter.toJson(writer, value_.lang)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("start_timestamp")
        nullableStringAdapter.toJson(writer, value_.start_timestamp)
        writer.name("stop_timestamp")
        nullableStringAdapter.toJson(writer, value_.stop_timestamp)
        writer.name("stop")
        nullableStringAdapter.toJson(writer, value_.stop)
        writer.name("now_playing")
        nullableIntAdapter.toJson(writer, value_.now_playing)
        writer.name("has_archive")
        nullableIntAdapter.toJson(writer, value_.has_archive)
        writer.endObject()
    }

    /**
     * Capacity 29 is the exact length of "GeneratedJsonAdapter(EpgData)": 21 + 7 + 1 characters.
     */
    override fun toString(): String {
        return buildString(29) {
            append("GeneratedJsonAdapter(").append("EpgData").append(')')
        }
    }
}
