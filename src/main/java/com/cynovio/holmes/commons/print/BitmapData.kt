/*
 * Turns a Bitmap into a row-major bit mask for printing, where the bit for pixel (x, y) sits at
 * index y * width + x and is set unless that pixel's luminance comes out exactly white.
 */
package com.cynovio.holmes.commons.print

import android.graphics.Bitmap
import android.graphics.Color
import java.util.BitSet

internal class BitmapData(bitmap: Bitmap) {
    val height: Int
    val width: Int
    val dots: BitSet

    init {
        height = bitmap.height
        width = bitmap.width
        dots = BitSet(height * width)
        var y = 0
        var i = 0
        while (y < height) {
            var x = 0
            while (x < width) {
                val color = bitmap.getPixel(x, y)
                val r = Color.red(color)
                val g = Color.green(color)
                val b = Color.blue(color)
                // Alpha is ignored and the result is truncated, so only pixels that reach exactly
                // 255 stay blank; (254, 254, 254) prints as a dot.
                val luminance = (0.3 * r + 0.59 * g + 0.11 * b).toInt()
                dots.set(i, luminance != WHITE_LUMINANCE);
                x++
                i++
            }
            y++
        }
    }

    companion object {
        private val WHITE_LUMINANCE = 255
    }
}
