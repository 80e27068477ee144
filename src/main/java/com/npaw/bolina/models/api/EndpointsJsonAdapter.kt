/*
 * Reads and writes Endpoints as a JSON object with the optional sections "api", "analytics" and
 * "monitoring". Each section is handled by a nullable adapter for its nested type, obtained from
 * the Moshi instance. No property has a default, so the constructor is called directly with no
 * mask or reflection.
 */
package com.npaw.bolina.models.api

import com.npaw.bolina.models.api.Endpoints.Analytics
import com.npaw.bolina.models.api.Endpoints.Api
import com.npaw.bolina.models.api.Endpoints.Monitoring
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class EndpointsJsonAdapter(moshi: Moshi) : JsonAdapter<Endpoints>() {
  /**
   * The order here fixes the selectName indices 0, 1 and 2 used in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("api", "analytics",
      "monitoring")

  /**
   * The third argument is the property name that Moshi uses in error messages.
   */
  private val nullableApiAdapter: JsonAdapter<Api?> = moshi.adapter(Api::class.java, emptySet(),
      "api")

  private val nullableAnalyticsAdapter: JsonAdapter<Analytics?> =
      moshi.adapter(Analytics::class.java, emptySet(), "analytics")

  private val nullableMonitoringAdapter: JsonAdapter<Monitoring?> =
      moshi.adapter(Monitoring::class.java, emptySet(), "monitoring")

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("Endpoints").append(')') }

  /**
   * A missing key leaves its section null, and unknown keys are skipped. If a key is repeated, the
   * last value wins.
   */
  override fun fromJson(reader: JsonReader): Endpoints {
    var api: Api? = null
    var analytics: Analytics? = null
    var monitoring: Monitoring? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> api = nullableApiAdapter.fromJson(reader)
        1 -> analytics = nullableAnalyticsAdapter.fromJson(reader)
        2 -> monitoring = nullableMonitoringAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Each parameter is nullable and has no default, so a missing key is passed as null.
    return Endpoints(
        api = api,
        analytics = analytics,
        monitoring = monitoring
    )
  }

  /**
   * The buildString capacity in toString is 31, the exact length of the string it builds (21 + 9 +
   * 1).
   */
  override fun toJson(writer: JsonWriter, value_: Endpoints?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("api")
    nullableApiAdapter.toJson(writer, value_.api)
    writer.name("analytics")
    nullableAnalyticsAdapter.toJson(writer, value_.analytics)
    writer.name("monitoring")
    nullableMonitoringAdapter.toJson(writer, value_.monitoring)
    writer.endObject()
  }
}
