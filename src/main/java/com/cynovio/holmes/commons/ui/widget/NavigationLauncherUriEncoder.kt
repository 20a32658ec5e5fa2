/*
 * Turns a destination string or optional coordinates into a navigation URI.
 */
package com.cynovio.holmes.commons.ui.widget

import android.net.Uri

interface NavigationLauncherUriEncoder {

    fun getUri(locationString: String, latitude: Double?, longitude: Double?): Uri
}
