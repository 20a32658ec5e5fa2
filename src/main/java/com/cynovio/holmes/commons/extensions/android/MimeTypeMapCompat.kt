package com.cynovio.holmes.commons.extensions.android

import android.webkit.MimeTypeMap

/**
 * MimeTypeMap lookups that also know the e-book and document types a platform may lack. Parameters
 * such as "; charset=utf-8" are ignored, and the platform's map is asked first.
 */
object MimeTypeMapCompat {
    private val MIME_TYPES = mapOf(
            "epub" to "application/epub+zip",
            "pdf" to "application/pdf",
            "mobi" to "application/x-mobipocket-ebook",
            "azw" to "application/vnd.amazon.ebook",
            "fb2" to "application/x-fictionbook+xml",
            "txt" to "text/plain",
            "zip" to "application/zip"
    )

    fun getExtensionFromMimeType(mimeType: String): String? {
        val type = mimeType.substringBefore(';').trim().lowercase()
        return MimeTypeMap.getSingleton().getExtensionFromMimeType(type)
                ?: MIME_TYPES.entries.firstOrNull { it.value == type }?.key
    }

    fun getMimeTypeFromExtension(extension: String): String? {
        val ext = extension.removePrefix(".").lowercase()
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) ?: MIME_TYPES[ext]
    }
}
