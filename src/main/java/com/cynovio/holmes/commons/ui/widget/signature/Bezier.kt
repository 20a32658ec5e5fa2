package com.cynovio.holmes.commons.ui.widget.signature

import android.graphics.Canvas
import android.graphics.Paint

/**
 * A cubic Bezier curve from [startPoint] to [endPoint] shaped by two control points. It is drawn as
 * a run of dots whose width moves from the start width to the end width along the curve.
 */
class Bezier(private val startPoint: Point, private val control1: Point, private val control2: Point, private val endPoint: Point) {

    private fun pointAt(t: Float, start: Float, c1: Float, c2: Float, end: Float): Float {
        val u = 1 - t
        return u * u * u * start + 3 * u * u * t * c1 + 3 * u * t * t * c2 + t * t * t * end
    }

    /** The curve's length, measured over ten straight steps. */
    private fun length(): Float {
        val steps = 10
        var length = 0f
        var previous = startPoint
        for (i in 1..steps) {
            val t = i.toFloat() / steps
            val current = Point(pointAt(t, startPoint.x, control1.x, control2.x, endPoint.x),
                    pointAt(t, startPoint.y, control1.y, control2.y, endPoint.y))
            length += current.distanceTo(previous)
            previous = current
        }
        return length
    }

    fun draw(canvas: Canvas, paint: Paint, startWidth: Float, endWidth: Float) {
        val originalWidth = paint.strokeWidth
        val steps = maxOf(1, Math.ceil(length().toDouble()).toInt())
        for (i in 0..steps) {
            val t = i.toFloat() / steps
            paint.strokeWidth = startWidth + t * (endWidth - startWidth)
            canvas.drawPoint(pointAt(t, startPoint.x, control1.x, control2.x, endPoint.x),
                    pointAt(t, startPoint.y, control1.y, control2.y, endPoint.y), paint)
        }
        paint.strokeWidth = originalWidth
    }
}
