/*
 * Maps AppLimit to and from a JSON object with six keys: three doubles, two integers and a nested
 * decrease object. The nested object goes through the adapter Moshi returns for AppLimit.Decrease.
 * That type is distinct from Protocol.Decrease even though both use the JSON key "decrease".
 */
package com.npaw.bolina.models.api

import com.npaw.bolina.models.api.Bolina.Core.Protocol.AppLimit
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import kotlin.collections.emptySet

class Bolina_Core_Protocol_AppLimitJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AppLimit>() {
  /**
   * Positions 0 to 5 here are the branch numbers in fromJson, so this list and that when must stay
   * in step.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("detection_factor",
      "extra_used_tokens", "min_tokens", "latency_threshold", "plr_threshold", "decrease")

  /**
   * Shared by detectionFactor, latencyThreshold and plrThreshold. Integer JSON numbers are
   * accepted and widened, so 3 reads as 3.0.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> =
      moshi.adapter(Double::class.javaObjectType, emptySet(), "detectionFactor")

  /**
   * Shared by extraUsedTokens and minTokens. A JSON null yields null rather than an error.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "extraUsedTokens")

  private val nullableDecreaseAdapter: JsonAdapter<AppLimit.Decrease?> =
      moshi.adapter(AppLimit.Decrease::class.java, emptySet(), "decrease")

  /**
   * The capacity 51 is 21 characters for "GeneratedJsonAdapter(", 29 for the type name and 1 for
   * the closing parenthesis.
   */
  public override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("Bolina.Core.Protocol.AppLimit").append(')') }

  /**
   * min_tokens here fills AppLimit.minTokens only. Protocol's own min_tokens is read by the outer
   * adapter at a different nesting level, so the two never collide. Missing keys leave their
   * property null, and a repeated key keeps its last value.
   */
  public override fun fromJson(reader: JsonReader): AppLimit {
    var detectionFactor: Double? = null
    var extraUsedTokens: Int? = null
    var minTokens: Int? = null
    var latencyThreshold: Double? = null
    var plrThreshold: Double? = null
    var decrease: AppLimit.Decrease? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> detectionFactor = nullableDoubleAdapter.fromJson(reader)
        1 -> extraUsedTokens = nullableIntAdapter.fromJson(reader)
        2 -> minTokens = nullableIntAdapter.fromJson(reader)
        3 -> latencyThreshold = nullableDoubleAdapter.fromJson(reader)
        4 -> plrThreshold = nullableDoubleAdapter.fromJson(reader)
        5 -> decrease = nullableDecreaseAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AppLimit(
        detectionFactor = detectionFactor,
        extraUsedTokens = extraUsedTokens,
        minTokens = minTokens,
        latencyThreshold = latencyThreshold,
        plrThreshold = plrThreshold,
        decrease = decrease,
    )
  }

  /**
   * Writes all six keys in options order, so fromJson reads the output back onto the same
   * properties. Null properties are dropped unless the writer serializes nulls.
   */
  public override fun toJson(writer: JsonWriter, value_: AppLimit?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("detection_factor")
    nullableDoubleAdapter.toJson(writer, value_.detectionFactor)
    writer.name("extra_used_tokens")
    nullableIntAdapter.toJson(writer, value_.extraUsedTokens)
    writer.name("min_tokens")
    nullableIntAdapter.toJson(writer, value_.minTokens)
    writer.name("latency_threshold")
    nullableDoubleAdapter.toJson(writer, value_.latencyThreshold)
    writer.name("plr_threshold")
    nullableDoubleAdapter.toJson(writer, value_.plrThreshold)
    writer.name("decrease")
    nullableDecreaseAdapter.toJson(writer, value_.decrease)
    writer.endObject()
  }
}
