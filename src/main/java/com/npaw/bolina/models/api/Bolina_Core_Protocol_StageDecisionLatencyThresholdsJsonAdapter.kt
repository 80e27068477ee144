/*
 * Converts StageDecisionLatencyThresholds to and from a JSON object whose four optional keys each
 * hold an array of numeric arrays. fromJson collects one nested list per key while scanning the
 * object, skips any key it does not recognise, and builds the value after the object ends. toJson
 * writes new_slow_start, congestion_avoidance, arq and arq_cut in that order. A single nested-list
 * adapter, resolved once in the constructor, handles all four keys.
 */
package com.npaw.bolina.models.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class Bolina_Core_Protocol_StageDecisionLatencyThresholdsJsonAdapter(moshi: Moshi) :
    JsonAdapter<Bolina.Core.Protocol.StageDecisionLatencyThresholds>() {
  private val options: JsonReader.Options = JsonReader.Options.of("new_slow_start",
      "congestion_avoidance", "arq", "arq_cut")

  /**
   * Types.newParameterizedType builds the full generic type List<List<Double>>, so Moshi can
   * compose a list adapter around a list adapter around Double, because List::class alone would
   * carry no element type.
   */
  private val nullableListOfListOfDoubleAdapter: JsonAdapter<List<List<Double>>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Types.newParameterizedType(
      List::class.java, Double::class.javaObjectType)), emptySet(), "newSlowStart")

  /**
   * The capacity of 73 is the exact output length: 21 for the prefix, 51 for the class name and 1
   * for the closing parenthesis.
   */
  public override fun toString(): String = buildString(73) {
      append("GeneratedJsonAdapter(").append("Bolina.Core.Protocol.StageDecisionLatencyThresholds").append(')')
    }

  public override fun fromJson(reader: JsonReader):
      Bolina.Core.Protocol.StageDecisionLatencyThresholds {
    var newSlowStart: List<List<Double>>? = null
    var congestionAvoidance: List<List<Double>>? = null
    var arq: List<List<Double>>? = null
    var arqCut: List<List<Double>>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        // For {"arq":[[10.0,0.5],[20.0]]}, arq becomes two inner lists of sizes 2 and 1, because
        // nothing here requires the inner lists to have equal lengths.
        0 -> newSlowStart = this.nullableListOfListOfDoubleAdapter.fromJson(reader)
        1 -> congestionAvoidance = this.nullableListOfListOfDoubleAdapter.fromJson(reader)
        2 -> arq = this.nullableListOfListOfDoubleAdapter.fromJson(reader)
        3 -> arqCut = this.nullableListOfListOfDoubleAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Stages that are missing from the input are passed as null, not as empty lists.
    return Bolina.Core.Protocol.StageDecisionLatencyThresholds(
        newSlowStart = newSlowStart,
        congestionAvoidance = congestionAvoidance,
        arq = arq,
        arqCut = arqCut
    )
  }

  public override fun toJson(writer: JsonWriter,
      value_: Bolina.Core.Protocol.StageDecisionLatencyThresholds?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("new_slow_start")
    this.nullableListOfListOfDoubleAdapter.toJson(writer, value_.newSlowStart)
    writer.name("congestion_avoidance")
    this.nullableListOfListOfDoubleAdapter.toJson(writer, value_.congestionAvoidance)
    writer.name("arq")
    this.nullableListOfListOfDoubleAdapter.toJson(writer, value_.arq)
    writer.name("arq_cut")
    this.nullableListOfListOfDoubleAdapter.toJson(writer, value_.arqCut)
    writer.endObject()
  }
}
