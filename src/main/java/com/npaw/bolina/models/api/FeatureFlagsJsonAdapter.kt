/*
 * Converts FeatureFlags to and from a JSON object with four boolean keys, keeping the data class
 * defaults for keys the input leaves out. fromJson records in a bitmask which keys it saw. It then
 * calls the plain constructor, or, when some keys are missing, the Kotlin default-arguments
 * constructor found by reflection and cached. toJson always writes all four keys.
 */
package com.npaw.bolina.models.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class FeatureFlagsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<FeatureFlags>() {
  private val options: JsonReader.Options = JsonReader.Options.of("probing", "zero_rtt", "cache",
      "remote_configuration")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "probing")

  /**
   * Cached reflective constructor. It is volatile so other threads see it once set, and a race
   * only repeats the same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<FeatureFlags>? = null

  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("FeatureFlags").append(')') }

  public override fun fromJson(reader: JsonReader): FeatureFlags {
    // These placeholders are passed only for unseen keys, and the defaults constructor replaces
    // them with the declared defaults.
    var probing: Boolean? = false
    var zeroRTT: Boolean? = false
    var cache: Boolean? = false
    var remoteConfiguration: Boolean? = false
    // All bits start set, and each key read clears its own bit: probing bit 0, zeroRTT bit 1,
    // cache bit 2, remoteConfiguration bit 3. A set bit means use the default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          probing = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("probing",
              "probing", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          zeroRTT = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("zeroRTT",
              "zero_rtt", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          cache = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cache", "cache",
              reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          remoteConfiguration = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("remoteConfiguration", "remote_configuration", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equals 0xfffffff0 only when all four low bits are cleared, that is, when every key was
    // present.
    if (mask0 == 0xfffffff0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return FeatureFlags(
          probing = probing!!,
          zeroRTT = zeroRTT!!,
          cache = cache!!,
          remoteConfiguration = remoteConfiguration!!
      )
    }
    val localConstructor: Constructor<FeatureFlags> = this.constructorRef ?:
        FeatureFlags::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
        Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
        Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // For example, input {"cache": false} leaves mask0 at 0xfffffffb. Cache becomes false, probing
    // and remoteConfiguration default to false, and zeroRTT defaults to true. The trailing null
    // fills the marker parameter.
    return localConstructor.newInstance(
        probing,
        zeroRTT,
        cache,
        remoteConfiguration,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value_: FeatureFlags?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("probing")
    booleanAdapter.toJson(writer, value_.probing)
    writer.name("zero_rtt")
    booleanAdapter.toJson(writer, value_.zeroRTT)
    writer.name("cache")
    booleanAdapter.toJson(writer, value_.cache)
    writer.name("remote_configuration")
    booleanAdapter.toJson(writer, value_.remoteConfiguration)
    writer.endObject()
  }
}
