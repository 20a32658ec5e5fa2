/*
 * Shows a no-network notice on a root view, optionally tied to a fragment for setup and teardown.
 */
package com.cynovio.holmes.commons.data.source.remote

import android.support.v4.app.Fragment
import android.view.View

interface NoNetworkNotificationManager {

    fun init(rootView: View, fragment: Fragment)

    fun init(rootView: View)

    fun showNoNetworkNotification()

    fun destroy(fragment: Fragment)
}
