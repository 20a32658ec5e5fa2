/*
 * Wraps exactly one host (an Activity, a platform Fragment or a support Fragment) and routes
 * context, package manager, activity launching and view lookup to whichever host the constructor
 * set. Each member checks the activity first, then the platform fragment, and otherwise falls back
 * to the support fragment. Because each constructor sets only one field, the other two stay null.
 */
package com.cynovio.holmes.commons

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.support.annotation.IdRes
import android.view.View

abstract class ParentAware {

    /**
     * Only the field matching the constructor used is non-null, and the fallback branches rely on
     * this.
     */
    protected var parentActivity: Activity? = null
    protected var parentFragment: Fragment? = null
    protected var parentSupportFragment: android.support.v4.app.Fragment? = null

    /**
     * For fragments the context is the hosting activity, so the support-fragment branch throws if
     * that fragment is not attached.
     */
    protected val context: Context
        get() = when {
            parentActivity != null -> parentActivity!!
            parentFragment != null -> parentFragment!!.activity
            else -> parentSupportFragment!!.activity!!
        }

    protected val packageManager: PackageManager
        get() = when {
            parentActivity != null -> parentActivity!!.packageManager
            parentFragment != null -> parentFragment!!.activity.packageManager
            else -> parentSupportFragment!!.activity!!.packageManager
        }

    constructor(activity: Activity) {
        this.parentActivity = activity
    }

    constructor(fragment: Fragment) {
        this.parentFragment = fragment
    }

    constructor(fragment: android.support.v4.app.Fragment) {
        this.parentSupportFragment = fragment
    }

    protected fun startActivityForResult(intent: Intent, requestCode: Int) {
        when {
            parentActivity != null -> parentActivity!!.startActivityForResult(intent, requestCode)
            // Fragments launch through themselves rather than their activity, so the result comes
            // back to the fragment's onActivityResult.
            parentFragment != null -> parentFragment!!.startActivityForResult(intent, requestCode)
            else -> parentSupportFragment!!.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * For fragments the lookup searches the activity's whole view hierarchy, not only the
     * fragment's own views.
     */
    protected fun findViewById(@IdRes viewId: Int): View = when {
        parentActivity != null -> parentActivity!!.findViewById(viewId)
        parentFragment != null -> parentFragment!!.activity.findViewById(viewId)
        else -> parentSupportFragment!!.activity!!.findViewById(viewId)
    }
}
