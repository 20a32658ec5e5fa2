/*
 * Writes messages at or above a configured level to a file through a FileLoggerWriter built with a
 * size limit and the fixed name log.txt. Each two-argument method delegates to its Throwable
 * overload, which discards the Throwable and passes only level, tag and message on.
 */
package com.cynovio.holmes.commons.logs

import android.content.Context
import java.io.File

class FileLogger @JvmOverloads constructor(
    context: Context,
    private val currentLogLevel: LogLevel,
    maxFileSizeInBytes: Long = MAX_FILE_SIZE
) : LoggerContract {

    private val fileLogWriter: FileLoggerWriter =
        FileLoggerWriter(maxFileSizeInBytes, FILE_NAME, context)

    fun getLogFile(): File? {
        fileLogWriter.initLogFile()
        return fileLogWriter.logFile
    }

    fun getTmpLogFile(): File {
        fileLogWriter.initTmpLogFile()
        // The !! throws NullPointerException if initTmpLogFile left tmpLogFile null.
        return fileLogWriter.tmpLogFile!!
    }

    override fun d(tag: String, msg: String) {
        d(tag, msg, null)
    }

    override fun d(tag: String, msg: String, tr: Throwable?) {
        logToFile(LogLevel.DEBUG, tag, msg)
    }

    override fun i(tag: String, msg: String) {
        i(tag, msg, null)
    }

    override fun i(tag: String, msg: String, tr: Throwable?) {
        logToFile(LogLevel.INFO, tag, msg)
    }

    override fun w(tag: String, msg: String) {
        w(tag, msg, null)
    }

    override fun w(tag: String, msg: String, tr: Throwable?) {
        logToFile(LogLevel.WARNING, tag, msg)
    }

    override fun e(tag: String, msg: String) {
        e(tag, msg, null)
    }

    override fun e(tag: String, msg: String, tr: Throwable?) {
        logToFile(LogLevel.ERROR, tag, msg)
    }

    private fun logToFile(logLevel: LogLevel, tag: String, msg: String) {
        // A message is dropped when the configured level number exceeds its own, as in
        // DefaultLogger.
        if (currentLogLevel.level > logLevel.level) return
        fileLogWriter.logToFile(tag, logLevel, msg)
    }

    /**
     * All FileLogger instances are equal whatever their file or level, matching the class-name
     * hashCode.
     */
    override fun equals(other: Any?): Boolean {
        return other is FileLogger
    }

    override fun hashCode(): Int {
        return FileLogger::class.java.simpleName.hashCode()
    }

    companion object {
        private val FILE_NAME = "log.txt"
        private var MAX_FILE_SIZE = 10 * 1024 * 1024L
    }
}
