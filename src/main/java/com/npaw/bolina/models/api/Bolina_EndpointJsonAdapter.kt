/*
 * Converts Bolina.Endpoint to and from a JSON object with the keys domain and endpoints,
 * delegating the values to Moshi adapters for a nullable string and a list of strings. fromJson
 * reads the keys in any order and marks in a bitmask which defaultable parameters arrived. It then
 * calls the plain constructor or a cached reflective constructor that fills in defaults. toJson
 * always writes both keys.
 */
package com.npaw.bolina.models.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class Bolina_EndpointJsonAdapter(moshi: Moshi) : JsonAdapter<Bolina.Endpoint>() {
  private val options: JsonReader.Options = JsonReader.Options.of("domain", "endpoints")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "domain")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "endpoints")

  @Volatile
  private var constructorRef: Constructor<Bolina.Endpoint>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("Bolina.Endpoint").append(')') }

  override fun fromJson(reader: JsonReader): Bolina.Endpoint {
    var domain: String? = null
    var endpoints: List<String>? = null
    // Starts with every bit set. A set bit tells the defaults constructor to use the declared
    // default for that parameter, and only bit 1 (endpoints) is ever cleared here.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          domain = nullableStringAdapter.fromJson(reader)
        }
        1 -> {
          // An explicit JSON null for endpoints fails here naming the key, while an absent key
          // falls back to the default.
          endpoints = listOfStringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("endpoints", "endpoints", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"domain":"a","endpoints":[]} clears bit 1, giving 0xfffffffd and the direct call.
    // {"domain":"a"} leaves -1 and takes the reflective path with endpoints passed as null.
    if (mask0 == 0xfffffffd.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Bolina.Endpoint(
          domain = domain,
          endpoints = endpoints!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Bolina.Endpoint> = this.constructorRef ?:
          Bolina.Endpoint::class.java.getDeclaredConstructor(String::class.java, List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // The looked-up constructor is kept in the @Volatile constructorRef after first use, and
      // concurrent first calls may each look it up. The trailing null fills the marker parameter.
      return localConstructor.newInstance(
          domain,
          endpoints,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: Bolina.Endpoint?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("domain")
    nullableStringAdapter.toJson(writer, value_.domain)
    writer.name("endpoints")
    listOfStringAdapter.toJson(writer, value_.endpoints)
    writer.endObject()
  }
}
