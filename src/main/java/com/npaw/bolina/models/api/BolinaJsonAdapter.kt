/*
 * Converts a JSON object with the keys endpoint, timeouts, log, dns and core to and from a Bolina.
 * Each value is handed to a Moshi adapter for its nested type, and those adapters are built once
 * when this adapter is created. fromJson reads the keys in any order and records in a bit mask
 * which of the last four it saw. It then calls either the primary constructor or a defaults
 * constructor, found by reflection, that receives the mask. toJson always writes all five keys in
 * a fixed order.
 */
package com.npaw.bolina.models.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BolinaJsonAdapter(moshi: Moshi) : JsonAdapter<Bolina>() {
    /**
     * The position of each name here is the index that selectName returns, so this order must
     * match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("endpoint", "timeouts", "log", "dns",
            "core")

    private val nullableEndpointAdapter: JsonAdapter<Bolina.Endpoint?> = moshi.adapter(Bolina.Endpoint::class.java,
            emptySet(), "endpoint")

    private val nullableTimeoutsAdapter: JsonAdapter<Bolina.Timeouts?> = moshi.adapter(Bolina.Timeouts::class.java,
            emptySet(), "timeouts")

    private val nullableLogAdapter: JsonAdapter<Bolina.Log?> = moshi.adapter(Bolina.Log::class.java, emptySet(),
            "log")

    private val nullableDNSAdapter: JsonAdapter<Bolina.DNS?> = moshi.adapter(Bolina.DNS::class.java, emptySet(),
            "dns")

    private val nullableCoreAdapter: JsonAdapter<Bolina.Core?> = moshi.adapter(Bolina.Core::class.java, emptySet(),
            "core")

    /**
     * The reflective constructor is looked up the first time it is needed and stored here; the
     * field is volatile so a value stored by one thread is visible to others.
     */
    @Volatile
    private var constructorRef: Constructor<Bolina>? = null

    /**
     * The capacity of 28 is the exact length of "GeneratedJsonAdapter(Bolina)": 21 + 6 + 1.
     */
    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Bolina").append(')')
    }

    override fun fromJson(reader: JsonReader): Bolina {
        var endpoint: Bolina.Endpoint? = null
        var timeouts: Bolina.Timeouts? = null
        var log: Bolina.Log? = null
        var dns: Bolina.DNS? = null
        var core: Bolina.Core? = null
        // A set bit in mask0 marks a parameter whose key has not been read. Starting from -1 every
        // bit is set, and reading a key clears its bit, so a key given as an explicit JSON null
        // still counts as present.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped, name and value together, so extra fields in the
                    // input are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // endpoint clears no mask bit, so its presence never changes which constructor
                    // is chosen; when the key is absent the value stays null.
                    endpoint = nullableEndpointAdapter.fromJson(reader)
                }
                1 -> {
                    timeouts = nullableTimeoutsAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    log = nullableLogAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    dns = nullableDNSAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    core = nullableCoreAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
            }
        }
        reader.endObject()
        // Clearing bits 2, 4, 8 and 0x10 from -1 gives -1 - 30 = -31, so this branch runs only
        // when timeouts, log, dns and core were all read, whatever happened with endpoint. A
        // repeated key clears the same bit again, and its last value wins.
        if (mask0 == -31) {
            return Bolina(endpoint, timeouts, log, dns, core)
        } else {
            // Some properties were missing: use the synthetic defaults constructor with the presence mask
            val localConstructor: Constructor<Bolina> = this.constructorRef
                    ?: Bolina::class.java.getDeclaredConstructor(Bolina.Endpoint::class.java,
                            Bolina.Timeouts::class.java, Bolina.Log::class.java, Bolina.DNS::class.java,
                            Bolina.Core::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The trailing null fills the DEFAULT_CONSTRUCTOR_MARKER slot. For every bit still set
            // in mask0, Kotlin uses the declared default of that parameter instead of the null
            // passed.
            return localConstructor.newInstance(endpoint, timeouts, log, dns, core, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Bolina?) {
        if (value_ == null) {
            // A null value is rejected rather than written; callers that need a JSON null must
            // wrap this adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("endpoint")
        // Nested values may be null; Moshi's writer then either emits null or drops the pair,
        // depending on its serializeNulls setting.
        nullableEndpointAdapter.toJson(writer, value_.endpoint)
        writer.name("timeouts")
        nullableTimeoutsAdapter.toJson(writer, value_.timeouts)
        writer.name("log")
        nullableLogAdapter.toJson(writer, value_.log)
        writer.name("dns")
        nullableDNSAdapter.toJson(writer, value_.dns)
        writer.name("core")
        nullableCoreAdapter.toJson(writer, value_.core)
        writer.endObject()
    }
}
