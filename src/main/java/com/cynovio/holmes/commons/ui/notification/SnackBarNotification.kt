package com.cynovio.holmes.commons.ui.notification

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.support.annotation.StringRes
import android.support.design.widget.Snackbar
import android.text.TextUtils
import android.view.View

import com.cynovio.holmes.commons.ParentAware

/**
 * A snackbar notification.
 */
class SnackBarNotification :
        ParentAware,
        InAppNotification
{
    // Stays null until a setMessage call; show does nothing while it is null or empty.
    private var message: String? = null
    private var action: Action? = null

    /**
     * Constructs a snackbar for the current activity.
     * @param activity The current activity.
     */
    constructor(activity: Activity) : super(activity)

    /**
     * Constructs a snackbar for the current fragment.
     * @param fragment The current fragment.
     */
    constructor(fragment: Fragment) : super(fragment)

    /**
     * Constructs a snackbar for the current fragment.
     * @param fragment The current fragment.
     */
    constructor(fragment: android.support.v4.app.Fragment) : super(fragment)

    /**
     * Constructs a snackbar for the current activity.
     * @param activity The current activity.
     * @param action An action to display on the snackbar.
     */
    constructor(activity: Activity,
                action: Action) : super(activity)
    {
        this.action = action
    }

    /**
     * Constructs a snackbar for the current fragment.
     * @param fragment The current fragment.
     * @param action An action to display on the snackbar.
     */
    constructor(fragment: Fragment,
                action: Action) : super(fragment)
    {
        this.action = action
    }

    /**
     * Constructs a snackbar for the current fragment.
     * @param fragment The current fragment.
     * @param action An action to display on the snackbar.
     */
    constructor(fragment: android.support.v4.app.Fragment,
                action: SnackBarNotification.Action) : super(fragment)
    {
        this.action = action
    }

    // The resource is resolved right away through the parent's context, so the text is fixed at
    // this call and not at show.
    override fun setMessage(@StringRes messageRes: Int): InAppNotification = this
            .also { it.message = context.getString(messageRes) }

    override fun setMessage(message: String): InAppNotification = this
            .also { it.message = message }

    override fun show()
    {
        // With no message no snackbar is built, so the action is dropped too and nothing is shown.
        val snackBar = if (!TextUtils.isEmpty(message))
            // The snackbar is anchored to the window content root, the usual parent for a
            // snackbar.
            findViewById(android.R.id.content).run { Snackbar.make(this, message!!, Snackbar.LENGTH_SHORT) }
        else
            null
        action?.also {
            snackBar?.setAction(it.text, it.listener)
        }
        snackBar?.show()
    }

    /**
     * An action to be displayed on a snackbar.
     * @param text The text to display.
     * @param listener The click listener.
     */
    class Action(
            val text: String,
            val listener: View.OnClickListener
    )
    {
        /**
         * An action to be displayed on a snackbar.
         * @param textRes The text resource to display.
         * @param listener The click listener.
         * @param context The current activity/view context.
         */
        constructor(@StringRes textRes: Int,
                    listener: View.OnClickListener,
                    context: Context) : this(context.getString(textRes),
                listener)
    }
}
