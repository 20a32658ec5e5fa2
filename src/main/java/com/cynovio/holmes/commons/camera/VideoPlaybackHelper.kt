/*
 * Builds a view intent for a stored video file and grants read access on its content URI to apps
 * that can play video.
 */
package com.cynovio.holmes.commons.camera

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.support.v4.content.FileProvider

import com.cynovio.holmes.commons.logs.Logger

import java.io.File
import java.net.URI

object VideoPlaybackHelper {

    private val TAG = "VideoPlaybackHelper"

    /**
     * stringUri must be a file: URI string such as one from Uri.fromFile, since File(URI) rejects
     * other schemes with an IllegalArgumentException; blank input returns null.
     */
    fun createIntent(context: Context, stringUri: String, authority: String): Intent? {
        if (stringUri.isBlank())
            return null

        val videoUri = FileProvider.getUriForFile(context, authority, File(URI.create(stringUri)))

        val videoIntent = Intent(Intent.ACTION_VIEW)
                .setDataAndType(videoUri, "video/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        // Permissions are granted before the resolve check, so they are issued even when null is
        // returned.
        grantReadUriPermissions(context, videoUri)

        if (videoIntent.resolveActivity(context.packageManager) == null) {
            Logger.w(TAG, "No activity found to handle intent: " + videoIntent)
            return null
        } // end if

        return videoIntent
    }

    fun grantReadUriPermissions(context: Context, videoUri: Uri) {
        val videoIntentForResInfo = Intent(Intent.ACTION_VIEW)
                .setDataAndType(videoUri, "video/*")

        val resolveInfoList = context.packageManager.queryIntentActivities(videoIntentForResInfo, PackageManager.MATCH_DEFAULT_ONLY)
        if (resolveInfoList != null && !resolveInfoList.isEmpty()) {
            for (resolveInfo in resolveInfoList) {
                context.grantUriPermission(resolveInfo.activityInfo.packageName, videoUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } // end for
        } // end if
    }
}
