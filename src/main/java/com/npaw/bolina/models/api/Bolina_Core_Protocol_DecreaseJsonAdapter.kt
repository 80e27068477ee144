/*
 * Converts a Decrease value to and from a JSON object of four optional numbers: latency_threshold,
 * plr_threshold, alpha and beta. fromJson scans the object, fills one local per known key and
 * skips any other key, then builds the value once the object ends. toJson emits the four keys in
 * that same order. One nullable Double adapter serves every field, because the fields share a type
 * and have no qualifiers.
 */
package com.npaw.bolina.models.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class Bolina_Core_Protocol_DecreaseJsonAdapter(moshi: Moshi) :
    JsonAdapter<Bolina.Core.Protocol.Decrease>() {
  /**
   * selectName returns a name's index in this list, and that index selects the when branch in
   * fromJson, so the two must stay in the same order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("latency_threshold",
      "plr_threshold", "alpha", "beta")

  private val nullableDoubleAdapter: JsonAdapter<Double?> =
      moshi.adapter(Double::class.javaObjectType, emptySet(), "latencyThreshold")

  /**
   * The capacity of 51 is the exact output length: 21 for the prefix, 29 for the class name and 1
   * for the closing parenthesis.
   */
  public override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("Bolina.Core.Protocol.Decrease").append(')')
    }

  public override fun fromJson(reader: JsonReader): Bolina.Core.Protocol.Decrease {
    var latencyThreshold: Double? = null
    var plrThreshold: Double? = null
    var alpha: Double? = null
    var beta: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> latencyThreshold = this.nullableDoubleAdapter.fromJson(reader)
        1 -> plrThreshold = this.nullableDoubleAdapter.fromJson(reader)
        2 -> alpha = this.nullableDoubleAdapter.fromJson(reader)
        3 -> beta = this.nullableDoubleAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes a nested object or array as a whole, so an unknown field with
          // structured content does not throw the loop off its position.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys give null, so {"alpha":0.5} yields alpha 0.5 with the other three fields null.
    return Bolina.Core.Protocol.Decrease(
        latencyThreshold = latencyThreshold,
        plrThreshold = plrThreshold,
        alpha = alpha,
        beta = beta
    )
  }

  public override fun toJson(writer: JsonWriter, value_: Bolina.Core.Protocol.Decrease?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("latency_threshold")
    this.nullableDoubleAdapter.toJson(writer, value_.latencyThreshold)
    writer.name("plr_threshold")
    this.nullableDoubleAdapter.toJson(writer, value_.plrThreshold)
    writer.name("alpha")
    this.nullableDoubleAdapter.toJson(writer, value_.alpha)
    writer.name("beta")
    this.nullableDoubleAdapter.toJson(writer, value_.beta)
    writer.endObject()
  }
}
