/*
 * Converts a DNS value to and from a JSON object with one optional string key, external_dns.
 * fromJson keeps that string if it is present, skips any other key, and builds DNS after the
 * object closes, while toJson writes the key back.
 */
package com.npaw.bolina.models.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class Bolina_DNSJsonAdapter(moshi: Moshi) : JsonAdapter<Bolina.DNS>() {
  private val options: JsonReader.Options = JsonReader.Options.of("external_dns")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "externalDNS")

  /**
   * The capacity of 32 equals the output length: 21 for the prefix, 10 for the class name and 1
   * for the closing parenthesis.
   */
  public override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("Bolina.DNS").append(')')
    }

  public override fun fromJson(reader: JsonReader): Bolina.DNS {
    var externalDNS: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> externalDNS = this.nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For an empty object {}, or one holding only unknown keys, externalDNS is null.
    return Bolina.DNS(
        externalDNS = externalDNS
    )
  }

  public override fun toJson(writer: JsonWriter, value_: Bolina.DNS?) {
    // The outer value cannot be null here, although the string inside it can, because the nullable
    // String adapter writes null fields.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("external_dns")
    this.nullableStringAdapter.toJson(writer, value_.externalDNS)
    writer.endObject()
  }
}
