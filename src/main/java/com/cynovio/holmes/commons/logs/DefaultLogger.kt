/*
 * Forwards debug, info, warning and error messages to Android's Log, dropping those whose level
 * ranks below the level given at construction. Each overload returns early through shouldNotLog,
 * and the pairs differ only in whether a Throwable is passed along.
 */
package com.cynovio.holmes.commons.logs

import android.util.Log

class DefaultLogger(private val currentLogLevel: LogLevel) : LoggerContract {
    override fun d(tag: String, msg: String) {
        if (shouldNotLog(LogLevel.DEBUG)) return
        Log.d(tag, msg)
    }

    override fun d(tag: String, msg: String, tr: Throwable?) {
        if (shouldNotLog(LogLevel.DEBUG)) return
        Log.d(tag, msg, tr)
    }

    override fun i(tag: String, msg: String) {
        if (shouldNotLog(LogLevel.INFO)) return
        Log.i(tag, msg)
    }

    override fun i(tag: String, msg: String, tr: Throwable?) {
        if (shouldNotLog(LogLevel.INFO)) return
        Log.i(tag, msg, tr)
    }

    override fun w(tag: String, msg: String) {
        if (shouldNotLog(LogLevel.WARNING)) return
        Log.w(tag, msg)
    }

    override fun w(tag: String, msg: String, tr: Throwable?) {
        if (shouldNotLog(LogLevel.WARNING)) return
        Log.w(tag, msg, tr)
    }

    override fun e(tag: String, msg: String) {
        if (shouldNotLog(LogLevel.ERROR)) return
        Log.e(tag, msg)
    }

    override fun e(tag: String, msg: String, tr: Throwable?) {
        if (shouldNotLog(LogLevel.ERROR)) return
        Log.e(tag, msg, tr)
    }

    /**
     * Compares numeric levels, so a message at the configured level is still logged; for example,
     * with the configured level at 2, a level-1 message gives 2 > 1 and is dropped.
     */
    private fun shouldNotLog(logLevel: LogLevel): Boolean {
        return currentLogLevel.level > logLevel.level
    }

    /**
     * Every DefaultLogger equals every other regardless of level, so hashCode uses only the class
     * name to stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        return other is DefaultLogger
    }

    override fun hashCode(): Int {
        return DefaultLogger::class.java.simpleName.hashCode()
    }
}
