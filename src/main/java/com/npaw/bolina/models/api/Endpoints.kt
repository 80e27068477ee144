/*
 * Describes the endpoint configuration as nested data classes. Each group and each endpoint may be
 * absent, and @Json maps the JSON keys to the Kotlin property names.
 */
package com.npaw.bolina.models.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Endpoints(
  val api: Api?,
  val analytics: Analytics?,
  val monitoring: Monitoring?
) {
  /**
   * A single address. url and port are non-null, so a JSON object missing either one is rejected.
   */
  @JsonClass(generateAdapter = true)
  data class Endpoint(
    val url: String,
    val port: Int
  )

  @JsonClass(generateAdapter = true)
  data class Api(
    @Json(name = "cdvl_core") val core: Endpoint?,
    @Json(name = "cdvl_cache") val cache: Endpoint?,
    @Json(name = "cdvl_rs") val recommendationSystem: Endpoint?
  )

  @JsonClass(generateAdapter = true)
  data class Analytics(
    val npaw: Endpoint?,
    @Json(name = "cdvl") val codavel: Endpoint?
  )

  @JsonClass(generateAdapter = true)
  data class Monitoring(
    @Json(name = "cdvl") val codavel: Endpoint?
  )
}
