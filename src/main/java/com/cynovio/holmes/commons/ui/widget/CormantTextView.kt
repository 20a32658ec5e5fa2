/*
 * Text view that applies a font named by the customFont XML attribute. The constructors that take
 * attributes read that attribute and pass the name to the public setFontCustom method, which loads
 * the typeface through UIUtils.getTypeFace. The context-only constructor applies no font.
 */
package com.cynovio.holmes.commons.ui.widget

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import com.cynovio.holmes.commons.ui.R
import com.cynovio.holmes.commons.ui.util.UIUtils

/**
 * Custom text view, displays a text with the custom font defined in xml.
 */
class CormantTextView : AppCompatTextView {

    /**
     * When created from code, no font is set until setCustomFont(ctx, asset) is called.
     */
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setCustomFont(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        setCustomFont(context, attrs)
    }

    private fun setCustomFont(ctx: Context, attrs: AttributeSet) {
        val ta = ctx.obtainStyledAttributes(attrs, R.styleable.CormantTextView)
        val customFont = ta.getString(R.styleable.CormantTextView_customFont)
        // Without the attribute the view keeps its default typeface.
        if (customFont != null) setCustomFont(ctx, customFont)
        // The TypedArray is recycled only after the attribute has been read, since it must not be
        // used afterwards.
        ta.recycle()
    }

    fun setCustomFont(ctx: Context, asset: String): Boolean {
        typeface = UIUtils.getTypeFace(ctx, asset)
        // The result is always true, whatever typeface was loaded.
        return true
    }

}
