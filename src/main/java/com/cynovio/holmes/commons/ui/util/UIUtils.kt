/*
 * Groups view helpers: hiding a view from accessibility services, scaling a color's channels by a
 * factor, and loading asset typefaces once into a shared cache keyed by asset path.
 */
package com.cynovio.holmes.commons.ui.util

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.view.View

import java.util.Hashtable

object UIUtils
{
    private val typeFaceCache = Hashtable<String, Typeface>()

    fun setAccessibilityIgnore(view: View)
    {
        view.run {
            isClickable = false
            isFocusable = false
            contentDescription = ""

            // Older APIs lack this property.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            {
                importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            }
        }
    }

    fun scaleColor(color: Int,
                   factor: Float,
                   scaleAlpha: Boolean) =
            Color.argb(
                    when
                    {
                        // With factor 0.5, red 200 becomes 100, and alpha keeps its value unless
                        // scaleAlpha is set.
                        scaleAlpha -> Math.round(Color.alpha(color) * factor)
                        else -> Color.alpha(color)
                    },
                    Math.round(Color.red(color) * factor),
                    Math.round(Color.green(color) * factor),
                    Math.round(Color.blue(color) * factor));

    fun getTypeFace(context: Context, assetStr: String): Typeface?
    {
        // Locking the table makes the check and the put one step, so two threads cannot both
        // create the same typeface.
        synchronized(typeFaceCache) {
            if (!typeFaceCache.containsKey(assetStr))
            {
                val tf = Typeface.createFromAsset(context.assets, assetStr)
                typeFaceCache.put(assetStr, tf)
            }
            return typeFaceCache[assetStr]
        }
    }
}
