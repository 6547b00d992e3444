/*
 * Converts EpgListing to and from a JSON object with Moshi, delegating the array to a
 * List<EpgData> adapter obtained from Moshi. fromJson keeps only the epg_listings key and skips
 * any other key. toJson writes that single key back.
 */
package com.tv.qsmart.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class EpgListingJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EpgListing>() {
    private val options: JsonReader.Options = JsonReader.Options.of("epg_listings")

    private val listOfEpgDataAdapter: JsonAdapter<List<EpgData>> = moshi.adapter(Types.newParameterizedType(List::class.java, EpgData::class.java),
            emptySet(), "epgListings")

    /**
     * A JSON null for epg_listings throws unexpectedNull, a missing key throws missingProperty,
     * and an empty array yields an empty list.
     */
    override fun fromJson(reader: JsonReader): EpgListing {
        var epgListings: List<EpgData>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> epgListings = listOfEpgDataAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("epgListings", "epg_listings", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return EpgListing(
            epgListings = epgListings ?: throw Util.missingProperty("epgListings", "epg_listings", reader)
        )
    }

    /**
     * Null input throws rather than writing JSON null, the same as in the EpgData adapter.
     */
    override fun toJson(writer: JsonWriter, value_: EpgListing?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("epg_listings")
        listOfEpgDataAdapter.toJson(writer, value_.epgListings)
        writer.endObject()
    }

    /**
     * 32 is the length of "GeneratedJsonAdapter(EpgListing)": 21 + 10 + 1 characters.
     */
    override fun toString(): String {
        return buildString(32) {
            append("GeneratedJsonAdapter(").append("EpgListing").append(')')
        }
    }
}
