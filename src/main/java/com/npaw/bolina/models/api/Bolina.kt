/*
 * Models a nested JSON configuration as immutable Kotlin data classes, with Bolina as the root and
 * each section as a nullable nested type. Moshi-generated adapters read each object, matching
 * snake_case keys through @Json names and otherwise using the property name as the key. A property
 * with a Kotlin default takes that default when its key is absent. A nullable property without one
 * becomes null.
 */
package com.npaw.bolina.models.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only endpoint has no default, but it is nullable, so an empty JSON object still parses into a
 * Bolina whose sections are all null.
 */
@JsonClass(generateAdapter = true)
data class Bolina(
    val endpoint: Endpoint?,
    val timeouts: Timeouts? = null,
    val log: Log? = null,
    val dns: DNS? = null,
    val core: Core? = null
) {

    /**
     * endpoints is the only non-null property in the tree: a missing key yields the empty list,
     * while an explicit JSON null makes the generated adapter throw.
     */
    @JsonClass(generateAdapter = true)
    data class Endpoint(
        val domain: String?,
        val endpoints: List<String> = emptyList()
    )

    /**
     * The unit of each timeout appears only in the Kotlin property name, not in its JSON key. For
     * example, "read_timeout" is read as seconds, while "udp_timeout" is read as milliseconds.
     */
    @JsonClass(generateAdapter = true)
    data class Timeouts(
        @Json(name = "read_timeout")
        val readTimeoutSeconds: Int? = null,
        @Json(name = "udp_timeout")
        val udpTimeoutMilliseconds: Long? = null,
        @Json(name = "sdk_read_timeout")
        val sdkReadTimeoutMilliseconds: Long? = null,
    )

    /**
     * With no default, a missing external_dns key becomes null.
     */
    @JsonClass(generateAdapter = true)
    data class DNS(
        @Json(name = "external_dns")
        val externalDNS: String?,
    )

    /**
     * Both levels share the Level enum and stay null when their keys are absent.
     */
    @JsonClass(generateAdapter = true)
    data class Log(
        @Json(name = "logger_level")
        val level: Level? = null,
        @Json(name = "monitor_level")
        val monitorLevel: Level? = null,
    ) {

        @JsonClass(generateAdapter = false)
        enum class Level {
            @Json(name = "no_logs")
            NO_LOGS,

            @Json(name = "critical")
            CRITICAL,

            @Json(name = "info")
            INFO,

            @Json(name = "debug")
            DEBUG,

            @Json(name = "trace")
            TRACE,
        }

    }

    @JsonClass(generateAdapter = true)
    data class Core(
        @Json(name = "cache_folder")
        val cacheFolder: String? = null,
        @Json(name = "certs_folder")
        val certsFolder: String? = null,
        @Json(name = "monitor_connection")
        val monitorConnection: Boolean? = null,
        @Json(name = "max_events")
        val maxEvents: Int? = null,
        @Json(name = "keep_alive")
        val keepAliveMilliseconds: Long? = null,
        @Json(name = "max_unacked_packets")
        val maximumUnacknowledgedPackets: Int? = null,
        @Json(name = "cache_ttl")
        val cacheTimeToLiveSeconds: Int? = null,
        val protocol: Protocol? = null
    ) {

        /**
         * Unlike the outer sections, none of these properties has a default. Each must be nullable
         * so that an absent key becomes null instead of failing. The key "fec" is read into
         * fecPercentage.
         */
        @JsonClass(generateAdapter = true)
        data class Protocol(
            @Json(name = "default_rto")
            val defaultRTOMilliseconds: Int?,
            @Json(name = "initial_tokens")
            val initialTokens: Int?,
            @Json(name = "min_tokens")
            val minimumTokens: Int?,
            @Json(name = "max_tokens")
            val maximumTokens: Int?,
            @Json(name = "slow_start_inc")
            val slowStartTokenIncrement: Int?,
            @Json(name = "new_slow_start_inc")
            val newSlowStartTokenIncrement: Int?,
            @Json(name = "congestion_avoidance_inc")
            val congestionAvoidanceTokenIncrement: Int?,
            @Json(name = "stage_decision_latency")
            val stageDecisionLatencyThresholds: StageDecisionLatencyThresholds?,
            @Json(name = "stage_decision_plr")
            val stageDecisionPLRThresholds: List<Double>?,
            @Json(name = "plr_blocks")
            val plrBlocks: Int?,
            val arq: ARQ?,
            @Json(name = "fec")
            val fecPercentage: Int?,
            val pacing: Pacing?,
            val decrease: Decrease?,
            @Json(name = "app_limit")
            val appLimit: AppLimit?
        ) {

            /**
             * Each threshold is a JSON array of arrays of numbers, and every inner array is parsed
             * as a list of Double.
             */
            @JsonClass(generateAdapter = true)
            data class StageDecisionLatencyThresholds(
                @Json(name = "new_slow_start")
                val newSlowStart: List<List<Double>>?,
                @Json(name = "congestion_avoidance")
                val congestionAvoidance: List<List<Double>>?,
                val arq: List<List<Double>>?,
                @Json(name = "arq_cut")
                val arqCut: List<List<Double>>?
            )

            /**
             * All properties here are integer counts or percentages; a fractional JSON number
             * would not fit these Int fields.
             */
            @JsonClass(generateAdapter = true)
            data class ARQ(
                @Json(name = "lossy_block_percentage")
                val lossyBlockPercentage: Int?,
                @Json(name = "first_allowed_block")
                val firstAllowedBlockNumber: Int?
            )

            @JsonClass(generateAdapter = true)
            data class Pacing(
                val time: Int?,
                @Json(name = "max_packets")
                val maxPackets: Int?,
                @Json(name = "app_limit_max_packets")
                val maxPacketsDuringAppLimit: Int?,
                @Json(name = "coded_max_packets")
                val maxCodedPackets: Int?,
            )

            /**
             * alpha and beta are read from keys of the same name.
             */
            @JsonClass(generateAdapter = true)
            data class Decrease(
                @Json(name = "latency_threshold")
                val latencyThreshold: Double?,
                @Json(name = "plr_threshold")
                val plrThreshold: Double?,
                val alpha: Double?,
                val beta: Double?,
            )

            /**
             * Inside AppLimit, the name Decrease resolves to the nested class below, not to
             * Protocol.Decrease, even though both share these JSON keys.
             */
            @JsonClass(generateAdapter = true)
            data class AppLimit(
                @Json(name = "detection_factor")
                val detectionFactor: Double?,
                @Json(name = "extra_used_tokens")
                val extraUsedTokens: Int?,
                @Json(name = "min_tokens")
                val minTokens: Int?,
                @Json(name = "latency_threshold")
                val latencyThreshold: Double?,
                @Json(name = "plr_threshold")
                val plrThreshold: Double?,
                val decrease: Decrease?
            ) {
                // This class takes only the two thresholds, so any alpha or beta under
                // app_limit.decrease has no matching property.
                @JsonClass(generateAdapter = true)
                data class Decrease(
                    @Json(name = "latency_threshold")
                    val latencyThreshold: Double?,
                    @Json(name = "plr_threshold")
                    val plrThreshold: Double?,
                )
            }
        }

    }
}
