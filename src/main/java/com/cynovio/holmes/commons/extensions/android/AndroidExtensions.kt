/*
 * Extension helpers for files and Android contexts. They check a file against an expected Base64
 * SHA-1 or SHA-512 digest, and they make MIME type and extension lookups return null on null or
 * empty input. They also fetch system services and the device's Android ID from a Context.
 */
package com.cynovio.holmes.commons.extensions.android

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.DownloadManager
import android.app.NotificationManager
import android.content.Context
import android.provider.Settings
import android.util.Base64
import android.webkit.MimeTypeMap
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest

fun File.validateSha1(checkString: String): Boolean {
    return validate(checkString, MessageDigest.getInstance("SHA-1"))
}

fun File.validateSha512(checkString: String): Boolean {
    return validate(checkString, MessageDigest.getInstance("SHA-512"))
}

/**
 * Streams the file into the digest in 1024-byte chunks, then compares its unwrapped Base64 form
 * exactly with checkString, so a hex digest never matches; digest() also resets the MessageDigest.
 */
fun File.validate(checkString: String, messageDigest: MessageDigest): Boolean {
    BufferedInputStream(FileInputStream(this)).use { bis ->
        val buffer = ByteArray(1024)
        var read = bis.read(buffer)
        while (read != -1) {
            messageDigest.update(buffer, 0, read)
            read = bis.read(buffer)
        }
    }
    val sha = Base64.encodeToString(messageDigest.digest(), Base64.NO_WRAP).trim()
    return checkString == sha
}

fun MimeTypeMap.getExtensionFromMimeTypeCompat(mimeType: String?): String? {
    // Null or empty input short-circuits to null, so MimeTypeMapCompat only receives non-empty
    // values.
    return if (mimeType.isNullOrEmpty()) null
    else MimeTypeMapCompat.getExtensionFromMimeType(mimeType)
}

fun MimeTypeMap.getMimeTypeFromExtensionCompat(extension: String?): String? {
    return if (extension.isNullOrEmpty()) null
    else MimeTypeMapCompat.getMimeTypeFromExtension(extension)
}

val Context.downloadManager: DownloadManager
    get() = this.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

val Context.alarmManager: AlarmManager
    get() = this.getSystemService(Context.ALARM_SERVICE) as AlarmManager

val Context.notificationManager: NotificationManager
    get() = this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

/**
 * The !! throws NullPointerException if the secure setting lookup returns null.
 */
val Context.deviceId: String
    @SuppressLint("HardwareIds")
    get() = Settings.Secure.getString(this.contentResolver, Settings.Secure.ANDROID_ID)!!
