/*
 * Tests for helpers around the reader. They cover the book onboarding step kept in the session
 * config, the tap target hint over the table of contents, where MovablePopup places itself,
 * EasyPermissionProvider's request and result handling, BookmarkType lookup, and
 * ZLTextPositionWithTimestamp equality. Only the first test needs a server, and it starts and
 * stops its own. Activities started through screens are destroyed after every test.
 */
package org.geometerplus

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.cynovio.ortus.book.presentation.BookOnBoardingViewModel
import com.cynovio.ortus.lsgh.R
import com.cynovio.ortus.session.datasource.SessionConfigRepository
import com.cynovio.testing.Screens
import com.cynovio.testing.TestApp
import com.cynovio.testing.awaitMain
import com.cynovio.testing.signIn
import com.getkeepsafe.taptargetview.TapTargetView
import org.geometerplus.android.fbreader.FBReader
import org.geometerplus.android.fbreader.MovablePopup
import org.geometerplus.android.fbreader.util.TapTargetUtil
import org.geometerplus.android.util.EasyPermissionProvider
import org.geometerplus.fbreader.book.BookmarkType
import org.geometerplus.fbreader.fbreader.FBReaderApp
import org.geometerplus.zlibrary.text.view.ZLTextPositionWithTimestamp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pub.devrel.easypermissions.EasyPermissions

@RunWith(RobolectricTestRunner::class)
class ReaderHelpersTest {
    private val screens = Screens()

    @After
    fun tearDown() = screens.destroyAll()

    @Test
    fun theTapCentreStepIsShownUntilDoneAndKeptOnceDone() {
        // Stopped in finally, so a failing assertion still frees the server.
        val server = TestApp.startServer().first
        try {
            TestApp.reset(server)
            signIn("reader@example.com")
            val first = BookOnBoardingViewModel()
            first.start()
            awaitMain { first.showTapCenterBookOnBoarding.value == true }
            first.onTapCenterClicked()
            // Waits until the completed step is stored, not just shown as done.
            awaitMain { SessionConfigRepository().getSessionConfig()!!.bookOnBoardingConfig.isTapCenterCompleted }

            // A second reset replaces the singletons. The next view model can then only learn that
            // the step is done from what was stored.
            TestApp.reset(server)
            val again = BookOnBoardingViewModel()
            again.start()
            awaitMain { again.isTapCenterCompleted.value == true }
            assertEquals(false, again.showTapCenterBookOnBoarding.value)
        } finally {
            server.stop()
        }
    }

