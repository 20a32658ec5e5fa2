/*
 * Checks DefaultCameraAppWrapper and VideoPlaybackHelper against an activity whose package manager
 * knows only the apps that installApp registers. The photo test starts with no camera app, then
 * adds one and inspects the capture intent and the file behind its output URI. The video test
 * checks the limit extras, the result URI and when a playback intent can be built. Each test
 * starts its activity through Screens, and tearDown destroys it.
 */
package com.cynovio.holmes.commons.camera

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.provider.MediaStore
import com.cynovio.testing.Screens
import com.cynovio.testing.forgetFileProviderPaths
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CameraTest {
    private val screens = Screens()
    /**
     * The file provider authority passed to every call; the asserted content URIs begin with it.
     */
    private val authority = "com.cynovio.ortus.lsgh.fileprovider"

    @Before
    fun setUp() = forgetFileProviderPaths()

    @After
    fun tearDown() = screens.destroyAll()

    private fun installApp(activity: Activity, intent: Intent, packageName: String) {
        // Registers an activity in packageName for this exact intent; without it the intent
        // resolves to nothing.
        shadowOf(activity.packageManager).addResolveInfoForIntent(intent, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { this.packageName = packageName; name = "$packageName.Main" }
        })
    }

    @Test
    fun aPhotoIsTakenByTheCameraAppIntoAFileItMayWrite() {
        val activity = screens.start(Activity::class.java).get()
        val camera = DefaultCameraAppWrapper(activity)
        camera.startImageCapture(activity, 11, authority)
        // With no app for ACTION_IMAGE_CAPTURE, the wrapper is expected to show this toast and
        // start nothing.
        assertEquals("No camera app found.", ShadowToast.getTextOfLatestToast())

        installApp(activity, Intent(MediaStore.ACTION_IMAGE_CAPTURE), "com.example.camera")
        camera.startImageCapture(activity, 11, authority)
        val started = shadowOf(activity).nextStartedActivityForResult
        // The request code passes through unchanged.
        assertEquals(11, started.requestCode)
        val output = started.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertTrue(output.toString(), output.toString().startsWith("content://$authority/pictures/IMG_"))
        val file = File(camera.getCameraResult().path!!)
        // The file already exists when the intent is sent, before any camera app could write to
        // it.
        assertTrue(file.isFile)
        // The URI's last segment names the file under filesDir/Pictures, so .../pictures/IMG_a
        // maps to Pictures/IMG_a.
        assertEquals(File(activity.filesDir, "Pictures/" + output.lastPathSegment), file)
    }

    @Test
    fun aVideoIsRecordedWithItsLimitsAndCanBePlayedBack() {
        val activity = screens.start(Activity::class.java).get()
        installApp(activity, Intent(MediaStore.ACTION_VIDEO_CAPTURE), "com.example.camera")
        val camera = DefaultCameraAppWrapper(activity).qualityProfile(0).sizeLimit(5_000_000)
        camera.startVideoRecord(activity, 12, authority)
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(12, started.requestCode)
        // The defaults, -1 and 0, differ from the expected values, so a missing extra fails its
        // assert.
        assertEquals(0, started.intent.getIntExtra(MediaStore.EXTRA_VIDEO_QUALITY, -1))
        assertEquals(5_000_000L, started.intent.getLongExtra(MediaStore.EXTRA_SIZE_LIMIT, 0))
        val output = started.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!

        val video = camera.getCameraResult()
        assertTrue(video.lastPathSegment!!.startsWith("VID_"))
        assertEquals("content://$authority/videos/" + video.lastPathSegment, output.toString())
        val stringUri = video.toString()
        // No player is installed yet, so no intent is built.
        assertNull(VideoPlaybackHelper.createIntent(activity, stringUri, authority))
        val playUri = Uri.parse("content://$authority/videos/" + video.lastPathSegment)
        installApp(activity, Intent(Intent.ACTION_VIEW).setDataAndType(playUri, "video/*"), "com.example.player")
        val play = VideoPlaybackHelper.createIntent(activity, stringUri, authority)!!
        assertEquals(playUri, play.data)
        assertEquals("video/*", play.type)
        // A blank URI string gives null even with a player installed.
        assertNull(VideoPlaybackHelper.createIntent(activity, " ", authority))
    }
}
