package com.cynovio.holmes.commons.ui.widget

import android.content.Context
import android.os.Build
import android.support.annotation.RequiresApi
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.cynovio.holmes.commons.ui.R

/**
 * A view that represents a picture with a bottom overlay for extra elements.
 */
class ImageWithBottomOverlayView : FrameLayout {

    var imageView: ImageView? = null
        private set
    private var overlayContainer: RelativeLayout? = null
    private var rootContainer: View? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
        processAttrs(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
        processAttrs(context, attrs)
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes) {
        init(context)
        processAttrs(context, attrs)
    }

    /**
     * Initializes the view, inflates the layout.
     */
    private fun init(context: Context) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The layout is attached to this view, so its root goes through the overridden addView.
        // Its id must be in isChildIgnored because overlayContainer is still null at that point.
        val root = inflater.inflate(R.layout.view_image_with_bottom_overlay, this, true)
        rootContainer = root.findViewById(R.id.view_image_with_bottom_overlay_root)
        // These lookups assume the inflated layout has these ids; if one is missing, the later !!
        // uses will throw.
        imageView = rootContainer!!.findViewById(R.id.view_image_with_bottom_overlay_image)
        overlayContainer = rootContainer!!.findViewById(R.id.view_image_with_bottom_overlay_overlay_container)
    }

    /**
     * Processes the xml attributes, sets the view attributes based on them.
     */
    private fun processAttrs(context: Context, attrs: AttributeSet) {
        val viewAttrs = ViewAttributes(context, attrs)
        setBottomOverlayGravity(viewAttrs.isOverlayAlignStart)
        initImageViewAttrs(viewAttrs)
        // The sizes from layout_width and layout_height are applied to both the inner root
        // container and the image view.
        resetViewDimensions(viewAttrs, rootContainer)
    }

    /**
     * Sets the image view attributes based off the xml attributes that were specified.
     */
    private fun initImageViewAttrs(viewAttrs: ViewAttributes) {
        imageView!!.scaleType = viewAttrs.scaleType
        resetViewDimensions(viewAttrs, imageView)
        if (viewAttrs.resourceId != NON_EXISTING_RESOURCE) {
            imageView!!.setImageResource(viewAttrs.resourceId)
        }
    }

    /**
     * Resets the dimension, if was specified in the xml attributes, for the view received.
     */
    private fun resetViewDimensions(viewAttrs: ViewAttributes, view: View?) {
        // Only the existing layoutParams object is changed, without calling requestLayout. This
        // runs during construction, before the first layout pass.
        val layoutParams = view!!.layoutParams
        layoutParams.height = viewAttrs.height
        layoutParams.width = viewAttrs.width
    }

    /**
     * Sets the gravity of the bottom overlay layout based o the boolean received.
     */
    private fun setBottomOverlayGravity(isOverlayAlignStart: Boolean) {
        val gravity = if (isOverlayAlignStart) Gravity.START or Gravity.BOTTOM else Gravity.END or Gravity.BOTTOM
        overlayContainer!!.gravity = gravity
    }

    /**
     * Children declared inside this view in XML go into the bottom overlay, not on top of the
     * image. Only the view's own layout parts stay as direct children.
     */
    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        if (isChildIgnored(child)) {
            super.addView(child, index, params)
        } else {
            overlayContainer!!.addView(child, index, params)
        }
    }

    /**
     * Checks whether the child view id is one of this view's own layout views;
     * any other child view will be added to the overlay layout.
     *
     * @param child view to be validated.
     * @return whether the child view will be ignored or not.
     */
    private fun isChildIgnored(child: View): Boolean {
        val id = child.id
        // Every id the inflated layout adds directly to this view must appear here. Otherwise it
        // would be routed to overlayContainer before that container exists.
        return (id == R.id.view_image_with_bottom_overlay_image
                || id == R.id.view_image_with_bottom_overlay_root
                || id == R.id.view_image_with_bottom_overlay_overlay_container
                )
    }

    companion object {
        val NON_EXISTING_RESOURCE = -1
        val ATTR_LAYOUT_WIDTH = 0
        val ATTR_LAYOUT_HEIGHT = 1

        /**
         * Array containing the xml attribute ids for the layout width and height.
         */
        private val ANDROID_ATTRS_ARRAY = IntArray(2)

        /**
         * Each index must match the ATTR_* constant used to read it back from the TypedArray.
         */
        init {
            ANDROID_ATTRS_ARRAY[ATTR_LAYOUT_WIDTH] = android.R.attr.layout_width
            ANDROID_ATTRS_ARRAY[ATTR_LAYOUT_HEIGHT] = android.R.attr.layout_height
        }
    }

    /**
     * Helper class that contains the view's xml attributes needed to set
     * the view's attributes, also initializes them all, given sets and context.
     */
    private class ViewAttributes internal constructor(context: Context, attrs: AttributeSet) {

        val resourceId: Int
        val isOverlayAlignStart: Boolean
        val scaleType: ImageView.ScaleType
        val width: Int
        val height: Int

        init {
            var ta = context.obtainStyledAttributes(attrs, R.styleable.ImageWithBottomOverlayView)
            resourceId = ta.getResourceId(R.styleable.ImageWithBottomOverlayView_imageSource, NON_EXISTING_RESOURCE)
            isOverlayAlignStart = ta.getBoolean(R.styleable.ImageWithBottomOverlayView_overlay_align_start, true)
            // The XML enum value is used as an index into SCALE_TYPES, so both must keep the same
            // order. The default 5 maps to CENTER.
            var scaleTypeInt = ta.getInt(R.styleable.ImageWithBottomOverlayView_imageScaleType, DEFAULT_SCALE_TYPE)
            scaleType = SCALE_TYPES[scaleTypeInt]
            ta.recycle()

            ta = context.obtainStyledAttributes(attrs, ANDROID_ATTRS_ARRAY)
            // getLayoutDimension reads a size in pixels, or MATCH_PARENT (-1) and WRAP_CONTENT
            // (-2) unchanged. The fallback is MATCH_PARENT when the attribute is absent.
            width = ta.getLayoutDimension(ATTR_LAYOUT_WIDTH, ViewGroup.LayoutParams.MATCH_PARENT)
            height = ta.getLayoutDimension(ATTR_LAYOUT_HEIGHT, ViewGroup.LayoutParams.MATCH_PARENT)
            ta.recycle()
        }

        companion object {

            private val DEFAULT_SCALE_TYPE = 5

            /**
             * Array containing the array attributes for the image scale type.
             */
            private val SCALE_TYPES = arrayOf(
                    ImageView.ScaleType.MATRIX,
                    ImageView.ScaleType.FIT_XY,
                    ImageView.ScaleType.FIT_START,
                    ImageView.ScaleType.FIT_CENTER,
                    ImageView.ScaleType.FIT_END,
                    ImageView.ScaleType.CENTER,
                    ImageView.ScaleType.CENTER_CROP,
                    ImageView.ScaleType.CENTER_INSIDE
            )
        }
    }

}
