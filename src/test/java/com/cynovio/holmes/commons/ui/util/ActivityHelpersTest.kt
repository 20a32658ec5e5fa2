/*
 * Exercises ActivityUtils and related UI helpers on a real AppCompatActivity. It covers fragment
 * placement with and without the back stack, the navigation drawer built around a content layout,
 * the transparent status bar flag and SnackBarNotification. Work queued on the main looper is run
 * with idle() before each result is checked.
 */
package com.cynovio.holmes.commons.ui.util

import android.os.Looper
import android.support.design.widget.NavigationView
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import com.cynovio.holmes.commons.ui.activity.extensions.enableTransparentStatusBar
import com.cynovio.holmes.commons.ui.notification.SnackBarNotification
import com.cynovio.ortus.lsgh.R
import com.cynovio.testing.Screens
import com.cynovio.testing.textsUnder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ActivityHelpersTest {
    private val screens = Screens()

    @After
    fun tearDown() = screens.destroyAll()

    /**
     * Runs the tasks queued on the main looper, such as pending fragment transactions or the
     * snackbar's display, before the test looks at them.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun fragmentsReplaceTheContainersContentAndMayGoOnTheBackStack() {
        val activity = screens.start(AppCompatActivity::class.java).get()
        // A generated id gives the fragments a container they can target.
        val container = FrameLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(container)
        val first = Fragment()
        val second = Fragment()
        ActivityUtils.addFragment(activity.supportFragmentManager, container.id, first, "first")
        idle()
        assertSame(first, activity.supportFragmentManager.findFragmentByTag("first"))

        // Only this call puts an entry on the back stack, hence a count of 1.
        ActivityUtils.addBackEnabledFragment(activity.supportFragmentManager, container.id, second, "second")
        idle()
        assertSame(second, activity.supportFragmentManager.findFragmentById(container.id))
        assertEquals(1, activity.supportFragmentManager.backStackEntryCount)
        // This pops synchronously, so the first fragment is back in the container without idling.
        activity.supportFragmentManager.popBackStackImmediate()
        assertSame(first, activity.supportFragmentManager.findFragmentById(container.id))
    }

    @Test
    fun theNavigationDrawerWrapsTheScreenWithItsHeaderAndMenu() {
        val activity = screens.start(AppCompatActivity::class.java).get()
        val chosen = mutableListOf<Int>()
        // The assertions below show what each argument becomes: the toolbar id backs the support
        // action bar, the first layout is the screen content, the second the drawer header, and
        // the menu fills the drawer.
        val toggle = ActivityUtils.addNavigationDrawer(activity, NavigationView.OnNavigationItemSelectedListener { chosen += it.itemId; true },
                R.id.toolbar_library, R.layout.fragment_library, R.layout.layout_labelled_spinner, R.menu.app_options)

        assertNotNull(toggle)
        assertNotNull(activity.findViewById(R.id.recyclerLibraryBooks))
        assertNotNull(activity.supportActionBar)
        val navigation = activity.findViewById<NavigationView>(R.id.grp_commons_ui_nav_view)
        assertNotNull(navigation.getHeaderView(0).findViewById(R.id.txt_labelled_spinner_label))
        assertEquals(2, navigation.menu.size())
        // Selecting a menu item by id reaches the listener passed in, with that item's id.
        navigation.menu.performIdentifierAction(R.id.menu_all_about, 0)
        assertEquals(listOf(R.id.menu_all_about), chosen)
        assertSame(ActivityUtils.findDrawerLayout(activity), activity.findViewById(R.id.grp_commons_ui_drawer_layout))
    }

    @Test
    fun theStatusBarCanBeMadeTransparent() {
        val activity = screens.start(AppCompatActivity::class.java).get()
        activity.enableTransparentStatusBar()
        // FLAG_LAYOUT_NO_LIMITS lets the window draw behind the status bar.
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS != 0)
    }

    @Test
    fun theInAppSnackbarShowsItsMessageAndAction() {
        val activity = screens.start(AppCompatActivity::class.java).get()
        var undone = false
        SnackBarNotification(activity).show()
        idle()
        // With no message set, show() puts no text on screen.
        assertEquals(emptyList<String>(), textsUnder(activity.window.decorView))

        SnackBarNotification(activity, SnackBarNotification.Action(R.string.action_activate, View.OnClickListener { undone = true }, activity))
                .setMessage(R.string.library_content_empty).show()
        idle()
        // The message comes first and the action label second, both from string resources.
        assertEquals(listOf("No books in your library yet.", "Activate"), textsUnder(activity.window.decorView))
        activity.window.decorView.findViewById<View>(android.support.design.R.id.snackbar_action).performClick()
        assertTrue(undone)
    }
}
