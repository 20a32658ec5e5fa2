package com.cynovio.holmes.commons.ui.widget.signature

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager

import com.cynovio.holmes.commons.ui.R

/**
 * Custom View to capture a signature using touch inputs on a touch screen.
 *
 */
class SignatureView @JvmOverloads constructor(context: Context,
                                              attributeSet: AttributeSet,
                                              defStyleAttr: Int = 0) : View(context, attributeSet, defStyleAttr) {

    /**
     * Index of the first of the four points forming the next Bezier segment.
     */
    private var pointIndex: Int = 0

    /**
     * The set of stored points defining a fluid curve. This is sampled from a
     * moving point of the user input and curved using custom routines for
     * achieving the outputted signature.
     */
    private val points = java.util.ArrayList<Point>()

    // Previous vertex
    private var currentY: Float = 0.toFloat()
    private var currentX: Float = 0.toFloat()

    /**
     * Default stroke width defined by a dimension in the resources.
     */
    private val strokeWidth: Float

    /**
     * Dash length desired for the border surrounding the drawing zone.
     */
    private val desiredDash: Float

    /**
     * Paint object for drawing stroke.
     */
    private val penPaint: Paint

    /**
     * Canvas object for drawing on. Effectively the output of the signature view
     * which can be saved.
     */
    private var bitmapCanvas: Canvas? = null

    /**
     * Bitmap holding the drawn signature.
     */
    var bitmap: Bitmap? = null
    /**
     * Top-left point of the rectangle surrounding the drawing.
     */
    var cropTopLeft: Point? = null
        private set
    /**
     * Bottom-right point of the rectangle surrounding the drawing.
     */
    var cropBotRight: Point? = null
        private set
    /**
     * Returns whether there currently isn't a signature.
     */
    var isEmpty: Boolean = false
        private set

    /**
     * Width of the previous thickness of the line drawn between points.
     */
    private var lastWidth: Float
    private var onClearListener: OnClearListener? = null
    private var onDrawListener: OnDrawListener? = null

    /**
     * Clamped maximum stroke width defined in a resource dimension.
     */
    private val maxStrokeWidth: Float
    private val borderPaint: Paint

    /**
     * The color of the signature; always black.
     */
    var color: Int = Color.BLACK
        set(c) {
            // Any assigned value is ignored; the color stays black.
            field = Color.BLACK
        }

    /**
     * Class for managing resources of the SignatureView. Specifically retrieves
     * dimensions from the XML directory of the application.
     */
    object ResourceManager {
        /**
         * Retrieves a scalable floating point number
         *
         * @return Float of scalable dimension.
         */
        fun getFloat(context : Context, id: Int): Float {
            val value = TypedValue()
            context.resources.getValue(id, value, true)
            return value.float
        }
    }

    /**
     * Interface for a listener to an event when after canvas is cleared.
     *
     * @see SignatureView.setOnClearListener
     */
    interface OnClearListener {
        /**
         * Called when canvas is cleared. Automatic.
         *
         */
        fun onClear()
    }

    /**
     * Interface for a listener to an event when after canvas is drawn to.
     *
     * @see SignatureView.setOnDrawListener
     */
    interface OnDrawListener {
        /**
         * Called when the canvas is drawn on. Automatic.
         *
         */
        fun onDraw()
    }

    init {
        // Sets if the view accepts user focus.
        isFocusable = true

        currentX = X_INITIAL
        currentY = Y_INITIAL

        strokeWidth = ResourceManager.getFloat(context, R.dimen.signature_stroke_width)



        val displayMetrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)

        desiredDash = 15f

        lastWidth = strokeWidth
        maxStrokeWidth = ResourceManager.getFloat(context, R.dimen.signature_stroke_width_max)

        penPaint = Paint()
        penPaint.isAntiAlias = true

        penPaint.color = Color.BLACK
        penPaint.strokeWidth = strokeWidth
        penPaint.strokeJoin = Paint.Join.ROUND
        penPaint.strokeCap = Paint.Cap.ROUND

        borderPaint = Paint()
        borderPaint.color = Color.BLACK
        borderPaint.style = Paint.Style.STROKE
        borderPaint.strokeWidth = strokeWidth
    }

    /**
     * Adds an individual point to the curve and extends the surrounding
     * rectangle to contain it.
     */
    fun addPoint(newPoint: Point) {

        // The crop box only grows and ignores points outside the canvas bounds, so a drag off the
        // view's edge does not widen it past the bitmap.
        if (newPoint.x < cropTopLeft!!.x && newPoint.x >= 0) {
            cropTopLeft!!.x = newPoint.x
        }
        if (newPoint.y < cropTopLeft!!.y && newPoint.y >= 0) {
            cropTopLeft!!.y = newPoint.y
        }
        // Needs the canvas from onSizeChanged; a point added before the view is sized throws here.
        if (newPoint.x > cropBotRight!!.x && newPoint.x <= bitmapCanvas!!.width) {
            cropBotRight!!.x = newPoint.x
        }
        if (newPoint.y > cropBotRight!!.y && newPoint.y <= bitmapCanvas!!.height) {
            cropBotRight!!.y = newPoint.y
        }

        points.add(newPoint)
        drawPoints()
    }

    /**
     * Erases all previous drawing from the drawing canvas.
     */
    fun clear() {
        if (bitmapCanvas == null) {
            return
        }
        if (!isEmpty) {
            bitmapCanvas!!.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            isEmpty = true
            invalidate()
            // Fires only when something was actually erased and an onClearListener is set.
            onClearListener?.onClear()
        }
    }

    /**
     * Draws the next Bezier segment onto the canvas. A segment needs four
     * points, so nothing is drawn until at least four points are available
     * from the current index.
     */
    fun drawPoints() {
        // With fewer than four unconsumed points nothing is drawn; a single tap therefore leaves
        // no mark.
        if (pointIndex + 4 <= points.size) {
            val p0 = points[pointIndex]
            val p1 = points[pointIndex + 1]
            val p2 = points[pointIndex + 2]
            val p3 = points[pointIndex + 3]

            val c = Bezier(p0, p1, p2, p3)
            // Stroke width is inversely proportional to pen speed across the four points, so
            // faster strokes draw thinner lines; strokeWidth() then caps it at maxStrokeWidth.
            val _strokeWidth = strokeWidth(strokeWidth / p3.velocityFrom(p0))
            // The segment tapers from the previous segment's end width to this one's, so
            // consecutive segments join without a jump in thickness.
            addBezier(c, lastWidth, _strokeWidth)
            invalidate()

            lastWidth = _strokeWidth
            // Advancing by one point, not four, makes consecutive segments overlap on three
            // points; each new point after the fourth yields one more segment.
            pointIndex++
            isEmpty = false
            // Nothing is told when no onDrawListener was set.
            onDrawListener?.onDraw()
        }
    }

    /**
     * Draws a Bezier curve using a strokeWidth path.
     */
    fun addBezier(c: Bezier, startWidth: Float, endWidth: Float) {
        if (bitmap == null) {
            // Created lazily in case a segment is drawn before onSizeChanged has supplied a
            // bitmap.
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

            bitmapCanvas = Canvas(bitmap!!)
        }

        if (bitmapCanvas != null) {
            c.draw(bitmapCanvas!!, penPaint, startWidth, endWidth)
        }
    }

    override fun onDraw(canvas: Canvas) {
        /**
         * Draws the `bitmap` representing the signature onto the
         * canvas.
         */
        if (bitmap != null) {
            canvas.drawBitmap(bitmap!!, 0f, 0f, null)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val w = View.MeasureSpec.getSize(widthMeasureSpec)
        val h = View.MeasureSpec.getSize(heightMeasureSpec)
        // The crop box starts inverted, top-left at the far corner and bottom-right at the origin,
        // so the first in-bounds point sets both edges.
        cropTopLeft = Point(w.toFloat(), h.toFloat())
        cropBotRight = Point(0f, 0f)
        setMeasuredDimension(w, h)
    }

    override fun onSizeChanged(width: Int, height: Int, previous_width: Int, previous_height: Int) {
        val newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmapCanvas = Canvas(newBitmap)

        // Sets the border to equally divide the distance it has available.
        val perimeter = (bitmapCanvas!!.width + bitmapCanvas!!.height - strokeWidth * 2) * 2
        // Rounds the perimeter to a whole number of dash-plus-gap pairs and stretches the dash so
        // they fit exactly, e.g. a 1015 perimeter with a desired dash of 15 gives
        // round(1015/60)=17 groups, so dash = 15*1015/1020, about 14.93.
        val dash = desiredDash * perimeter / (Math.round(perimeter / (desiredDash * 4)) * (4 * desiredDash))
        borderPaint.pathEffect = DashPathEffect(floatArrayOf(dash, dash), dash / 2)

        // Clearing runs before the old bitmap is copied over, so the new canvas starts blank.
        clear()
        if (bitmap != null) {
            val bitMapDst = Rect(0, 0, bitmapCanvas!!.width, bitmapCanvas!!.height)
            // Scales the previous drawing to fill the resized canvas, so strokes stretch rather
            // than keep their pixel positions.
            bitmapCanvas!!.drawBitmap(bitmap!!, null, bitMapDst, null)
            isEmpty = false
        }
        bitmap = newBitmap
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Finds the exact type of action performed.
        val action = event.action and MotionEvent.ACTION_MASK

        if (action == MotionEvent.ACTION_DOWN) {
            currentX = event.x
            currentY = event.y

            addPoint(Point(currentX, currentY, event.eventTime))
            // Keeps scrolling parents from taking over the gesture while a stroke is in progress.
            parent.requestDisallowInterceptTouchEvent(true)
        }

        // On ACTION_DOWN this has no effect, since a lone down point is fewer than four.
        drawPoints()

        // If it's lifted or moved, record the historical points
        // before the new point.
        if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {

            // historySize of zero makes the range 0..-1 empty, so only the current point is added.
            val offset = event.historySize - 1
            for (i in 0..offset) {
                addPoint(Point(event.getHistoricalX(i), event.getHistoricalY(i), event.getHistoricalEventTime(i)))
            }

            // The current position is added after the batched historical samples so points stay in
            // time order.
            addPoint(Point(event.x, event.y, event.eventTime))
        }

        // The lift point is drawn above before the stroke ends here.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            currentY = Y_INITIAL
            currentX = X_INITIAL
            // Each stroke is drawn independently: points from a finished stroke are never joined
            // to the next one.
            points.clear()
            pointIndex = 0

            parent.requestDisallowInterceptTouchEvent(false)
        }

        return true
    }

    /**
     * Sets if a class should handle the callback on clearing the canvas.
     * For this method, the parameter should be an implementation of the
     * `OnClearListener` class.
     */
    fun setOnClearListener(onClearListener: OnClearListener) {
        this.onClearListener = onClearListener
    }

    /**
     * Sets if a class should handle the callback on the drawing being
     * drawn on the canvas.
     * For this method, the parameter should be an implementation of the
     * `OnDrawListener` class.
     */
    fun setOnDrawListener(onDrawListener: OnDrawListener) {
        this.onDrawListener = onDrawListener
    }

    fun strokeWidth(velocityWidth: Float): Float {
        var velocityWidth = velocityWidth
        if (velocityWidth > maxStrokeWidth) {
            velocityWidth = maxStrokeWidth
        }
        // Before anything has been drawn, the first segment is never thinner than the default
        // stroke width.
        if (isEmpty) {
            velocityWidth = if (velocityWidth < strokeWidth) strokeWidth else velocityWidth
        }

        return velocityWidth
    }

    companion object {
        /**
         * NaN marks that there is no previous vertex between strokes.
         */
        val X_INITIAL = java.lang.Float.NaN
        val Y_INITIAL = java.lang.Float.NaN
    }
}
