/*
 * Maps the snake_case keys of the core settings object to and from a Bolina.Core, using one Moshi
 * adapter per value type, each shared by every key of that type. fromJson reads the keys in any
 * order and clears one mask bit for each key it sees. It builds the object through the primary
 * constructor only when all eight keys were present; otherwise it passes the mask to a cached
 * defaults constructor found by reflection. toJson writes all eight keys in the same order as
 * options.
 */
package com.npaw.bolina.models.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Bolina_CoreJsonAdapter(moshi: Moshi) : JsonAdapter<Bolina.Core>() {
    /**
     * Each name's position is the index selectName returns, and it also picks the mask bit (1 shl
     * index) cleared in fromJson; reordering these names requires changing both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cache_folder", "certs_folder",
            "monitor_connection", "max_events", "keep_alive", "max_unacked_packets", "cache_ttl", "protocol")

    /**
     * This single adapter decodes both cache_folder and certs_folder.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "cacheFolder")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "monitorConnection")

    /**
     * This adapter is shared by max_events, max_unacked_packets and cache_ttl; keep_alive alone
     * goes through the Long adapter.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "maxEvents")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
            "keepAliveMilliseconds")

    private val nullableProtocolAdapter: JsonAdapter<Bolina.Core.Protocol?> = moshi.adapter(Bolina.Core.Protocol::class.java,
            emptySet(), "protocol")

    /**
     * Filled by the first parse that has missing keys and reused after that; the field is volatile
     * so other threads see the stored reference.
     */
    @Volatile
    private var constructorRef: Constructor<Bolina.Core>? = null

    /**
     * 33 is the length of "GeneratedJsonAdapter(Bolina.Core)": 21 + 11 + 1.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("Bolina.Core").append(')')
    }

    override fun fromJson(reader: JsonReader): Bolina.Core {
        var cacheFolder: String? = null
        var certsFolder: String? = null
        var monitorConnection: Boolean? = null
        var maxEvents: Int? = null
        var keepAliveMilliseconds: Long? = null
        var maximumUnacknowledgedPackets: Int? = null
        var cacheTimeToLiveSeconds: Int? = null
        var protocol: Bolina.Core.Protocol? = null
        // Bits 0 to 7 stand for the eight parameters in constructor order, and a set bit means the
        // key has not been read. An explicit JSON null therefore clears the bit and reaches the
        // object as null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unmatched key is consumed entirely, name and value, so the loop resumes
                    // at the next name.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    cacheFolder = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    certsFolder = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    monitorConnection = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    maxEvents = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    keepAliveMilliseconds = nullableLongAdapter.fromJson(reader)
                    // 0x10 is bit 4, the fifth parameter, keepAliveMilliseconds, which is read
                    // from the keep_alive key.
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    maximumUnacknowledgedPackets = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    cacheTimeToLiveSeconds = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    protocol = nullableProtocolAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
            }
        }
        reader.endObject()
        // Clearing every bit from 0x01 through 0x80 gives -1 - 255 = -256. For example, input
        // missing only cache_ttl leaves 0x40 set, so mask0 is -192 and the else branch runs.
        if (mask0 == -256) {
            return Bolina.Core(cacheFolder, certsFolder, monitorConnection, maxEvents, keepAliveMilliseconds,
                    maximumUnacknowledgedPackets, cacheTimeToLiveSeconds, protocol)
        } else {
            // Some properties were missing: use the synthetic defaults constructor with the presence mask
            val localConstructor: Constructor<Bolina.Core> = this.constructorRef
                    ?: Bolina.Core::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                            Boolean::class.javaObjectType, Int::class.javaObjectType, Long::class.javaObjectType,
                            Int::class.javaObjectType, Int::class.javaObjectType,
                            Bolina.Core.Protocol::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The arguments follow the declared parameter order, then mask0 and a null marker.
            // Kotlin substitutes the declared default for each parameter whose bit is still set.
            return localConstructor.newInstance(cacheFolder, certsFolder, monitorConnection, maxEvents,
                    keepAliveMilliseconds, maximumUnacknowledgedPackets, cacheTimeToLiveSeconds, protocol, mask0,
                    null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Bolina.Core?) {
        if (value_ == null) {
            // Null Core values are refused; wrap this adapter with nullSafe() to write them.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cache_folder")
        // Every key is written even when its value is null; whether a null pair appears in the
        // output depends on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.cacheFolder)
        writer.name("certs_folder")
        nullableStringAdapter.toJson(writer, value_.certsFolder)
        writer.name("monitor_connection")
        nullableBooleanAdapter.toJson(writer, value_.monitorConnection)
        writer.name("max_events")
        nullableIntAdapter.toJson(writer, value_.maxEvents)
        writer.name("keep_alive")
        nullableLongAdapter.toJson(writer, value_.keepAliveMilliseconds)
        writer.name("max_unacked_packets")
        nullableIntAdapter.toJson(writer, value_.maximumUnacknowledgedPackets)
        writer.name("cache_ttl")
        nullableIntAdapter.toJson(writer, value_.cacheTimeToLiveSeconds)
        writer.name("protocol")
        // protocol is written by whatever adapter the Moshi instance supplied for
        // Bolina.Core.Protocol when this adapter was built.
        nullableProtocolAdapter.toJson(writer, value_.protocol)
        writer.endObject()
    }
}
