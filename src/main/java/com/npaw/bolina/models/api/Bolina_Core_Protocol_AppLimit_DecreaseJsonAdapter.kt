/*
 * Converts an AppLimit Decrease value to and from a JSON object with two optional numeric keys,
 * using Moshi. fromJson reads the object once, matches each key against the options table and
 * keeps the number in a local, then builds the value after the object closes. toJson writes the
 * same two keys in a fixed order. Both directions share one nullable Double adapter.
 */
package com.npaw.bolina.models.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class Bolina_Core_Protocol_AppLimit_DecreaseJsonAdapter(moshi: Moshi) :
    JsonAdapter<Bolina.Core.Protocol.AppLimit.Decrease>() {
  /**
   * Each name's position in this list is the index that selectName returns, so if this list is
   * reordered, the when branches in fromJson must be changed to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("latency_threshold",
      "plr_threshold")

  private val nullableDoubleAdapter: JsonAdapter<Double?> =
      moshi.adapter(Double::class.javaObjectType, emptySet(), "latencyThreshold")

  /**
   * The capacity of 60 is the exact output length: 21 characters of prefix, 38 of class name and 1
   * for the closing parenthesis.
   */
  public override fun toString(): String = buildString(60) {
      append("GeneratedJsonAdapter(").append("Bolina.Core.Protocol.AppLimit.Decrease").append(')')
    }

  public override fun fromJson(reader: JsonReader): Bolina.Core.Protocol.AppLimit.Decrease {
    var latencyThreshold: Double? = null
    var plrThreshold: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> latencyThreshold = this.nullableDoubleAdapter.fromJson(reader)
        1 -> plrThreshold = this.nullableDoubleAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that is absent or holds JSON null leaves its property null, and if a key appears
    // twice, the later value overwrites the earlier one.
    return Bolina.Core.Protocol.AppLimit.Decrease(
        latencyThreshold = latencyThreshold,
        plrThreshold = plrThreshold
    )
  }

  public override fun toJson(writer: JsonWriter, value_: Bolina.Core.Protocol.AppLimit.Decrease?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("latency_threshold")
    this.nullableDoubleAdapter.toJson(writer, value_.latencyThreshold)
    writer.name("plr_threshold")
    this.nullableDoubleAdapter.toJson(writer, value_.plrThreshold)
    writer.endObject()
  }
}
