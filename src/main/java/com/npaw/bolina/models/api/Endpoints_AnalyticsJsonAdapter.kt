/*
 * Reads and writes the Analytics section as a JSON object with two optional endpoint keys. Both
 * keys go through the same nullable Endpoint adapter, because both properties have the type
 * Endpoint?.
 */
package com.npaw.bolina.models.api

import com.npaw.bolina.models.api.Endpoints.Analytics
import com.npaw.bolina.models.api.Endpoints.Endpoint
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class Endpoints_AnalyticsJsonAdapter(moshi: Moshi) : JsonAdapter<Analytics>() {
  private val options: JsonReader.Options = JsonReader.Options.of("npaw", "cdvl")

  /**
   * This adapter is shared by both keys. The name passed here appears only in error messages.
   */
  private val nullableEndpointAdapter: JsonAdapter<Endpoint?> = moshi.adapter(Endpoint::class.java,
      emptySet(), "npaw")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("Endpoints.Analytics").append(')') }

  /**
   * Index 1 stands for the "cdvl" key and fills codavel. A key that is absent or null leaves its
   * property null, and unrecognised keys are skipped.
   */
  override fun fromJson(reader: JsonReader): Analytics {
    var npaw: Endpoint? = null
    var codavel: Endpoint? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> npaw = nullableEndpointAdapter.fromJson(reader)
        1 -> codavel = nullableEndpointAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Analytics(
        npaw = npaw,
        codavel = codavel
    )
  }

  /**
   * Writes both keys in a fixed order, even when a value is null. The capacity of 41 in toString
   * equals 21 + 19 + 1.
   */
  override fun toJson(writer: JsonWriter, value_: Analytics?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("npaw")
    nullableEndpointAdapter.toJson(writer, value_.npaw)
    writer.name("cdvl")
    nullableEndpointAdapter.toJson(writer, value_.codavel)
    writer.endObject()
  }
}
