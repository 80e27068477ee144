/*
 * Maps the ARQ settings to and from a two-key JSON object. One shared Int adapter reads
 * lossy_block_percentage into lossyBlockPercentage and first_allowed_block into
 * firstAllowedBlockNumber.
 */
package com.npaw.bolina.models.api

import com.npaw.bolina.models.api.Bolina.Core.Protocol.ARQ
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import kotlin.collections.emptySet

class Bolina_Core_Protocol_ARQJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ARQ>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("lossy_block_percentage", "first_allowed_block")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "lossyBlockPercentage")

  /**
   * The capacity 46 is 21 characters for "GeneratedJsonAdapter(", 24 for the type name and 1 for
   * the closing parenthesis.
   */
  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("Bolina.Core.Protocol.ARQ").append(')') }

  /**
   * Either key may be absent or null, and the property then stays null, so an empty object {}
   * yields an ARQ with both fields null. A fractional number such as 2.5 fails in the Int adapter.
   */
  public override fun fromJson(reader: JsonReader): ARQ {
    var lossyBlockPercentage: Int? = null
    var firstAllowedBlockNumber: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> lossyBlockPercentage = nullableIntAdapter.fromJson(reader)
        1 -> firstAllowedBlockNumber = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ARQ(
        lossyBlockPercentage = lossyBlockPercentage,
        firstAllowedBlockNumber = firstAllowedBlockNumber,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ARQ?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order as options. Null properties are dropped by the writer
    // unless serializeNulls is enabled.
    writer.beginObject()
    writer.name("lossy_block_percentage")
    nullableIntAdapter.toJson(writer, value_.lossyBlockPercentage)
    writer.name("first_allowed_block")
    nullableIntAdapter.toJson(writer, value_.firstAllowedBlockNumber)
    writer.endObject()
  }
}
