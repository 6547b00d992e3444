/*
 * Converts between JSON objects and PortalAccountInfo, mapping nine snake_case keys such as
 * expire_date and f_name onto its properties through one shared nullable string adapter. fromJson
 * records in a bit mask which keys it saw. When all nine keys appear, it calls the primary
 * constructor. Otherwise it finds the defaults constructor by reflection once, caches it in
 * constructorRef and passes it the mask. toJson writes the same nine keys in the same order.
 */
package com.tv.qsmart.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * GeneratedJsonAdapter for [PortalAccountInfo].
 *
 * All fields nullable so missing keys do not throw.
 */
class PortalAccountInfoJsonAdapter(moshi: Moshi) : JsonAdapter<PortalAccountInfo>() {

    @Volatile
    private var constructorRef: Constructor<PortalAccountInfo>? = null

    /**
     * selectName returns the position in this list, so index i must match branch i in fromJson and
     * the bit 1 shl i that the branch clears.
     */
    private val options = JsonReader.Options.of(
        "mac",         // 0
        "expire_date", // 1
        "balance",     // 2
        "phone",       // 3
        "email",       // 4
        "f_name",      // 5
        "l_name",      // 6
        "ls",          // 7
        "video_out",   // 8
    )

    /**
     * A single adapter serves all nine properties, because every one is a nullable String.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "mac")

    override fun fromJson(reader: JsonReader): PortalAccountInfo {
        // A bit still set means that property was absent from the JSON
        var mask = -1
        // These stay null for absent keys, but the mask, not the null, tells an absent key from an
        // explicit JSON null.
        var mac: String? = null
        var expireDate: String? = null
        var balance: String? = null
        var phone: String? = null
        var email: String? = null
        var fName: String? = null
        var lName: String? = null
        var ls: String? = null
        var videoOut: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key with a JSON null value still clears its bit, so it counts as present and
                // the null is passed on as is. A repeated key overwrites the earlier value.
                0 -> { mac         = nullableStringAdapter.fromJson(reader); mask = mask and 0x1.inv() }
                1 -> { expireDate  = nullableStringAdapter.fromJson(reader); mask = mask and 0x2.inv() }
                2 -> { balance     = nullableStringAdapter.fromJson(reader); mask = mask and 0x4.inv() }
                3 -> { phone       = nullableStringAdapter.fromJson(reader); mask = mask and 0x8.inv() }
                4 -> { email       = nullableStringAdapter.fromJson(reader); mask = mask and 0x10.inv() }
                5 -> { fName       = nullableStringAdapter.fromJson(reader); mask = mask and 0x20.inv() }
                6 -> { lName       = nullableStringAdapter.fromJson(reader); mask = mask and 0x40.inv() }
                7 -> { ls          = nullableStringAdapter.fromJson(reader); mask = mask and 0x80.inv() }
                8 -> { videoOut    = nullableStringAdapter.fromJson(reader); mask = mask and 0x100.inv() }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        // Every property was present: use the primary constructor
        if (mask == -512) {
            // -512 is -1 with its low nine bits cleared (0xFFFFFE00), which is reached only when
            // every key from 0 to 8 was seen.
            return PortalAccountInfo(
                mac        = mac,
                expireDate = expireDate,
                balance    = balance,
                phone      = phone,
                email      = email,
                firstName  = fName,
                lastName   = lName,
                ls         = ls,
                videoOut   = videoOut,
            )
        }

        // Otherwise let the defaults constructor fill in the missing properties
        val localConstructor = constructorRef ?: PortalAccountInfo::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }
        // Each set bit tells the defaults constructor to use that parameter's default. For
        // example, JSON with only mac and balance leaves mask = -1 and ~0x5 = -6. The final null
        // fills the marker parameter.
        return localConstructor.newInstance(
            mac, expireDate, balance, phone, email, fName, lName, ls, videoOut, mask, null,
        )
    }

    /**
     * A null value throws here instead of writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value: PortalAccountInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Null properties go through writer.nullValue(), so whether they appear as null or are
        // dropped depends on the writer's serializeNulls setting.
        writer.name("mac");         nullableStringAdapter.toJson(writer, value.mac)
        writer.name("expire_date"); nullableStringAdapter.toJson(writer, value.expireDate)
        writer.name("balance");     nullableStringAdapter.toJson(writer, value.balance)
        writer.name("phone");       nullableStringAdapter.toJson(writer, value.phone)
        writer.name("email");       nullableStringAdapter.toJson(writer, value.email)
        writer.name("f_name");      nullableStringAdapter.toJson(writer, value.firstName)
        writer.name("l_name");      nullableStringAdapter.toJson(writer, value.lastName)
        writer.name("ls");          nullableStringAdapter.toJson(writer, value.ls)
        writer.name("video_out");   nullableStringAdapter.toJson(writer, value.videoOut)
        writer.endObject()
    }

    /**
     * The capacity 39 equals the length of the fixed label.
     */
    override fun toString(): String =
        buildString(39) { append("GeneratedJsonAdapter(PortalAccountInfo)") }
}
