package com.cynovio.holmes.commons.ui.util

import android.app.Activity
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.annotation.IdRes
import android.support.annotation.LayoutRes
import android.support.annotation.MenuRes
import android.support.design.widget.NavigationView
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import com.cynovio.holmes.commons.ui.R

/**
 * Static utilities related to activities.
 */
object ActivityUtils
{
    /**
     * Adds a fragment to the view hierarchy.
     * @param fm The parent fragment manager.
     * @param containerId The parent container id.
     * @param fragment The fragment to display.
     */
    fun addFragment(fm: FragmentManager,
                    @IdRes containerId: Int,
                    fragment: Fragment,
                    tag: String) =
            fm
                    .beginTransaction()
                    .let { replaceContainer(containerId, fragment, tag, it) }

    /**
     * Adds a fragment to the view hierarchy.
     * @param fm The parent fragment manager.
     * @param containerId The parent container id.
     * @param fragment The fragment to display.
     */
    fun addBackEnabledFragment(fm: FragmentManager,
                               @IdRes containerId: Int,
                               fragment: Fragment,
                               tag: String) =
            fm
                    .beginTransaction()
                    .also { it.addToBackStack(null) }
                    .let { replaceContainer(containerId, fragment, tag, it) }

    /**
     * Set the actionbar back icon color as any other wanted color.
     * @param activity The parent activity.
     * @param drawable The drawable res.
     * @param color The wanted color.
     */
    fun setHomeAsUpIndicator(activity: Activity,
                             @DrawableRes drawable: Int,
                             @ColorRes color: Int)
    {
        activity
                .let {
                    // The drawable is tinted with SRC_IN, so only its shape is kept and every
                    // visible pixel takes the given color; mutate keeps the tint off its other uses.
                    ActivityUtils.
                            getDrawable(it, drawable)
                            .mutate()
                            .also { drawable ->
                                drawable.setColorFilter(getColor(it, color), PorterDuff.Mode.SRC_IN)
                            }
                }
                .also { (activity as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(it) }
    }

    /**
     * Retrieve the correct color depending on the current API version.
     * @param context The current activity or app context.
     * @param color The color res.
     */
    fun getColor(context: Context,
                 @ColorRes color: Int) =
            when
            {
                // API 23 added the theme-aware overload; older versions use the deprecated call
                // without a theme.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> context.resources.getColor(color, context.theme)
                else -> context.resources.getColor(color)
            }

    /**
     * Adds a navigation drawer to a view activity.
     * @param activity The parent activity.
     * @param navigationListener A navigation item selection listener.
     * @param toolbarId The activity toolbar id.
     * @param layoutActivityId The activity content layout.
     * @param layoutDrawerId The drawer layout.
     * @param grpDrawerId The drawer layout viewgroup id.
     * @param grpNavViewId The navigation view group id.
     * @param grpActivityPlaceholderId The activity layout placeholder id.
     * @return The navigation header view.
     */
    fun addNavigationDrawer(activity: AppCompatActivity,
                            navigationListener: NavigationView.OnNavigationItemSelectedListener,
                            toolbarId: Int,
                            layoutActivityId: Int,
                            layoutDrawerId: Int,
                            grpDrawerId: Int,
                            grpNavViewId: Int,
                            grpActivityPlaceholderId: Int): View
    {
        activity.setContentView(layoutDrawerId)
        replaceChild(activity, layoutActivityId, grpActivityPlaceholderId)

        val toolbar = activity.findViewById<Toolbar>(toolbarId)
        activity.setSupportActionBar(toolbar)

        val layout = activity.findViewById<DrawerLayout>(grpDrawerId)
        // The two strings are accessibility descriptions for the open and close states of the
        // toggle.
        val toggle = ActionBarDrawerToggle(activity,
                layout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        // The listener must be set before syncState so the toggle follows the drawer's later
        // slides.
        layout.setDrawerListener(toggle)

        // syncState makes the toolbar icon match the drawer's current open or closed state.
        toggle.syncState()

        val navView = activity.findViewById<NavigationView>(grpNavViewId)
        navView.setNavigationItemSelectedListener(navigationListener)

        // Index 0 is the first header; this assumes the drawer layout already declares one, or the
        // call fails.
        return navView.getHeaderView(0)
    }

    /**
     * Adds a navigation drawer to a view activity.
     * @param activity The parent activity.
     * @param navigationListener A navigation item selection listener.
     * @param toolbarId The activity toolbar id.
     * @param layoutActivityId The activity content layout.
     * @param navigationHeaderId The navigation header layout.
     * @param navigationMenuId The navigation menu layout.
     * @return The toggled actionbar drawer.
     */
    fun addNavigationDrawer(activity: AppCompatActivity,
                            navigationListener: NavigationView.OnNavigationItemSelectedListener,
                            @IdRes toolbarId: Int,
                            @LayoutRes layoutActivityId: Int,
                            @LayoutRes navigationHeaderId: Int,
                            @MenuRes navigationMenuId: Int): ActionBarDrawerToggle
    {
        // The shared drawer layout must be set first, because every lookup below searches this
        // view tree.
        activity.setContentView(R.layout.activity_commons_ui_drawer)
        // The activity's own layout takes the placeholder's place, so the toolbar id must belong
        // to that inflated layout.
        replaceChild(activity, layoutActivityId, R.id.grp_commons_ui_activity_placeholder)

        val toolbar = activity.findViewById<Toolbar>(toolbarId)
        activity.setSupportActionBar(toolbar)

        val layout = findDrawerLayout(activity)
        val toggle = ActionBarDrawerToggle(activity, layout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        // Unlike the other overload, syncState is not called here, so the caller must call it,
        // usually in onPostCreate.
        layout.addDrawerListener(toggle)

        activity
                .findViewById<NavigationView>(R.id.grp_commons_ui_nav_view)
                .also { navigationView ->
                    navigationView.inflateHeaderView(navigationHeaderId)
                    // The header and menu are inflated at runtime, so one shared layout serves
                    // every activity.
                    navigationView.inflateMenu(navigationMenuId)
                    navigationView.setNavigationItemSelectedListener(navigationListener)
                }

        return toggle
    }

    /**
     * Finds the drawer layout element where the drawer is set.
     * @param activity The current activity
     * @return The drawer layout view group.
     */
    fun findDrawerLayout(activity: Activity): DrawerLayout =
            activity.findViewById<DrawerLayout>(R.id.grp_commons_ui_drawer_layout)

    /**
     * Replaces a child from an existing view.
     * @param activity The extending activity.
     * @param newLayoutId The wanted layout.
     * @param oldLayoutId The old layout to replace.
     */
    fun replaceChild(activity: AppCompatActivity,
                     newLayoutId: Int,
                     oldLayoutId: Int)
    {
        val oldLayout = activity.findViewById<View>(oldLayoutId)
        // Throws if the old view has no parent, so the old layout must not be the root view.
        val group = oldLayout.parent as ViewGroup
        // The old view's index is kept so the new layout appears at the same place among its
        // siblings.
        val index = group.indexOfChild(oldLayout)
        group.removeView(oldLayout)
        // Passing attachToRoot false keeps the new view's layout params and lets addView place it
        // at the saved index.
        group.addView(activity.layoutInflater.inflate(newLayoutId, group, false), index)
    }

    /**
     * Replaces the container content by the given fragment.
     * @param containerId The container id.
     * @param fragment The replacing fragment.
     * @param tag The fragment optional tag.
     * @param fragmentTransaction The associated fragment transaction.
     */
    private fun replaceContainer(@IdRes containerId: Int,
                                 fragment: Fragment,
                                 tag: String,
                                 fragmentTransaction: FragmentTransaction)
    {
        fragmentTransaction.replace(containerId, fragment, tag)
        // commit is asynchronous, so the fragment is not attached when this returns, and it throws
        // after the activity's state has been saved.
        fragmentTransaction.commit()
    }

    /**
     * Retrieves the wanted drawable according to the current context and Android version.
     * @param context The current context.
     * @param drawable The wanted drawable.
     * @return The drawable.
     */
    fun getDrawable(context: Context, @DrawableRes drawable: Int): Drawable =
            when
            {
                // API 21 added the theme-aware overload, so themed drawables resolve correctly
                // there.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> context.resources.getDrawable(drawable, context.theme)
                else -> context.resources.getDrawable(drawable)
            }

    // This checks only the window flag, not system UI visibility flags.
    fun isFullScreen(activity: Activity): Boolean =
            (activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0

    fun addFragmentToActivity(fragmentManager: FragmentManager,
                              fragment: Fragment,
                              frameId: Int)
    {
        fragmentManager.beginTransaction().apply {
            // add stacks the fragment over anything already in the frame, and with no back stack
            // entry the back key does not undo it.
            add(frameId, fragment)
            commit()
        }
    }
}
