package com.npaw.bolina.models.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Represents the certificates configuration
 *
 * @property certificatesEnabled whether certificate validation is enabled.
 * @property selfSignedCertificatesAllowed whether the use of self-signed certificates is allowed.
 */
@JsonClass(generateAdapter = true)
public data class Debug(

    @Json(name = "certs")
    val certificatesEnabled: Boolean? = null,

    @Json(name = "allow_self_signed")
    val selfSignedCertificatesAllowed: Boolean? = null
)
