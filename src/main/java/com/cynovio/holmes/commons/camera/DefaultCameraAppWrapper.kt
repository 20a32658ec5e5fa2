/*
 * Launches the device's camera app to take a photo or record a video into a chosen file, then
 * hands back that file's URI. The builder-style setters store the save directory, video quality
 * and size limit, which the start methods read when they build the capture intent. Each start call
 * picks a file, records both URIs, adds extras, grants the content URI to the activities that can
 * handle the intent, and then starts it for a result. getCameraResult and revokeUriPermissions use
 * the URIs of the most recent start call, so a start call must run first.
 */
package com.cynovio.holmes.commons.camera

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import android.widget.Toast

import com.cynovio.holmes.commons.ParentAware
import com.cynovio.holmes.commons.R
import com.cynovio.holmes.commons.logs.Logger

import java.io.File
import java.io.IOException

/**
 * <p>A wrapper around the default camera app.</p>

 */
class DefaultCameraAppWrapper : ParentAware, CameraWrapper {
    private var saveDir: File? = null
    private var qualityProfile: Int = 0
    private var sizeLimit: Long = 0
    private var lastFileUri: Uri? = null
    private var fileProviderUri: Uri? = null

    // fileProviderUri (content://) is shared with the camera apps;
    // lastFileUri (file://) is returned as the capture result.

    constructor(activity: Activity) : super(activity)

    constructor(fragment: Fragment) : super(fragment)

    constructor(fragment: android.support.v4.app.Fragment) : super(fragment)

    /**
     * Runs for every constructor, so the default EXTRA_VIDEO_QUALITY is 1, which MediaStore treats
     * as high quality; 0 would ask for low quality.
     */
    init {
        this.qualityProfile = 1
    }

    override fun saveDir(dir: File): CameraWrapper {
        this.saveDir = dir
        return this
    }

    override fun qualityProfile(qualityProfile: Int): CameraWrapper {
        this.qualityProfile = qualityProfile
        return this
    }

    /**
     * Values of 0 or below leave the size limit extra off the intent, as setSizeLimit checks for a
     * positive value.
     */
    override fun sizeLimit(sizeLimit: Long): CameraWrapper {
        this.sizeLimit = sizeLimit
        return this
    }

    @Throws(IOException::class)
    override fun startImageCapture(context: Context, requestCode: Int, authority: String) {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(packageManager) == null) {
            Toast.makeText(context, R.string.toast_no_camera_app, Toast.LENGTH_SHORT).show()
            return
        }
        val file: File
        try {
            file = this.getSaveFile(MediaType.IMAGE)
        } catch (e: IOException) {
            Logger.e(TAG, "error creating file for image capture.")
            return
        }
        this.setSaveFile(takePictureIntent, file, authority, MediaType.IMAGE)
        this.setSizeLimit(takePictureIntent)
        this.grantUriPermissions(takePictureIntent, fileProviderUri)
        // The empty file is created only after the intent and grants are prepared; an IOException
        // here propagates to the caller and nothing is launched.
        file.createNewFile()
        startActivityForResult(takePictureIntent, requestCode)
    }

    override fun startVideoRecord(context: Context, requestCode: Int, authority: String) {
        val takeVideoIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        if (takeVideoIntent.resolveActivity(packageManager) == null) {
            Toast.makeText(context, R.string.toast_no_camera_app, Toast.LENGTH_SHORT).show()
            return
        }
        val file: File
        try {
            file = this.getSaveFile(MediaType.VIDEO)
        } catch (e: IOException) {
            Logger.e(TAG, "error creating file for recording video.")
            return
        }
        this.setSaveFile(takeVideoIntent, file, authority, MediaType.VIDEO)
        this.setSizeLimit(takeVideoIntent)
        takeVideoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, qualityProfile)
        // Unlike the image path, the intent itself carries the write grant flag, and the file is
        // not created in advance.
        takeVideoIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        this.grantUriPermissions(takeVideoIntent, fileProviderUri)
        VideoPlaybackHelper.grantReadUriPermissions(context, fileProviderUri!!)
        startActivityForResult(takeVideoIntent, requestCode)
    }

    override fun getCameraResult(intent: Intent?): Uri {
        // Ignores the intent and returns the file URI stored by the last start call; throws a
        // NullPointerException if no start call has reached setSaveFile.
        return lastFileUri!!
    }

    @Throws(IOException::class)
    private fun getSaveFile(mediaType: MediaType): File {
        // Example: with no saveDir set, a video goes to filesDir/Videos/VID_<yyyyMMdd_HHmmss>.mp4.
        val relativePath = if (this.saveDir == null) mediaType.getPrivateDirectory(context) else this.saveDir
        return File(relativePath, mediaType.generateFileName())
    }

    private fun setSizeLimit(intent: Intent) {
        if (sizeLimit > 0) {
            intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, sizeLimit)
        }
    }

    private fun setSaveFile(intent: Intent, file: File, authority: String, mediaType: MediaType) {
        // Each call overwrites both URIs, so only the latest capture can be read back or revoked.
        this.lastFileUri = Uri.fromFile(file)
        this.fileProviderUri = FileProvider.getUriForFile(context,
                authority,
                file)
        // Images and videos both get EXTRA_OUTPUT, so the camera app writes the file that
        // getCameraResult returns.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileProviderUri)
    }

    private fun grantUriPermissions(intent: Intent, saveFileUri: Uri?) {
        // MATCH_DEFAULT_ONLY limits the list to activities that would answer this intent, and each
        // one's package gets read and write access to the content URI.
        val resInfoList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        val packageNames = ArrayList<String>()

        for (resolveInfo in resInfoList) {
            packageNames.add(resolveInfo.activityInfo.packageName)
        }
        for (packageName in packageNames) {
            context.grantUriPermission(
                    packageName,
                    saveFileUri,
                    PERMISSION_READ_WRITE)
        }
    }

    override fun revokeUriPermissions() {
        context.revokeUriPermission(fileProviderUri, PERMISSION_READ_WRITE)
    }

    companion object {
        val TAG = "DefaultCameraAppWrapper"

        private val PERMISSION_READ_WRITE = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
    }

}
