/*
 * Appends formatted log lines to a file in the app's internal files directory and empties that
 * file once it grows past maxFileSize. logToFile drops empty messages, checks storage state, calls
 * initLogFile so logFile exists, then opens new writers, writes one entry and closes them.
 * initLogFile and initTmpLogFile can themselves call logToFile to record a created file; that
 * nested call finds the file in place and does not recurse further. The writer fields and the
 * creation flag are instance state shared by every call.
 */
package com.cynovio.holmes.commons.logs

import android.content.Context
import android.os.Environment
import android.text.TextUtils
import android.util.Log

import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.io.PrintWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class FileLoggerWriter(private val maxFileSize: Long, private val fileName: String, private val context: Context) {
    /**
     * Timestamps use the device's default locale and carry milliseconds.
     */
    private val DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
    var logFile: File? = null
    var tmpLogFile: File? = null
    private var logFolder: File? = null
    private var fileWriter: FileWriter? = null
    private var bufferedWriter: BufferedWriter? = null
    /**
     * Set true by initLogFile whenever it makes a new logFile handle, whether or not createNewFile
     * actually created the file.
     */
    private var hasCreatedNewFile: Boolean = false

    fun logToFile(tag: String, logLevel: LogLevel, message: String?) {
        logToFile(tag, logLevel, message, null)
    }

    fun logToFile(tag: String, logLevel: LogLevel, message: String?, throwable: Throwable?) {
        logToFile(null, tag, logLevel, message, throwable)
    }

    fun logToFile(user: String?, tag: String, logLevel: LogLevel, message: String?, throwable: Throwable?) {
        if (TextUtils.isEmpty(message)) {
            return
        }

        // Nothing is written unless external storage reports mounted or shared, even though
        // logFile lives in the internal files directory.
        if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState() && Environment.MEDIA_SHARED != Environment.getExternalStorageState()) {
            return
        }

        // After this logFile is non-null, because it is assigned before createNewFile can throw,
        // so the !! uses below hold.
        initLogFile()

        val timestamp = DATE_FORMAT.format(Date())
        val processId = android.os.Process.myPid()
        val threadId = android.os.Process.myTid()

        try {
            // The flag stays set once the log file is initialised, so every call opens its own
            // writer here.
            if (fileWriter == null || hasCreatedNewFile) {
                //In order to save storage-space the log-file will be overwritten if its size is more than maxFileSize
                if (logFile!!.length() > maxFileSize) {
                    // Opening with append false empties the file, and the writer is closed at
                    // once, so this call's entry is not written and the next call appends to the
                    // empty file.
                    fileWriter = FileWriter(logFile!!, false)
                    fileWriter!!.close()
                    hasCreatedNewFile = true
                } else {
                    fileWriter = FileWriter(logFile!!, true)

                    // A new BufferedWriter is made for a fresh file or the first write.
                    if (hasCreatedNewFile || bufferedWriter == null) {
                        bufferedWriter = BufferedWriter(fileWriter!!)
                    }

                    // With pid 1234, tid 1240, no user, INFO and tag Sync, the text after the
                    // timestamp is "[1234][1240]  INFO/Sync: done", with two spaces because the
                    // user slot is empty.
                    bufferedWriter!!.append(timestamp).append(" [").append(processId.toString())
                            .append("][").append(threadId.toString()).append("] ")

                    if (user != null)
                        bufferedWriter!!.append(user)

                    bufferedWriter!!.append(" ").append(logLevel.name).append("/").append(tag).append(": ").append(message)
                    bufferedWriter!!.newLine()
                    if (throwable != null) {
                        throwable.printStackTrace(PrintWriter(bufferedWriter!!))
                    }
                    // Closing after every entry flushes it, so a crash loses at most the entry
                    // being written, and the next call's writers do not leave these open.
                    bufferedWriter!!.close()
                }
            }

        } catch (e: IOException) {
            // IO failures only reach logcat under the caller's tag, and the entry is lost.
            Log.e(tag, "Error writing to log: " + e.message)
        }

    }

    /**
     * The first call only records the folder path; a later call creates the folder if it is still
     * missing.
     */
    fun initLogFile() {
        if (logFolder == null) {
            logFolder = File(context.filesDir.toString() + "/Others/")
        } else {
            if (!logFolder!!.exists()) {
                if (logFolder!!.mkdirs()) {
                    logToFile(TAG, LogLevel.INFO, "Directory created")
                } else {
                    Log.e(TAG, "Fail to create directory")
                }
            }
        }

        // Makes a new handle when the file was deleted, replaced by a directory or became
        // unreadable.
        if (logFile == null || !logFile!!.exists() || !logFile!!.isFile || !logFile!!.canRead()) {
            logFile = File(context.filesDir, fileName)

            try {
                // createNewFile returns false for a file that already exists, so the error branch
                // also covers that case.
                if (logFile!!.createNewFile()) {
                    logToFile(TAG, LogLevel.INFO, "File created")
                } else {
                    Log.e(TAG, "Fail to create directory")
                }
                hasCreatedNewFile = true
            } catch (e: IOException) {
                Log.e(TAG, "Error creating new log file: " + e.message)
            }

        }
    }

    fun initTmpLogFile() {
        // Same validity check as for logFile, but this file sits in the Others subfolder and
        // leaves hasCreatedNewFile untouched.
        if (tmpLogFile == null || !tmpLogFile!!.exists() || !tmpLogFile!!.isFile || !tmpLogFile!!.canRead()) {
            tmpLogFile = File(context.filesDir.toString() + "/Others/", fileName)
            try {
                if (tmpLogFile!!.createNewFile()) {
                    logToFile(TAG, LogLevel.INFO, "Temp File created")
                } else {
                    Log.e(TAG, "Temp Fail to create directory")
                }
            } catch (e: IOException) {
                Log.e(TAG, "Error creating temporary log file on SD-Card: " + e.message)
            }

        }
    }

    companion object {
        private val TAG = "FileLoggerWriter"
    }
}
