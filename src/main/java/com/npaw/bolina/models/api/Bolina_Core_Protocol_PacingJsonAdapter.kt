/*
 * Converts a Pacing value to and from a JSON object of four optional integers. fromJson walks the
 * object, places each recognised key into its own local and skips the rest, then constructs Pacing
 * once the object closes. toJson writes the four keys back in the order of the options table. One
 * nullable Int adapter is shared by all the fields. For two of the fields, the JSON names differ
 * from the property names.
 */
package com.npaw.bolina.models.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class Bolina_Core_Protocol_PacingJsonAdapter(moshi: Moshi) :
    JsonAdapter<Bolina.Core.Protocol.Pacing>() {
  /**
   * "app_limit_max_packets" feeds maxPacketsDuringAppLimit and "coded_max_packets" feeds
   * maxCodedPackets, so a JSON key cannot be derived from the property name when editing.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("time", "max_packets",
      "app_limit_max_packets", "coded_max_packets")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "time")

  /**
   * The capacity of 49 equals the output length: 21 for the prefix, 27 for the class name and 1
   * for the closing parenthesis.
   */
  public override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("Bolina.Core.Protocol.Pacing").append(')')
    }

  public override fun fromJson(reader: JsonReader): Bolina.Core.Protocol.Pacing {
    var time: Int? = null
    var maxPackets: Int? = null
    var maxPacketsDuringAppLimit: Int? = null
    var maxCodedPackets: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        // Moshi reads an Int only when the number is exactly representable, so a value such as 1.5
        // or one beyond Int range throws instead of being rounded.
        0 -> time = this.nullableIntAdapter.fromJson(reader)
        1 -> maxPackets = this.nullableIntAdapter.fromJson(reader)
        2 -> maxPacketsDuringAppLimit = this.nullableIntAdapter.fromJson(reader)
        3 -> maxCodedPackets = this.nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any key not present stays null, so {"time":20} produces time 20 and null for all three
    // packet limits.
    return Bolina.Core.Protocol.Pacing(
        time = time,
        maxPackets = maxPackets,
        maxPacketsDuringAppLimit = maxPacketsDuringAppLimit,
        maxCodedPackets = maxCodedPackets
    )
  }

  public override fun toJson(writer: JsonWriter, value_: Bolina.Core.Protocol.Pacing?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("time")
    this.nullableIntAdapter.toJson(writer, value_.time)
    writer.name("max_packets")
    this.nullableIntAdapter.toJson(writer, value_.maxPackets)
    writer.name("app_limit_max_packets")
    this.nullableIntAdapter.toJson(writer, value_.maxPacketsDuringAppLimit)
    writer.name("coded_max_packets")
    this.nullableIntAdapter.toJson(writer, value_.maxCodedPackets)
    writer.endObject()
  }
}
