/*
 * Keeps a registry of LoggerContract sinks and passes each call to all of them in the order they
 * were added. A sink receives only calls made after it is registered, and nothing removes a sink.
 */
package com.cynovio.holmes.commons.logs

object Logger {
    private val loggers = ArrayList<LoggerContract>()

    /**
     * Gives the most recently added FileLogger, or null when none is registered; LogsSender does
     * nothing in that case.
     */
    val fileLogger: FileLogger?
        get() = loggers.findLast { it is FileLogger } as FileLogger?

    fun addLogger(logger: LoggerContract) {
        // Duplicates are found with equals, so a second FirebaseLogger is ignored even when its
        // level differs.
        if (!loggers.contains(logger)) {
            loggers.add(logger)
        }
    }

    fun d(tag: String, msg: String) {
        loggers.forEach { logger ->
            logger.d(tag, msg)
        }
    }

    fun d(tag: String, msg: String, tr: Throwable?) {
        loggers.forEach { logger ->
            logger.d(tag, msg, tr)
        }
    }

    fun i(tag: String, msg: String) {
        loggers.forEach { logger ->
            logger.i(tag, msg)
        }
    }

    fun i(tag: String, msg: String, tr: Throwable?) {
        loggers.forEach { logger ->
            logger.i(tag, msg, tr)
        }
    }

    fun w(tag: String, msg: String) {
        loggers.forEach { logger ->
            logger.w(tag, msg)
        }
    }

    fun w(tag: String, msg: String, tr: Throwable?) {
        loggers.forEach { logger ->
            logger.w(tag, msg, tr)
        }
    }

    fun e(tag: String, msg: String) {
        loggers.forEach { logger ->
            logger.e(tag, msg)
        }
    }

    @Deprecated("")
    fun logDatabaseError(tag: String, msg: String?) {
        loggers.forEach {
            it.e(tag, "Database Error: $msg")
        }
    }

    fun e(tag: String, msg: String, tr: Throwable?) {
        loggers.forEach { logger ->
            logger.e(tag, msg, tr)
        }
    }
}
