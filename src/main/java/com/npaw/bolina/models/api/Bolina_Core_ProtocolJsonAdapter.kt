/*
 * Converts Bolina.Core.Protocol to and from a JSON object whose snake_case keys map onto the
 * Kotlin properties, for example "fec" onto fecPercentage and "default_rto" onto
 * defaultRTOMilliseconds. Integer and list fields go through Moshi's built-in adapters. The nested
 * threshold, ARQ, Pacing, Decrease and AppLimit objects are passed to the adapters Moshi resolves
 * for those types in the constructor. fromJson and toJson use the same key strings, so fromJson
 * maps each key that toJson writes back onto the same property.
 */
package com.npaw.bolina.models.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kotlin.collections.emptySet

class Bolina_Core_ProtocolJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Bolina.Core.Protocol>() {
  /**
   * Key order matters: selectName returns the position of the matched key, and the when branches 0
   * to 14 in fromJson depend on it. A new key must be appended and given its own branch, because
   * inserting one in the middle shifts every later field.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("default_rto", "initial_tokens",
      "min_tokens", "max_tokens", "slow_start_inc", "new_slow_start_inc", "congestion_avoidance_inc",
      "stage_decision_latency", "stage_decision_plr", "plr_blocks", "arq", "fec", "pacing", "decrease",
      "app_limit")

  /**
   * One boxed-Int adapter serves all nine integer fields. The boxed Integer type lets a JSON null
   * come back as null instead of failing.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "defaultRTOMilliseconds")

  private val nullableStageDecisionLatencyThresholdsAdapter:
      JsonAdapter<Bolina.Core.Protocol.StageDecisionLatencyThresholds?> =
      moshi.adapter(Bolina.Core.Protocol.StageDecisionLatencyThresholds::class.java, emptySet(),
      "stageDecisionLatencyThresholds")

  /**
   * List<Double> is built as a parameterized type so Moshi picks its collection adapter with a
   * Double element adapter. JSON integers in the array still read as doubles, so [1, 0.5] gives
   * [1.0, 0.5].
   */
  private val nullableListOfDoubleAdapter: JsonAdapter<List<Double>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Double::class.javaObjectType),
      emptySet(), "stageDecisionPLRThresholds")

  private val nullableARQAdapter: JsonAdapter<Bolina.Core.Protocol.ARQ?> =
      moshi.adapter(Bolina.Core.Protocol.ARQ::class.java, emptySet(), "arq")

  private val nullablePacingAdapter: JsonAdapter<Bolina.Core.Protocol.Pacing?> =
      moshi.adapter(Bolina.Core.Protocol.Pacing::class.java, emptySet(), "pacing")

  private val nullableDecreaseAdapter: JsonAdapter<Bolina.Core.Protocol.Decrease?> =
      moshi.adapter(Bolina.Core.Protocol.Decrease::class.java, emptySet(), "decrease")

  private val nullableAppLimitAdapter: JsonAdapter<Bolina.Core.Protocol.AppLimit?> =
      moshi.adapter(Bolina.Core.Protocol.AppLimit::class.java, emptySet(), "appLimit")

  /**
   * The capacity 42 is the exact length of the result: 21 characters for "GeneratedJsonAdapter(",
   * 20 for the type name and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("Bolina.Core.Protocol").append(')') }

  /**
   * Every property starts as null and is set only when its key appears, so missing keys leave null
   * in the result. A duplicated key keeps the last value read. A value of the wrong JSON type
   * makes the delegate adapter throw, which aborts the whole parse.
   */
  public override fun fromJson(reader: JsonReader): Bolina.Core.Protocol {
    var defaultRTOMilliseconds: Int? = null
    var initialTokens: Int? = null
    var minimumTokens: Int? = null
    var maximumTokens: Int? = null
    var slowStartTokenIncrement: Int? = null
    var newSlowStartTokenIncrement: Int? = null
    var congestionAvoidanceTokenIncrement: Int? = null
    var stageDecisionLatencyThresholds:
        Bolina.Core.Protocol.StageDecisionLatencyThresholds? = null
    var stageDecisionPLRThresholds: List<Double>? = null
    var plrBlocks: Int? = null
    var arq: Bolina.Core.Protocol.ARQ? = null
    var fecPercentage: Int? = null
    var pacing: Bolina.Core.Protocol.Pacing? = null
    var decrease: Bolina.Core.Protocol.Decrease? = null
    var appLimit: Bolina.Core.Protocol.AppLimit? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> defaultRTOMilliseconds = nullableIntAdapter.fromJson(reader)
        1 -> initialTokens = nullableIntAdapter.fromJson(reader)
        2 -> minimumTokens = nullableIntAdapter.fromJson(reader)
        3 -> maximumTokens = nullableIntAdapter.fromJson(reader)
        4 -> slowStartTokenIncrement = nullableIntAdapter.fromJson(reader)
        5 -> newSlowStartTokenIncrement = nullableIntAdapter.fromJson(reader)
        6 -> congestionAvoidanceTokenIncrement = nullableIntAdapter.fromJson(reader)
        7 -> stageDecisionLatencyThresholds =
            nullableStageDecisionLatencyThresholdsAdapter.fromJson(reader)
        8 -> stageDecisionPLRThresholds = nullableListOfDoubleAdapter.fromJson(reader)
        9 -> plrBlocks = nullableIntAdapter.fromJson(reader)
        10 -> arq = nullableARQAdapter.fromJson(reader)
        11 -> fecPercentage = nullableIntAdapter.fromJson(reader)
        12 -> pacing = nullablePacingAdapter.fromJson(reader)
        13 -> decrease = nullableDecreaseAdapter.fromJson(reader)
        14 -> appLimit = nullableAppLimitAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // selectName leaves an unmatched name unconsumed, so the name is skipped first and then
          // its value, which may be a whole nested object or array. This lets extra keys pass
          // without error.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Bolina.Core.Protocol(
        defaultRTOMilliseconds = defaultRTOMilliseconds,
        initialTokens = initialTokens,
        minimumTokens = minimumTokens,
        maximumTokens = maximumTokens,
        slowStartTokenIncrement = slowStartTokenIncrement,
        newSlowStartTokenIncrement = newSlowStartTokenIncrement,
        congestionAvoidanceTokenIncrement = congestionAvoidanceTokenIncrement,
        stageDecisionLatencyThresholds = stageDecisionLatencyThresholds,
        stageDecisionPLRThresholds = stageDecisionPLRThresholds,
        plrBlocks = plrBlocks,
        arq = arq,
        fecPercentage = fecPercentage,
        pacing = pacing,
        decrease = decrease,
        appLimit = appLimit,
    )
  }

  /**
   * Writes every key in a fixed order, and a null property still reaches the writer. With Moshi's
   * default settings (serializeNulls off), the writer drops that key, so the output holds only the
   * fields that are set. A null Protocol itself is rejected here rather than written as null.
   */
  public override fun toJson(writer: JsonWriter, value_: Bolina.Core.Protocol?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("default_rto")
    nullableIntAdapter.toJson(writer, value_.defaultRTOMilliseconds)
    writer.name("initial_tokens")
    nullableIntAdapter.toJson(writer, value_.initialTokens)
    writer.name("min_tokens")
    nullableIntAdapter.toJson(writer, value_.minimumTokens)
    writer.name("max_tokens")
    nullableIntAdapter.toJson(writer, value_.maximumTokens)
    writer.name("slow_start_inc")
    nullableIntAdapter.toJson(writer, value_.slowStartTokenIncrement)
    writer.name("new_slow_start_inc")
    nullableIntAdapter.toJson(writer, value_.newSlowStartTokenIncrement)
    writer.name("congestion_avoidance_inc")
    nullableIntAdapter.toJson(writer, value_.congestionAvoidanceTokenIncrement)
    writer.name("stage_decision_latency")
    nullableStageDecisionLatencyThresholdsAdapter.toJson(writer,
        value_.stageDecisionLatencyThresholds)
    writer.name("stage_decision_plr")
    nullableListOfDoubleAdapter.toJson(writer, value_.stageDecisionPLRThresholds)
    writer.name("plr_blocks")
    nullableIntAdapter.toJson(writer, value_.plrBlocks)
    writer.name("arq")
    nullableARQAdapter.toJson(writer, value_.arq)
    writer.name("fec")
    nullableIntAdapter.toJson(writer, value_.fecPercentage)
    writer.name("pacing")
    nullablePacingAdapter.toJson(writer, value_.pacing)
    writer.name("decrease")
    nullableDecreaseAdapter.toJson(writer, value_.decrease)
    writer.name("app_limit")
    nullableAppLimitAdapter.toJson(writer, value_.appLimit)
    writer.endObject()
  }
}
