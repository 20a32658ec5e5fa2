package com.cynovio.holmes.commons.camera

import android.content.Context
import android.content.Intent
import android.net.Uri

import java.io.File
import java.io.IOException

/**
 * The interface defining the behavior of a wrapper around the default camera app of the Android OS
 */
interface CameraWrapper {

    /**
     * Sets the save directory for the generated file.
     * @param dir The save directory
     * @return The current instance
     */
    fun saveDir(dir: File): CameraWrapper

    /**
     * Sets the video quality profile to use. The larger the quality, the more storage space is needed.
     * @param qualityProfile The desired quality
     * @return The current instance
     */
    fun qualityProfile(
            @QualityProfile qualityProfile: Int
    ): CameraWrapper

    /**
     * Sets the video size limit in bytes. Defaulted to be unlimited by setting the value to 0.
     * @param sizeLimit The max video size in bytes. Disable using value <= 0.
     * @return The current instance
     */
    fun sizeLimit(sizeLimit: Long): CameraWrapper

    /**
     * Invokes the default camera app.
     * @param context The current context
     * @param requestCode The request code that the camera has to return
     * @param authority The current app authority.
     */
    @Throws(IOException::class)
    fun startImageCapture(context: Context, requestCode: Int, authority: String)

    /**
     * Invokes the default camera app.
     * @param context The current context
     * @param requestCode The request code that the camera has to return
     * @param authority The current app authority.
     */
    fun startVideoRecord(context: Context, requestCode: Int, authority: String)

    /**
     * The intent argument is optional; callers use it to fetch the captured file Uri after the
     * camera returns.
     */
    fun getCameraResult(intent: Intent? = null): Uri

    /**
     * Revokes URI permission to access the file content. Should be called once the file is saved.
     */
    fun revokeUriPermissions()

    /**
     * Marker for the quality argument; with binary retention it is kept in class files but not
     * visible at runtime.
     */
    @Retention(AnnotationRetention.BINARY)
    annotation class QualityProfile

    /**
     * Zero disables the limit; any value at or below zero is treated the same.
     */
    companion object {
        /**
         * Used to have an unlimited video size.
         */
        const val VIDEO_SIZE_UNLIMITED: Long = 0
    }
}
