package com.cynovio.holmes.commons.ui.widget

import android.graphics.drawable.Drawable
import android.support.annotation.ColorRes
import android.support.annotation.DimenRes

/**
 * Defines the operation needed to load and use any custom font for drawable icons.
 */
interface IconHelper {

    /**
     * Enables the default font to be used through the app.
     */
    fun enableIconFont()

    /**
     * Given an icon code, color and size returns a drawable icon with the font specified for
     * this library, with the indicated attributes
     * @param iconName is the icon code according to our font icon set.
     * @param iconColor is the icon color.
     * @param size is the icon size.
     */
    fun getDrawableIcon(iconName: String, @ColorRes iconColor: Int, @DimenRes size: Int): Drawable
}
