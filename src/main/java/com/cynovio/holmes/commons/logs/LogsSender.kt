/*
 * Packages a log file and hands it to an email app. sendLogs copies the log into a temporary file,
 * zips that copy with a password into Others/logs.zip under the files directory, deletes the copy
 * and opens a chooser for a send intent carrying the archive. Nothing happens unless Logger has a
 * FileLogger registered.
 */
package com.cynovio.holmes.commons.logs

import android.app.Activity
import android.content.Intent
import android.support.v4.content.FileProvider

import com.cynovio.holmes.commons.R

import ir.mahdi.mzip.zip.ZipArchive

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

import kotlin.jvm.JvmOverloads

object LogsSender {
    private val TAG = "LogsSender"

    /**
     * Zip Log File and attach with Email Intent to share with team
     */
    @JvmOverloads
    fun sendLogs(activity: Activity, logFile: File, tempLogFile: File, authority: String,
                 agentName: String?, emailBody: String?, email: String, password: String) {
        val logToExternalStorage = Logger.fileLogger

        if (logToExternalStorage != null) {
            // The archive is built from the copy, so logFile itself stays in place.
            writeToExternal(logFile, tempLogFile)

            val zipFile = zipLogFile(activity, tempLogFile, password)

            val emailIntent = Intent(Intent.ACTION_SEND)
            val emailSubject = activity.getString(R.string.app_name) + " Logs Report"
            // With both optional parts given, the text is the greeting, emailBody, then a Regards
            // block ending in agentName; a null part is skipped.
            var emailText = "Hi Team, \n\nPlease see attached log file."
            if (emailBody != null)
                emailText = "Hi Team, \n\nPlease see attached log file.\n\n$emailBody"
            if (agentName != null)
                emailText = "$emailText\n\nRegards, \n\n$agentName"

            emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
            emailIntent.putExtra(Intent.EXTRA_TEXT, emailText)
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject)
            emailIntent.type = "message/rfc822"

            if (zipFile != null) {
                // FileProvider throws IllegalArgumentException unless authority matches a declared
                // provider whose paths cover the Others folder.
                emailIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, authority, zipFile))
            }
            // Request code 4 is what the calling activity's onActivityResult receives.
            activity.startActivityForResult(Intent.createChooser(emailIntent, "Complete action using"), 4)
        }
    }

    /**
     * Copy the log file into the temporary log file
     */
    private fun writeToExternal(logFileSource: File?, logFileDestination: File) {
        Logger.i(TAG, "Transferring Logs to External Storage")
        try {
            // Any exception, such as a missing source file, is logged and swallowed, and zipping
            // still goes ahead.
            FileInputStream(logFileSource).use { fIn ->
                FileOutputStream(logFileDestination).use { fOut ->
                    val bytes = ByteArray(fIn.available())
                    fIn.read(bytes)
                    fOut.write(bytes)
                }
            }
        } catch (e: Exception) {
            Logger.e(TAG, "File write failed: " + e.localizedMessage)
        }

    }

    private fun zipLogFile(activity: Activity, logFileDestination: File, password: String): File? {
        val otherFolderDir = File(activity.filesDir.toString() + "/Others")
        if (!otherFolderDir.exists()) {
            otherFolderDir.mkdirs()
        }

        val logFile = File(otherFolderDir, "logs.zip")

        // A logs.zip left from an earlier send is removed before the new archive is written.
        logFile.delete()
        ZipArchive.zip(logFileDestination.path, logFile.path, password)
        // Deleting the plain copy leaves only the password-protected archive.
        logFileDestination.delete()
        return logFile
    }
}
