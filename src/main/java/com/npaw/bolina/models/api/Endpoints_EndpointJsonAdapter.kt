/*
 * Converts an Endpoints.Endpoint to and from a JSON object that holds a string url and an int
 * port, both required. fromJson reads keys in any order and skips unknown ones. It checks that
 * both keys are present only after the object is closed. toJson always writes url and then port.
 */
package com.npaw.bolina.models.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class Endpoints_EndpointJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Endpoints.Endpoint>() {
  private val options: JsonReader.Options = JsonReader.Options.of("url", "port")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "url")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "port")

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("Endpoints.Endpoint").append(')') }

  public override fun fromJson(reader: JsonReader): Endpoints.Endpoint {
    var url: String? = null
    var port: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for url or port fails at once with unexpectedNull rather than being
        // treated as absent.
        0 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
        1 -> port = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("port", "port", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key missing from the object fails here with missingProperty. For example, {"url":"x"}
    // reads fine but throws for port.
    return Endpoints.Endpoint(
        url = url ?: throw Util.missingProperty("url", "url", reader),
        port = port ?: throw Util.missingProperty("port", "port", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: Endpoints.Endpoint?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.name("port")
    intAdapter.toJson(writer, value_.port)
    writer.endObject()
  }
}
