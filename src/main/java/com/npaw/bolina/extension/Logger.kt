/*
 * Writes messages to Android's log under a fixed tag when their level passes the threshold set in
 * Log. Each public method passes its own level to one private filter.
 */
package com.npaw.bolina.extension

internal class Logger(private val tag: String) {
    private fun reportLogMessage(logLevel: Log.Level, message: String) {
        // A lower value means more detail. With threshold INFO (3), ERROR (5) is written and DEBUG
        // (2) is dropped, and SILENT (6) drops every level.
        if (Log.level.value <= logLevel.value) {
            when (logLevel) {
                Log.Level.ERROR -> {
                    android.util.Log.e(tag, message)
                }

                Log.Level.WARNING -> {
                    android.util.Log.w(tag, message)
                }

                Log.Level.INFO -> {
                    android.util.Log.i(tag, message)
                }

                Log.Level.DEBUG -> {
                    android.util.Log.d(tag, message)
                }

                Log.Level.VERBOSE -> {
                    android.util.Log.v(tag, message)
                }

                else -> {}
            }
        }
    }

    fun error(message: String) {
        reportLogMessage(Log.Level.ERROR, message)
    }

    fun warn(message: String) {
        reportLogMessage(Log.Level.WARNING, message)
    }

    fun info(message: String) {
        reportLogMessage(Log.Level.INFO, message)
    }

    fun debug(message: String) {
        reportLogMessage(Log.Level.DEBUG, message)
    }

    fun verbose(message: String) {
        reportLogMessage(Log.Level.VERBOSE, message)
    }
}
