package com.cynovio.holmes.commons.ui.widget

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.support.annotation.RequiresApi
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton

import com.cynovio.holmes.commons.ui.R

import java.text.MessageFormat

/**
 * A button used to launch navigation on a given location. This button views a navigation URI
 * built by its URI encoder and opens a link to a preferred app if nothing can handle that URI.
 */
open class NavigationLauncherButton : ImageButton {

    private var uriEncoder: NavigationLauncherUriEncoder? = null
    private var linkToPreferredApp: String? = null
    private var locationString: String? = null
    private var latitude: Double? = null
    private var longitude: Double? = null

    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(attrs)
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init(attrs)
    }

    fun setLinkToPreferredApp(linkToPreferredApp: String) {
        this.linkToPreferredApp = linkToPreferredApp
    }

    fun setDestinationLatLong(latitude: Double?, longitude: Double?) {
        this.latitude = latitude
        this.longitude = longitude
    }

    fun setDestinationString(locationString: String) {
        this.locationString = locationString
    }

    private fun init(attrs: AttributeSet?) {
        background = null
        // Installs the click handler, so every constructor path gets a working button.
        setUriEncoder(DEFAULT_ENCODER)
        setLinkToPreferredApp(GOOGLE_MAPS_URL)
        setImageResource(R.drawable.ic_navigation_black_24dp)

        // Read as a raw attribute value, so a resource reference would arrive as its reference
        // string rather than the resolved link.
        attrs?.let {
            // Keep the default link when the layout does not set one
            it.getAttributeValue(
                    "http://schemas.android.com/apk/res-auto",
                    "preferredAppLink")?.let { link -> linkToPreferredApp = link }
        }
    }

    /**
     * Sets an encoder that creates a navigation URI out of locations. The [OnClickListener] is set
     * up here to launch the intent to view the URI.
     *
     * @param uriEncoder the encoder used to create the URI on click.
     */
    fun setUriEncoder(uriEncoder: NavigationLauncherUriEncoder) {
        this.uriEncoder = uriEncoder

        // The click handler reads the location fields when clicked, so destinations set after this
        // call are still used.
        super.setOnClickListener { _ ->
            // Coordinates alone are enough: the encoder gets an empty destination string.
            val uri = uriEncoder.getUri(locationString ?: "", latitude, longitude)
            val geoIntent = Intent(Intent.ACTION_VIEW, uri)
            // Falls back to the preferred app link when no installed app can view the navigation
            // URI.
            if (geoIntent.resolveActivity(context.packageManager) != null) {
                context.startActivity(geoIntent)
            } else {
                val storeIntent = Intent(Intent.ACTION_VIEW, Uri.parse(linkToPreferredApp))
                context.startActivity(storeIntent)
            }
        }
    }

    /**
     * Ignored so that callers cannot replace the navigation click handler installed by
     * setUriEncoder.
     */
    override fun setOnClickListener(l: View.OnClickListener?) {}

    companion object {

        val GOOGLE_MAPS_URL = "https://play.google.com/store/apps/details?id=com.google.android.apps.maps"

        val DEFAULT_ENCODER: NavigationLauncherUriEncoder = object : NavigationLauncherUriEncoder {
            override fun getUri(locationString: String, latitude: Double?, longitude: Double?): Uri {
                return Uri.Builder()
                        .scheme("geo")
                        .also { builder ->
                            if (latitude != null && longitude != null) {
                                builder.appendQueryParameter(
                                        "q",
                                        MessageFormat.format("{0}@{1},{2}", "dest", latitude.toString(), longitude.toString()))
                            } else {
                                // Used when either coordinate is missing, even if the other one is
                                // set.
                                builder.appendQueryParameter("q", locationString)
                            }
                        }
                        .build()
            }
        }
    }
}
