/*
 * Pins the exact JSON of defaultConfig("acme"): only a booster endpoint, whose domain is built
 * from the account code, with an empty endpoints list.
 */
package com.npaw.qa

import com.npaw.bolina.models.api.NativeConfig
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Test

class DefaultConfigTest {
    @Test
    fun boosterDomainComesFromTheAccountCode() {
        assertEquals(
            """{"booster":{"endpoint":{"domain":"acme.cloud.booster.example","endpoints":[]}}}""",
            Moshi.Builder().build().adapter(NativeConfig::class.java).toJson(defaultConfig("acme"))
        )
    }
}
