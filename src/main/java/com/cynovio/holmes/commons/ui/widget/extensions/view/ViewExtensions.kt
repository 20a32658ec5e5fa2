/*
 * Kotlin extensions that shorten common View, Button and Snackbar calls. isDisplayed maps
 * visibility to a Boolean. The setDrawable helpers put one drawable resource on a single side of a
 * Button. addCallbacks attaches optional lambdas to a Snackbar and returns it for chaining.
 */
package com.cynovio.holmes.commons.ui.widget.extensions.view

import android.support.annotation.DrawableRes
import android.support.design.widget.BaseTransientBottomBar
import android.support.design.widget.Snackbar
import android.view.View
import android.widget.Button

var View.isDisplayed: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        // Hiding uses GONE, so the view also gives up its layout space; a view left INVISIBLE
        // still reads as false.
        visibility = if (value) View.VISIBLE else View.GONE
    }

/**
 * Passing 0 for the other sides clears any drawable already set there.
 */
fun Button.setDrawableTop(@DrawableRes img: Int) =
        setCompoundDrawablesWithIntrinsicBounds(0, img, 0, 0)

fun Button.setDrawableLeft(@DrawableRes img: Int) =
        setCompoundDrawablesWithIntrinsicBounds(img, 0, 0, 0)

fun Button.setDrawableRight(@DrawableRes img: Int) =
        setCompoundDrawablesWithIntrinsicBounds(0, 0, img, 0)

fun Button.setDrawableBottom(@DrawableRes img: Int) =
        setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, img)

fun Snackbar.addCallbacks(
        showCallback: ((transientBottomBar: Snackbar?) -> Unit)? = null,
        dismissCallback: ((transientBottomBar: Snackbar?, event: Int) -> Unit)? = null) : Snackbar {

    // With no lambdas given, no callback object is registered.
    if (showCallback != null || dismissCallback != null){
            addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>(){
                override fun onShown(transientBottomBar: Snackbar?) {
                    showCallback?.invoke(transientBottomBar)
                }

                override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                    dismissCallback?.invoke(transientBottomBar, event)
                }
            })
    }

    return this
}
