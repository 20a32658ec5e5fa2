/*
 * Lets an AppCompatActivity's window lay out beyond the screen limits, on KitKat and later.
 */
package com.cynovio.holmes.commons.ui.activity.extensions

import android.os.Build
import android.support.v7.app.AppCompatActivity
import android.view.WindowManager

fun AppCompatActivity.enableTransparentStatusBar()
{
    // Below KitKat the window flags are left unchanged.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
    {
        window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
    }
}
