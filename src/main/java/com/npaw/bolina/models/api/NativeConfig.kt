/*
 * Holds a parsed native configuration; only bolina lacks a default, and it is read from the
 * booster key.
 */
package com.npaw.bolina.models.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NativeConfig(
    @Json(name = "feature_flags")
    val featureFlags: FeatureFlags? = null,
    val endpoints: Endpoints? = null,
    @Json(name = "booster")
    val bolina: Bolina?,
    val debug: Debug? = null
)
