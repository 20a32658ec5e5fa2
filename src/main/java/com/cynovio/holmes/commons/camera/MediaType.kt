/*
 * Describes the two kinds of media that can be captured, each with its own storage folders,
 * file-name pattern and MIME prefix. Callers pick a constant and then ask it for a folder and a
 * fresh file name, as DefaultCameraAppWrapper does, while getTypeFrom maps a MIME type back to a
 * constant.
 */
package com.cynovio.holmes.commons.camera

import android.content.Context
import android.os.Environment

import java.io.File
import java.text.MessageFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Enum to hold values of the file type being captured.
 */
enum class MediaType {
    IMAGE {
        override val mimeTypePrefix: String
            get() = "image"


        // Calls mkdirs on filesDir/Pictures on every call and returns that path whether or not
        // mkdirs succeeded.
        override fun getPrivateDirectory(context: Context): File {
            val relativePath = File(context.filesDir, "Pictures")
            relativePath.mkdirs()
            return relativePath
        }

        // The public folder is a subfolder named appName inside the shared Pictures directory.
        override fun getPublicDirectory(appName: String): File {
            val relativePath = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), appName)
            if (!relativePath.exists()) {
                relativePath.mkdirs()
            }
            return relativePath
        }

        override fun generateFileName(): String {
            // Names have one-second resolution, so two calls in the same second yield the same
            // name; Locale.US keeps the digits ASCII.
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
            return MessageFormat.format("IMG_{0}.jpg", timeStamp)

        }
    },
    VIDEO {
        override val mimeTypePrefix: String
            get() = "video"

        override fun getPrivateDirectory(context: Context): File {
            val relativePath = File(context.filesDir, "Videos")
            relativePath.mkdirs()
            return relativePath
        }

        override fun getPublicDirectory(appName: String): File {
            val relativePath = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), appName)
            if (!relativePath.exists()) {
                relativePath.mkdirs()
            }
            return relativePath
        }

        override fun generateFileName(): String {
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
            return MessageFormat.format("VID_{0}.mp4", timeStamp)
        }
    };

    abstract fun getPrivateDirectory(context: Context): File
    abstract fun getPublicDirectory(appName: String): File
    abstract fun generateFileName(): String
    abstract val mimeTypePrefix: String

    companion object {
        /**
         * Case-insensitive prefix match: "video/mp4" gives VIDEO, "IMAGE/PNG" gives IMAGE, and
         * "audio/mpeg" gives null.
         */
        fun getTypeFrom(mimeType: String): MediaType? {
            if (mimeType.startsWith(IMAGE.mimeTypePrefix, true))
                return IMAGE
            else if (mimeType.startsWith(VIDEO.mimeTypePrefix, true))
                return VIDEO

            return null
        }
    }
}
