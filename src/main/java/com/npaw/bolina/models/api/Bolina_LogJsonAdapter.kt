/*
 * Converts Bolina.Log to and from a JSON object whose logger_level and monitor_level keys hold
 * Bolina.Log.Level values, both read and written through one nullable Moshi adapter. fromJson
 * clears one mask bit per key seen and uses the plain constructor only when both keys arrived.
 * Otherwise it uses a cached reflective constructor that applies the declared defaults.
 */
package com.npaw.bolina.models.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class Bolina_LogJsonAdapter(moshi: Moshi) : JsonAdapter<Bolina.Log>() {
  /**
   * Index 0 feeds level and index 1 monitorLevel, so the JSON key logger_level fills a property
   * with a different name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("logger_level", "monitor_level")

  private val nullableLevelAdapter: JsonAdapter<Bolina.Log.Level?> =
      moshi.adapter<Bolina.Log.Level?>(Bolina.Log.Level::class.java, emptySet(), "level")

  @Volatile
  private var constructorRef: Constructor<Bolina.Log>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("Bolina.Log").append(')') }

  override fun fromJson(reader: JsonReader): Bolina.Log {
    var level: Bolina.Log.Level? = null
    var monitorLevel: Bolina.Log.Level? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          level = nullableLevelAdapter.fromJson(reader)
          // The bit is cleared even when the value is JSON null, so an explicit null is passed as
          // null rather than replaced by the default.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          monitorLevel = nullableLevelAdapter.fromJson(reader)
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
    // Both keys present gives 0xfffffffc. With only logger_level the mask is 0xfffffffe, bit 1
    // stays set, and monitorLevel takes its default.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Bolina.Log(
          level = level,
          monitorLevel = monitorLevel
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Bolina.Log> = this.constructorRef ?:
          Bolina.Log::class.java.getDeclaredConstructor(Bolina.Log.Level::class.java,
          Bolina.Log.Level::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments must follow the getDeclaredConstructor signature: both levels, the mask, then
      // null for the marker.
      return localConstructor.newInstance(
          level,
          monitorLevel,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: Bolina.Log?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("logger_level")
    nullableLevelAdapter.toJson(writer, value_.level)
    writer.name("monitor_level")
    nullableLevelAdapter.toJson(writer, value_.monitorLevel)
    writer.endObject()
  }
}
