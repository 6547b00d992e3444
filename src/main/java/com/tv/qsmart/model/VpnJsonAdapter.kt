/*
 * Converts Vpn to and from a JSON object through Moshi's streaming reader and writer. Every field
 * is nullable, so fromJson never throws for a missing or null key, and an absent key leaves its
 * local variable null. The nested subscription object goes to the VpnSubscription adapter taken
 * from the same Moshi instance, and unknown keys are skipped.
 */
package com.tv.qsmart.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * JsonAdapter for [Vpn].
 */
public class VpnJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Vpn>() {
  /**
   * The indices 0 to 4 that selectName returns follow this order and pick the branches in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("vpnEndpoint", "vpnPrivateIP",
      "vpnPrivateKey", "vpnPublicKey", "subscription")

  /**
   * A single adapter instance serves all four string fields.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "vpnEndpoint")

  private val nullableVpnSubscriptionAdapter: JsonAdapter<VpnSubscription?> =
      moshi.adapter(VpnSubscription::class.java, emptySet(), "subscription")

  public override fun toString(): String = buildString(25) {
      append("GeneratedJsonAdapter(").append("Vpn").append(')') }

  public override fun fromJson(reader: JsonReader): Vpn {
    var vpnEndpoint: String? = null
    var vpnPrivateIP: String? = null
    var vpnPrivateKey: String? = null
    var vpnPublicKey: String? = null
    var subscription: VpnSubscription? = null
    reader.beginObject()
    // When a key is repeated, the later value overwrites the earlier one.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> vpnEndpoint = nullableStringAdapter.fromJson(reader)
        1 -> vpnPrivateIP = nullableStringAdapter.fromJson(reader)
        2 -> vpnPrivateKey = nullableStringAdapter.fromJson(reader)
        3 -> vpnPublicKey = nullableStringAdapter.fromJson(reader)
        4 -> subscription = nullableVpnSubscriptionAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: the input {"vpnEndpoint":"x"} yields a Vpn with vpnEndpoint "x" and the other four
    // properties null.
    return Vpn(
        vpnEndpoint = vpnEndpoint,
        vpnPrivateIP = vpnPrivateIP,
        vpnPrivateKey = vpnPrivateKey,
        vpnPublicKey = vpnPublicKey,
        subscription = subscription
    )
  }

  public override fun toJson(writer: JsonWriter, value: Vpn?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are always written in this fixed order, whatever order they arrived in.
    writer.beginObject()
    writer.name("vpnEndpoint")
    nullableStringAdapter.toJson(writer, value.vpnEndpoint)
    writer.name("vpnPrivateIP")
    nullableStringAdapter.toJson(writer, value.vpnPrivateIP)
    writer.name("vpnPrivateKey")
    nullableStringAdapter.toJson(writer, value.vpnPrivateKey)
    writer.name("vpnPublicKey")
    nullableStringAdapter.toJson(writer, value.vpnPublicKey)
    writer.name("subscription")
    nullableVpnSubscriptionAdapter.toJson(writer, value.subscription)
    writer.endObject()
  }
}
