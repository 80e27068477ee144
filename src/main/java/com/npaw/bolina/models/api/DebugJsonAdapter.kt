/*
 * Reads and writes the Debug model as a JSON object with the keys "certs" and "allow_self_signed",
 * both handled as nullable booleans by one shared adapter. fromJson records in a bit mask which
 * keys were present. It then calls either the normal constructor or Kotlin's synthetic defaults
 * constructor, which it finds by reflection and caches in constructorRef.
 */
package com.npaw.bolina.models.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class DebugJsonAdapter(moshi: Moshi) : JsonAdapter<Debug>() {
  /**
   * selectName returns the index in this list, so branch 0 is "certs" and branch 1 is
   * "allow_self_signed".
   */
  private val options: JsonReader.Options = JsonReader.Options.of("certs", "allow_self_signed")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "certificatesEnabled")

  /**
   * Volatile so that a constructor cached by one thread is visible to the others.
   */
  @Volatile
  private var constructorRef: Constructor<Debug>? = null

  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Debug").append(')') }

  override fun fromJson(reader: JsonReader): Debug {
    var certificatesEnabled: Boolean? = null
    var selfSignedCertificatesAllowed: Boolean? = null
    // All bits start set. Bit 0 is cleared when "certs" is read and bit 1 when "allow_self_signed"
    // is read, even if the value is JSON null. An explicit null therefore replaces the default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          certificatesEnabled = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          selfSignedCertificatesAllowed = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc means both bits were cleared. If only "certs" arrives, mask0 is 0xfffffffe, and
    // the set bit 1 makes the defaults constructor use the default for
    // selfSignedCertificatesAllowed.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Debug(
          certificatesEnabled = certificatesEnabled,
          selfSignedCertificatesAllowed = selfSignedCertificatesAllowed
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<Debug> = this.constructorRef ?:
          Debug::class.java.getDeclaredConstructor(Boolean::class.javaObjectType, 
          Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          certificatesEnabled,
          selfSignedCertificatesAllowed,
          mask0,
          null
      )
    }
  }

  /**
   * Both keys are written every time, in a fixed order. Whether null values appear depends on the
   * writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: Debug?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("certs")
    nullableBooleanAdapter.toJson(writer, value_.certificatesEnabled)
    writer.name("allow_self_signed")
    nullableBooleanAdapter.toJson(writer, value_.selfSignedCertificatesAllowed)
    writer.endObject()
  }
}
