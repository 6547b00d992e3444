/*
 * Converts Userinfo to and from a JSON object through Moshi's streaming reader and writer.
 * fromJson matches each key against options by index and keeps each value in a local nullable
 * variable. It builds the Userinfo only after the object ends, so keys may arrive in any order,
 * and a repeated key keeps its last value. The three delegate adapters are taken from the Moshi
 * instance once, at construction, and are shared by every call.
 */
package com.tv.qsmart.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for [Userinfo].
 */
public class UserinfoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Userinfo>() {
  /**
   * The order of these names sets the indices that selectName returns and that the when in
   * fromJson matches, so reordering them without changing those branches would assign values to
   * the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("username", "password",
      "active_cons", "exp_date", "max_connections", "status", "allowed_output_formats")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "username")

  /**
   * Used for exp_date and status, whose JSON null values are kept as null instead of raising an
   * error.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "exp_date")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "allowed_output_formats")

  public override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Userinfo").append(')') }

  public override fun fromJson(reader: JsonReader): Userinfo {
    var username: String? = null
    var password: String? = null
    var active_cons: String? = null
    var exp_date: String? = null
    var max_connections: String? = null
    var status: String? = null
    var allowed_output_formats: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for a required key throws at once, naming the field and the reader's current
        // path.
        0 -> username = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("username",
            "username", reader)
        1 -> password = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password",
            "password", reader)
        2 -> active_cons = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("active_cons",
            "active_cons", reader)
        3 -> exp_date = nullableStringAdapter.fromJson(reader)
        4 -> max_connections = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("max_connections", "max_connections", reader)
        5 -> status = nullableStringAdapter.fromJson(reader)
        6 -> allowed_output_formats = listOfStringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("allowed_output_formats", "allowed_output_formats", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A required key that never appeared is still null here, so it throws a missing-property
    // error; exp_date and status simply stay null when they are absent.
    return Userinfo(
        username = username ?: throw Util.missingProperty("username", "username", reader),
        password = password ?: throw Util.missingProperty("password", "password", reader),
        active_cons = active_cons ?: throw Util.missingProperty("active_cons", "active_cons",
            reader),
        exp_date = exp_date,
        max_connections = max_connections ?: throw Util.missingProperty("max_connections",
            "max_connections", reader),
        status = status,
        allowed_output_formats = allowed_output_formats ?:
            throw Util.missingProperty("allowed_output_formats", "allowed_output_formats", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: Userinfo?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All seven keys are written in declaration order, so the key order of the output is fixed
    // whatever order the input had, including both nullable fields.
    writer.beginObject()
    writer.name("username")
    stringAdapter.toJson(writer, value.username)
    writer.name("password")
    stringAdapter.toJson(writer, value.password)
    writer.name("active_cons")
    stringAdapter.toJson(writer, value.active_cons)
    writer.name("exp_date")
    nullableStringAdapter.toJson(writer, value.exp_date)
    writer.name("max_connections")
    stringAdapter.toJson(writer, value.max_connections)
    writer.name("status")
    nullableStringAdapter.toJson(writer, value.status)
    writer.name("allowed_output_formats")
    listOfStringAdapter.toJson(writer, value.allowed_output_formats)
    writer.endObject()
  }
}
