/*
 * Converts an Endpoints.Api to and from a JSON object with the keys cdvl_core, cdvl_cache and
 * cdvl_rs. Each key holds an Endpoints.Endpoint, and all three are read and written through one
 * shared adapter obtained from Moshi. fromJson fills three locals while scanning keys in any
 * order, and it builds the Api only after endObject. toJson writes the same three keys in a fixed
 * order.
 */
package com.npaw.bolina.models.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class Endpoints_ApiJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Endpoints.Api>() {
  private val options: JsonReader.Options = JsonReader.Options.of("cdvl_core", "cdvl_cache",
      "cdvl_rs")

  private val nullableEndpointAdapter: JsonAdapter<Endpoints.Endpoint?> =
      moshi.adapter(Endpoints.Endpoint::class.java, emptySet(), "core")

  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("Endpoints.Api").append(')') }

  public override fun fromJson(reader: JsonReader): Endpoints.Api {
    var core: Endpoints.Endpoint? = null
    var cache: Endpoints.Endpoint? = null
    var recommendationSystem: Endpoints.Endpoint? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, so 0, 1 and 2 map to core, cache and
      // recommendationSystem. A repeated key overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> core = nullableEndpointAdapter.fromJson(reader)
        1 -> cache = nullableEndpointAdapter.fromJson(reader)
        2 -> recommendationSystem = nullableEndpointAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Keys absent from the input leave their property null, so an empty object yields an Api with
    // all three endpoints null.
    return Endpoints.Api(
        core = core,
        cache = cache,
        recommendationSystem = recommendationSystem,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: Endpoints.Api?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cdvl_core")
    nullableEndpointAdapter.toJson(writer, value_.core)
    writer.name("cdvl_cache")
    nullableEndpointAdapter.toJson(writer, value_.cache)
    writer.name("cdvl_rs")
    nullableEndpointAdapter.toJson(writer, value_.recommendationSystem)
    writer.endObject()
  }
}
