/*
 * Holds four boolean feature switches read from JSON; keys missing from the input take the
 * defaults declared here.
 */
package com.npaw.bolina.models.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeatureFlags(
    val probing: Boolean = false,
    @Json(name = "zero_rtt") val zeroRTT: Boolean = true,
    val cache: Boolean = true,
    @Json(name = "remote_configuration") val remoteConfiguration: Boolean = false
)
