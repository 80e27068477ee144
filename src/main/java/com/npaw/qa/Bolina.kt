/*
 * Builds a NativeConfig whose booster endpoint domain is the account code prefixed to a fixed
 * host.
 */
package com.npaw.qa

import com.npaw.bolina.models.api.Bolina
import com.npaw.bolina.models.api.NativeConfig

fun defaultConfig(accountCode: String): NativeConfig = NativeConfig(
  bolina = Bolina(
    endpoint = Bolina.Endpoint(
      domain = "$accountCode.cloud.booster.example"
    )
  )
)