    @Test
    fun theContentsHintPointsAtTheReadersTableOfContents() {
        val reader = screens.start(FBReader::class.java).get()
        var clicked = false
        // The hint is added to the reader's decor view, which is where the lines below find it.
        TapTargetUtil.createTapView(reader, reader.window.decorView, "Contents", "Chapters, highlights and notes",
                object : TapTargetView.Listener() {
                    override fun onTargetClick(view: TapTargetView) {
                        clicked = true
                        super.onTargetClick(view)
                    }
                })
        val decor = reader.window.decorView as ViewGroup
        // single fails if no hint or more than one was added.
        val hint = (0 until decor.childCount).map { decor.getChildAt(it) }.filterIsInstance<TapTargetView>().single()
        assertEquals("Contents", hint.contentDescription)
        val toc = reader.findViewById<View>(R.id.menu_toc)
        val at = IntArray(2).also { toc.getLocationInWindow(it) }
        // An ACTION_UP at the centre of the contents button in window coordinates, its left and
        // top from getLocationInWindow plus half its width and height. It must reach the listener
        // and leave the hint detached from its parent.
        hint.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at[0] + toc.width / 2f, at[1] + toc.height / 2f, 0))
        assertTrue(clicked)
        assertNull(hint.parent)
    }

    /**
     * Sets myWindow directly to a 100 pixel wide layout of the given height. The parent is then
     * measured and laid out at 400 by 1000, so the window has a real size and position when move
     * is called.
     */
    private class Popup : MovablePopup(FBReaderApp()) {
        fun show(parent: FrameLayout, height: Int): View {
            myWindow = RelativeLayout(parent.context).also {
                parent.addView(it, FrameLayout.LayoutParams(100, height))
                parent.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
                parent.layout(0, 0, 400, 1000)
            }
            return myWindow
        }
    }

    /**
     * The RelativeLayout rules array, where a set rule reads TRUE and a cleared one reads 0.
     */
    private fun View.rules() = (layoutParams as RelativeLayout.LayoutParams).rules

    @Test
    fun theMovablePopupGoesToTheSideOfTheSelectionWithRoom() {
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        val popup = Popup()
        popup.move(300, 400) // no window yet: nothing to place

        val window = popup.show(parent, 200)
        // With a window 200 pixels high, a selection at 300, 400 is expected to put it centred
        // horizontally at the bottom.
        popup.move(300, 400)
        assertEquals(RelativeLayout.TRUE, window.rules()[RelativeLayout.CENTER_HORIZONTAL])
        assertEquals(RelativeLayout.TRUE, window.rules()[RelativeLayout.ALIGN_PARENT_BOTTOM])
        // Moving to 600, 700 flips it to the top and clears the bottom rule.
        popup.move(600, 700)
        assertEquals(RelativeLayout.TRUE, window.rules()[RelativeLayout.ALIGN_PARENT_TOP])
        assertEquals(0, window.rules()[RelativeLayout.ALIGN_PARENT_BOTTOM])
        // A selection at 850 leaves the popup centred vertically; at 50, 850 the top rule from
        // before must also be cleared.
        popup.move(150, 850)
        assertEquals(RelativeLayout.TRUE, window.rules()[RelativeLayout.CENTER_VERTICAL])
        popup.move(50, 850)
        assertEquals(RelativeLayout.TRUE, window.rules()[RelativeLayout.CENTER_VERTICAL])
        assertEquals(0, window.rules()[RelativeLayout.ALIGN_PARENT_TOP])
    }

    /**
     * Records the permissions the callbacks report, so the test can check what reached the
     * activity.
     */
    class PermissionsActivity : Activity(), EasyPermissions.PermissionCallbacks {
        val granted = mutableListOf<String>()
        val denied = mutableListOf<String>()
        override fun onPermissionsGranted(requestCode: Int, perms: List<String>) { granted += perms }
        override fun onPermissionsDenied(requestCode: Int, perms: List<String>) { denied += perms }
    }

    @Test
    fun thePermissionProviderAsksThroughTheActivityAndReportsTheAnswer() {
        val activity = Robolectric.buildActivity(PermissionsActivity::class.java).setup().get()
        val provider = EasyPermissionProvider(activity)
        assertFalse(provider.hasPermission(Manifest.permission.CAMERA))

        // The request code 7 and both permissions must reach the activity's request unchanged.
        provider.requestPermissions("To take photos", 7, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(7, request.requestCode)
        assertEquals(listOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO), request.requestedPermissions.toList())

        // Results are matched by position, so CAMERA is reported granted and RECORD_AUDIO denied.
        provider.onRequestPermissionsResult(7, request.requestedPermissions,
                intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED))
        assertEquals(listOf(Manifest.permission.CAMERA), activity.granted)
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), activity.denied)

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        assertTrue(provider.hasPermission(Manifest.permission.CAMERA))
        // Once CAMERA is granted, asking again with code 8 reports it granted again, so it appears
        // twice in the list.
        provider.requestPermissions("To take photos", 8, Manifest.permission.CAMERA)
        assertEquals(listOf(Manifest.permission.CAMERA, Manifest.permission.CAMERA), activity.granted)
    }

    @Test
    fun bookmarkTypesAndTimedPositionsFollowTheirRules() {
        assertEquals(BookmarkType.ANNOTATION, BookmarkType.getByValue(2))
        assertEquals(BookmarkType.PAGE_BOOKMARK, BookmarkType.getByValue(7))

        val position = ZLTextPositionWithTimestamp(3, 1, 4, 1_000L)
        assertEquals(position, ZLTextPositionWithTimestamp(3, 1, 4, 1_000L))
        assertNotEquals(position, ZLTextPositionWithTimestamp(3, 1, 4, 2_000L))
        assertNotEquals(position, ZLTextPositionWithTimestamp(3, 1, 5, 1_000L))
        // A null timestamp is expected to equal a timestamp of -1.
        assertEquals(ZLTextPositionWithTimestamp(3, 1, 4, null), ZLTextPositionWithTimestamp(3, 1, 4, -1L))
        // Comparing with a value of another type gives false.
        assertFalse(position.equals("3 1 4"))
        // The three numbers separated by spaces, then the timestamp.
        assertEquals("3 1 4; timestamp = 1000", position.toString())
    }
}
