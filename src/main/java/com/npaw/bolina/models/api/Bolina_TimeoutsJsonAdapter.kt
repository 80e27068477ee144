/*
 * Converts Bolina.Timeouts to and from a JSON object with read_timeout, udp_timeout and
 * sdk_read_timeout, all nullable. fromJson records each key seen in a bitmask and calls the plain
 * constructor only when all three are present. Otherwise it uses a reflective defaults
 * constructor, looked up once and cached in constructorRef. toJson writes all three keys in fixed
 * order, nulls included.
 */
package com.npaw.bolina.models.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class Bolina_TimeoutsJsonAdapter(moshi: Moshi) : JsonAdapter<Bolina.Timeouts>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("read_timeout", "udp_timeout", "sdk_read_timeout")

  /**
   * readTimeoutSeconds is read as Int, while the two millisecond fields share the Long adapter
   * below for udp_timeout and sdk_read_timeout.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "readTimeoutSeconds")

  private val nullableLongAdapter: JsonAdapter<Long?> =
      moshi.adapter<Long?>(Long::class.javaObjectType, emptySet(), "udpTimeoutMilliseconds")

  @Volatile
  private var constructorRef: Constructor<Bolina.Timeouts>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("Bolina.Timeouts").append(')') }

  override fun fromJson(reader: JsonReader): Bolina.Timeouts {
    var readTimeoutSeconds: Int? = null
    var udpTimeoutMilliseconds: Long? = null
    var sdkReadTimeoutMilliseconds: Long? = null
    // Bits 0, 1 and 2 stand for read_timeout, udp_timeout and sdk_read_timeout. Each key seen
    // clears its bit, JSON null included.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          readTimeoutSeconds = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          udpTimeoutMilliseconds = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          sdkReadTimeoutMilliseconds = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only all three keys give 0xfffffff8. Example: read_timeout and sdk_read_timeout alone clear
    // bits 0 and 2, leaving 0xfffffffa, so the reflective constructor gets bit 1 set and uses the
    // default for udpTimeoutMilliseconds.
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Bolina.Timeouts(
          readTimeoutSeconds = readTimeoutSeconds,
          udpTimeoutMilliseconds = udpTimeoutMilliseconds,
          sdkReadTimeoutMilliseconds = sdkReadTimeoutMilliseconds
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Bolina.Timeouts> = this.constructorRef ?:
          Bolina.Timeouts::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          Long::class.javaObjectType, Long::class.javaObjectType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Argument order must match the getDeclaredConstructor signature: three boxed values, the
      // mask, then null for the marker.
      return localConstructor.newInstance(
          readTimeoutSeconds,
          udpTimeoutMilliseconds,
          sdkReadTimeoutMilliseconds,
          mask0,
          null
      )
    }
  }

  /**
   * A null value throws instead of being written as JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: Bolina.Timeouts?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("read_timeout")
    nullableIntAdapter.toJson(writer, value_.readTimeoutSeconds)
    writer.name("udp_timeout")
    nullableLongAdapter.toJson(writer, value_.udpTimeoutMilliseconds)
    writer.name("sdk_read_timeout")
    nullableLongAdapter.toJson(writer, value_.sdkReadTimeoutMilliseconds)
    writer.endObject()
  }
}
