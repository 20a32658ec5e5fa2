/*
 * Logs every activity lifecycle callback at debug level, tagged with the activity's local class
 * name, once it is registered with the application.
 */
package com.cynovio.ortus

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.cynovio.holmes.commons.logs.Logger

class OrtusActivityLogger : Application.ActivityLifecycleCallbacks {
    override fun onActivityPaused(activity: Activity?) {
        // Every callback here requires a non-null activity: with null, the !! throws a
        // NullPointerException instead of logging.
        Logger.d(activity?.localClassName!!, "onActivityPaused")
    }

    override fun onActivityResumed(activity: Activity?) {
        Logger.d(activity?.localClassName!!, "onActivityResumed")
    }

    override fun onActivityStarted(activity: Activity?) {
        Logger.d(activity?.localClassName!!, "onActivityStarted")
    }

    override fun onActivityDestroyed(activity: Activity?) {
        Logger.d(activity?.localClassName!!, "onActivityDestroyed")
    }

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
        Logger.d(activity?.localClassName!!, "onActivitySaveInstanceState")
    }

    override fun onActivityStopped(activity: Activity?) {
        Logger.d(activity?.localClassName!!, "onActivityStopped")
    }

    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
        Logger.d(activity?.localClassName!!, "onActivityCreated")
    }
}
