/*
 * Pins the JSON form of NativeConfig as read and written by a plain Moshi adapter. One full
 * document must read into an exact object tree and survive a trip through toJson. Absent keys must
 * take constructor defaults, and missing or null values for required fields must throw
 * JsonDataException. The JSON keys are snake_case and often differ from the Kotlin names, so these
 * tests fix that mapping.
 */
package com.npaw.bolina.models.api

import com.npaw.bolina.models.api.Bolina.Core.Protocol
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class NativeConfigJsonTest {
    /**
     * Built with no added factories or adapters, the same way the other tests and the shadow build
     * theirs.
     */
    private val adapter = Moshi.Builder().build().adapter(NativeConfig::class.java)

    @Test
    fun readsEverySectionAndWritesItBack() {
        // Several keys map to other property names: booster to bolina, zero_rtt to zeroRTT, certs
        // and allow_self_signed to the two Debug flags, and logger_level values such as no_logs to
        // enum constants. The monitoring "extra" key and the top-level "unknown" section have no
        // place in the expected tree, so unknown keys are skipped. The integer in [[3]] reads as
        // 3.0.
        val json = """
            {"feature_flags": {"probing": true, "zero_rtt": false, "cache": false, "remote_configuration": true},
             "endpoints": {
               "api": {"cdvl_core": {"url": "core.example", "port": 443}, "cdvl_cache": {"url": "cache.example", "port": 8443}},
               "analytics": {"npaw": {"url": "npaw.example", "port": 80}, "cdvl": {"url": "stats.example", "port": 81}},
               "monitoring": {"cdvl": {"url": "monitor.example", "port": 9000, "extra": true}}},
             "booster": {
               "endpoint": {"domain": "acme.example", "endpoints": ["a.example", "b.example"]},
               "timeouts": {"read_timeout": 30, "udp_timeout": 1500, "sdk_read_timeout": 20000},
               "log": {"logger_level": "no_logs", "monitor_level": "debug"},
               "dns": {"external_dns": "dns.example"},
               "core": {"cache_folder": "/cache", "certs_folder": "/certs", "monitor_connection": true,
                 "max_events": 10, "keep_alive": 5000, "max_unacked_packets": 64, "cache_ttl": 60,
                 "protocol": {"default_rto": 200, "initial_tokens": 10, "min_tokens": 2, "max_tokens": 100,
                   "slow_start_inc": 1, "new_slow_start_inc": 2, "congestion_avoidance_inc": 3,
                   "stage_decision_latency": {"new_slow_start": [[1.0, 2.5]], "congestion_avoidance": [[3]],
                     "arq": [[4.0]], "arq_cut": [[5.0], [6.0]]},
                   "stage_decision_plr": [0.1, 0.2], "plr_blocks": 4,
                   "arq": {"lossy_block_percentage": 20, "first_allowed_block": 3}, "fec": 15,
                   "pacing": {"time": 5, "max_packets": 6, "app_limit_max_packets": 7, "coded_max_packets": 8},
                   "decrease": {"latency_threshold": 1.5, "plr_threshold": 0.5, "alpha": 0.9, "beta": 0.7},
                   "app_limit": {"detection_factor": 1.2, "extra_used_tokens": 4, "min_tokens": 3,
                     "latency_threshold": 2.0, "plr_threshold": 0.3,
                     "decrease": {"latency_threshold": 1.1, "plr_threshold": 0.2}}}}},
             "debug": {"certs": true, "allow_self_signed": false},
             "unknown": {"nested": [1, 2]}}
        """
        // The third Api entry is null because the JSON has no key for it.
        val expected = NativeConfig(
            featureFlags = FeatureFlags(probing = true, zeroRTT = false, cache = false, remoteConfiguration = true),
            endpoints = Endpoints(
                api = Endpoints.Api(Endpoints.Endpoint("core.example", 443), Endpoints.Endpoint("cache.example", 8443), null),
                analytics = Endpoints.Analytics(Endpoints.Endpoint("npaw.example", 80), Endpoints.Endpoint("stats.example", 81)),
                monitoring = Endpoints.Monitoring(Endpoints.Endpoint("monitor.example", 9000))
            ),
            bolina = Bolina(
                endpoint = Bolina.Endpoint("acme.example", listOf("a.example", "b.example")),
                timeouts = Bolina.Timeouts(30, 1500L, 20000L),
                log = Bolina.Log(Bolina.Log.Level.NO_LOGS, Bolina.Log.Level.DEBUG),
                dns = Bolina.DNS("dns.example"),
                core = Bolina.Core(
                    "/cache", "/certs", true, 10, 5000L, 64, 60,
                    Protocol(
                        200, 10, 2, 100, 1, 2, 3,
                        Protocol.StageDecisionLatencyThresholds(
                            listOf(listOf(1.0, 2.5)), listOf(listOf(3.0)), listOf(listOf(4.0)), listOf(listOf(5.0), listOf(6.0))
                        ),
                        listOf(0.1, 0.2), 4, Protocol.ARQ(20, 3), 15, Protocol.Pacing(5, 6, 7, 8),
                        Protocol.Decrease(1.5, 0.5, 0.9, 0.7),
                        Protocol.AppLimit(1.2, 4, 3, 2.0, 0.3, Protocol.AppLimit.Decrease(1.1, 0.2))
                    )
                )
            ),
            debug = Debug(certificatesEnabled = true, selfSignedCertificatesAllowed = false)
        )

        val config = adapter.fromJson(json)
        assertEquals(expected, config)
        // Writing and reading back must give the same tree, which checks that the writer uses the
        // names the reader expects; objects are compared, so key order does not matter.
        assertEquals(expected, adapter.fromJson(adapter.toJson(config)))
    }

    @Test
    fun absentKeysTakeTheirDefaults() {
        // An empty object takes every default, and the absent booster section is read as null.
        assertEquals(NativeConfig(bolina = null), adapter.fromJson("{}"))
        // domain accepts an explicit null, an absent endpoints list takes its default, and an
        // empty log object takes all of Log's defaults.
        assertEquals(
            NativeConfig(featureFlags = FeatureFlags(probing = true), bolina = Bolina(Bolina.Endpoint(null), log = Bolina.Log())),
            adapter.fromJson("""{"feature_flags": {"probing": true}, "booster": {"endpoint": {"domain": null}, "log": {}}}""")
        )
    }

    @Test
    fun adaptersRejectMissingAndNullRequiredValues() {
        // Each case fails in a different way: a missing required port; an explicit null for
        // zero_rtt, even though leaving that key out is allowed; and a null endpoints list, even
        // though an absent one takes a default.
        listOf(
            """{"endpoints": {"monitoring": {"cdvl": {"url": "monitor.example"}}}}""",
            """{"feature_flags": {"zero_rtt": null}}""",
            """{"booster": {"endpoint": {"domain": "acme.example", "endpoints": null}}}""",
        ).forEach { json -> assertThrows(json, JsonDataException::class.java) { adapter.fromJson(json) } }
    }
}
