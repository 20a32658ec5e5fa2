/*
 * Sets up a NavigationLauncherButton for Waze. Each constructor calls the matching super
 * constructor and then init. init installs a URI encoder and passes a Play Store listing URL to
 * setLinkToPreferredApp. It also clears the background and padding and shows the Waze icon. The
 * encoder builds a waze-scheme URI and uses coordinates in preference to free text.
 */
package com.cynovio.holmes.commons.ui.widget

import android.content.Context
import android.net.Uri
import android.os.Build
import android.support.annotation.RequiresApi
import android.util.AttributeSet
import com.cynovio.holmes.commons.ui.R

class WazeLauncherButton : NavigationLauncherButton {
    /**
     * Only usable on Lollipop and later, where the four-argument View constructor exists.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        init()
    }

    constructor(context: Context) : super(context) {
        init()
    }

    fun init() {
        super.setUriEncoder(WAZE_ENCODER)
        super.setLinkToPreferredApp(WAZE_URL)
        super.setBackground(null)
        super.setPadding(0,0,0,0)
        super.setImageResource(R.drawable.ic_waze)
    }
    companion object {
        val WAZE_URL = "https://play.google.com/store/apps/details?id=com.waze"

        private val WAZE_ENCODER = object : NavigationLauncherUriEncoder {
            override fun getUri(locationString: String, latitude: Double?, longitude: Double?): Uri {
                val uri = Uri.Builder()
                        .scheme("waze")
                        .authority("")
                // Navigation needs both coordinates to be non-null. With latitude 48.85 and
                // longitude 2.35, the query carries ll=48.85,2.35 and navigate=yes. If either
                // coordinate is missing, the code searches by locationString as q.
                if (latitude != null && longitude != null) {
                    uri.appendQueryParameter("ll",latitude.toString() + "," + longitude).
                            appendQueryParameter("navigate", "yes")
                }else {
                    uri.appendQueryParameter("q", locationString)
                }
                return uri.build()
            }
        }

    }
}
