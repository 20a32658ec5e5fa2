/*
 * A signature sample point with coordinates and a timestamp that defaults to 0, with distance and
 * speed between samples.
 */
package com.cynovio.holmes.commons.ui.widget.signature

class Point {
    var x: Float
    var y: Float
    var time: Long = 0

    constructor(x: Float, y: Float) {
        this.x = x
        this.y = y
    }

    constructor(x: Float, y: Float, time: Long) {
        this.x = x
        this.y = y
        this.time = time
    }

    /**
     * Euclidean distance over elapsed time: from (0,0) at time 0 to (3,4) at time 10 gives 5/10 =
     * 0.5.
     */
    fun velocityFrom(start: Point): Float {
        return this.distanceTo(start) / (this.time - start.time)
    }

    fun distanceTo(point: Point): Float {
        return Math.sqrt(((this.x - point.x) * (this.x - point.x) + (this.y - point.y) * (this.y - point.y)).toDouble()).toFloat()
    }
}
