/*
 * Converts NativeConfig to and from a JSON object, handing each of the four keys to an adapter for
 * its nested type, obtained from the Moshi instance at construction. Reading records in a bit mask
 * which defaulted fields appeared, then builds the object either through the plain constructor or
 * through a cached reflective constructor that fills in defaults.
 */
package com.npaw.bolina.models.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class NativeConfigJsonAdapter(
  moshi: Moshi
) : JsonAdapter<NativeConfig>() {
  /**
   * Key order here fixes the indices selectName returns in fromJson: 0 feature_flags, 1 endpoints,
   * 2 booster, 3 debug.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("feature_flags", "endpoints",
      "booster", "debug")

  private val nullableFeatureFlagsAdapter: JsonAdapter<FeatureFlags?> =
      moshi.adapter(FeatureFlags::class.java, emptySet(), "featureFlags")

  private val nullableEndpointsAdapter: JsonAdapter<Endpoints?> =
      moshi.adapter(Endpoints::class.java, emptySet(), "endpoints")

  private val nullableBolinaAdapter: JsonAdapter<Bolina?> = moshi.adapter(Bolina::class.java,
      emptySet(), "bolina")

  private val nullableDebugAdapter: JsonAdapter<Debug?> = moshi.adapter(Debug::class.java,
      emptySet(), "debug")

  /**
   * The reflective constructor is looked up on first need and then reused; two threads racing may
   * each look it up and store it.
   */
  @Volatile
  private var constructorRef: Constructor<NativeConfig>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("NativeConfig").append(')') }

  override fun fromJson(reader: JsonReader): NativeConfig {
    // Bits of fields with defaults that were present: 1 = featureFlags, 2 = endpoints, 8 = debug
    var mask0 = -1
    var featureFlags: FeatureFlags? = null
    var endpoints: Endpoints? = null
    var bolina: Bolina? = null
    var debug: Debug? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown keys give -1 and are skipped together with their values.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          featureFlags = nullableFeatureFlagsAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          endpoints = nullableEndpointsAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        // bolina has no default, so it clears no bit; a missing booster key leaves it null.
        2 -> bolina = nullableBolinaAdapter.fromJson(reader)
        3 -> {
          debug = nullableDebugAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
        else -> {}
      }
    }
    reader.endObject()
    // 0xb is 1+2+8, so this holds only when all three defaulted keys appeared; e.g. with only
    // booster and debug read, bits 1 and 2 stay set and the reflective path lets those two fields
    // take their defaults.
    if (mask0 == 0xb.inv()) {
      return NativeConfig(featureFlags, endpoints, bolina, debug)
    }
    val localConstructor: Constructor<NativeConfig> = this.constructorRef ?:
        NativeConfig::class.java.getDeclaredConstructor(FeatureFlags::class.java,
        Endpoints::class.java, Bolina::class.java, Debug::class.java, Integer.TYPE,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
        featureFlags,
        endpoints,
        bolina,
        debug,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: NativeConfig?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("feature_flags")
    nullableFeatureFlagsAdapter.toJson(writer, value_.featureFlags)
    writer.name("endpoints")
    nullableEndpointsAdapter.toJson(writer, value_.endpoints)
    writer.name("booster")
    nullableBolinaAdapter.toJson(writer, value_.bolina)
    writer.name("debug")
    nullableDebugAdapter.toJson(writer, value_.debug)
    writer.endObject()
  }
}
