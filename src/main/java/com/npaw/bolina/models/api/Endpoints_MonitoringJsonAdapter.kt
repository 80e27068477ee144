/*
 * Converts an Endpoints.Monitoring to and from a JSON object whose single cdvl key holds an
 * Endpoints.Endpoint stored in the codavel property. fromJson hands the nested object to the
 * Endpoint adapter from Moshi and skips any other key. toJson always writes the cdvl key.
 */
package com.npaw.bolina.models.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class Endpoints_MonitoringJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Endpoints.Monitoring>() {
  private val options: JsonReader.Options = JsonReader.Options.of("cdvl")

  private val nullableEndpointAdapter: JsonAdapter<Endpoints.Endpoint?> =
      moshi.adapter(Endpoints.Endpoint::class.java, emptySet(), "codavel")

  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("Endpoints.Monitoring").append(')') }

  public override fun fromJson(reader: JsonReader): Endpoints.Monitoring {
    var codavel: Endpoints.Endpoint? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If cdvl appears more than once the last value wins, and if it never appears codavel
        // stays null.
        0 -> codavel = nullableEndpointAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Endpoints.Monitoring(
        codavel = codavel,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: Endpoints.Monitoring?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cdvl")
    nullableEndpointAdapter.toJson(writer, value_.codavel)
    writer.endObject()
  }
}
