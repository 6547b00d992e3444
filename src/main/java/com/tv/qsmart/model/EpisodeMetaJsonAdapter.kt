/*
 * Converts EpisodeMeta to and from a JSON object with the keys "id" and "episodeList" through
 * Moshi, and both keys are required in each direction. Reading walks the object once, matches each
 * key against the options table by index, and hands the value to the string or list adapter.
 * Writing emits both keys in a fixed order through the same adapters.
 */
package com.tv.qsmart.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class EpisodeMetaJsonAdapter(moshi: Moshi) : JsonAdapter<EpisodeMeta>() {

    /**
     * The index order here is what selectName returns, so it must match the when branches in
     * fromJson, where 0 is id and 1 is episodeList.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "episodeList"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "id"
    )

    private val listOfNullableEpisodeAdapter: JsonAdapter<List<Episode>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Episode::class.java),
        emptySet(),
        "episodeList"
    )

    override fun fromJson(reader: JsonReader): EpisodeMeta {
        var id: String? = null
        var episodeList: List<Episode>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, so the last occurrence wins, and an
            // unknown key gives -1 and is skipped together with its value.
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> episodeList = listOfNullableEpisodeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("episodeList", "episodeList", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing key is reported only after the whole object has been read, while an explicit
        // JSON null fails earlier, inside the loop.
        return if (id == null) {
            throw Util.missingProperty("id", "id", reader)
        } else if (episodeList == null) {
            throw Util.missingProperty("episodeList", "episodeList", reader)
        } else {
            EpisodeMeta(id, episodeList)
        }
    }

    override fun toJson(writer: JsonWriter, meta: EpisodeMeta?) {
        if (meta == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, meta.id)
        writer.name("episodeList")
        listOfNullableEpisodeAdapter.toJson(writer, meta.episodeList)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(EpisodeMeta)"
    }
}
