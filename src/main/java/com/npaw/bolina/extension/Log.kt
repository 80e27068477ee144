/*
 * Holds the global log threshold, SILENT by default, and the shared tagged logger.
 */
package com.npaw.bolina.extension

internal object Log {
    enum class Level(val value: Int) {
        SILENT(6),
        ERROR(5),
        WARNING(4),
        INFO(3),
        DEBUG(2),
        VERBOSE(1)
    }

    var level = Level.SILENT
    val bolina: Logger = Logger("NPAW-BOLINA")
}
