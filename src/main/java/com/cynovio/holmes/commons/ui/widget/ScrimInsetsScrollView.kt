/*
 * A scroll view that keeps the system window insets it receives, paints a styled drawable over the
 * four inset strips above its content, and reports each inset change to an optional callback.
 * Construction reads the drawable from the ScrimInsetsView style and disables drawing.
 * fitSystemWindows stores a copy of the insets and turns drawing back on only when a drawable
 * exists. draw then paints the strips after the normal content. Attaching binds the drawable's
 * callback to this view, and detaching clears it.
 */
package com.cynovio.holmes.commons.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.support.v4.view.ViewCompat
import android.util.AttributeSet
import android.widget.ScrollView

import com.cynovio.holmes.commons.ui.R

/**
 * Implementation of the inset scrim. Does the same thing as
 * [android.support.design.internal.ScrimInsetsFrameLayout] but with the scroll view instead.
 *
 *
 * Changes of the insets are reported to the [OnInsetsCallback].
 *
 */
class ScrimInsetsScrollView : ScrollView {

    private var insetForeground: Drawable? = null
    /**
     * Stays null until the first fitSystemWindows call, so draw paints no scrim before insets
     * arrive.
     */
    private var systemInsets: Rect? = null
    private var onInsetsCallback: OnInsetsCallback? = null
    private val tempRect = Rect()

    constructor(context: Context) : super(context) {
        init(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(context, attrs, defStyle)
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyle: Int) {
        context.obtainStyledAttributes(attrs, R.styleable.ScrimInsetsView, defStyle, 0)?.apply {
            insetForeground = getDrawable(R.styleable.ScrimInsetsView_insetForeground)
            recycle()
            // Drawing starts disabled; fitSystemWindows re-enables it only if a drawable was set.
            setWillNotDraw(true)
        }
    }

    override fun fitSystemWindows(insets: Rect): Boolean {
        // Copied so later changes to the caller's rect do not alter the stored insets.
        systemInsets = Rect(insets)
        setWillNotDraw(insetForeground == null)
        ViewCompat.postInvalidateOnAnimation(this)
        onInsetsCallback?.onInsetsChanged(insets)
        // Returning true marks the insets as consumed by this view.
        return true
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)

        systemInsets?.let {
            insetForeground?.let { foreground ->
                val sc = canvas.save()
                // Shifting by the scroll offset keeps the strips fixed on screen instead of
                // scrolling with the content.
                canvas.translate(scrollX.toFloat(), scrollY.toFloat())

                // Top
                tempRect.set(0, 0, width, it.top)
                // With height 800, top inset 24 and bottom inset 48, the top strip spans y 0–24
                // and the bottom strip y 752–800. The side strips cover only 24–752, so the
                // corners are not painted twice.
                foreground.setBounds(tempRect)
                foreground.draw(canvas)

                // Bottom
                tempRect.set(0, height - it.bottom, width, height)
                foreground.setBounds(tempRect)
                foreground.draw(canvas)

                // Left
                tempRect.set(0, it.top, it.left, height - it.bottom)
                foreground.setBounds(tempRect)
                foreground.draw(canvas)

                // Right
                tempRect.set(width - it.right, it.top, width, height - it.bottom)
                foreground.setBounds(tempRect)
                foreground.draw(canvas)

                canvas.restoreToCount(sc)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Lets an animated drawable invalidate this view while it is attached.
        insetForeground?.callback = this
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        insetForeground?.callback = null
    }

    fun setOnInsetsCallback(onInsetsCallback: OnInsetsCallback) {
        this.onInsetsCallback = onInsetsCallback
    }

    interface OnInsetsCallback {
        fun onInsetsChanged(insets: Rect)
    }
}
