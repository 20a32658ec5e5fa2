/*
 * Declares the per-level logging calls, each with and without a throwable, that Logger sends to
 * every registered sink.
 */
package com.cynovio.holmes.commons.logs

interface LoggerContract {
    fun d(tag: String, msg: String)

    fun d(tag: String, msg: String, tr: Throwable?)

    fun i(tag: String, msg: String)

    fun i(tag: String, msg: String, tr: Throwable?)

    fun w(tag: String, msg: String)

    fun w(tag: String, msg: String, tr: Throwable?)

    fun e(tag: String, msg: String)

    fun e(tag: String, msg: String, tr: Throwable?)
}
