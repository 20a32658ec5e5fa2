/*
 * Checks the exact bytes PrintWriter sends to a stream, once for chained formatting and barcode
 * calls and once for a rasterised bitmap. Both expected arrays start with the same bytes, which
 * are written before those of the first chained call.
 */
package com.cynovio.holmes.commons.print

import android.graphics.Bitmap
import android.graphics.Color
import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PrintWriterTest {
    private val esc = 0x1B

    private fun bytes(vararg values: Int) = values.map { it.toByte() }.toByteArray()

    @Test
    fun aReceiptIsWrittenAsEscPosCommands() {
        val out = ByteArrayOutputStream()
        PrintWriter(out).alignCenter().boldFontOn().print("Hi").boldFontOff().alignRight().newLine()
                .alignLeft().printBarCode("AB12").lineFeed()
        // Alignment values 1, 2 and 0 follow center, right and left. The barcode length byte 4 is
        // "AB12".length. newLine sends '\n' alone, while lineFeed sends 10 then 13.
        assertArrayEquals(bytes(esc, '@'.code, esc, 0x33, 24,
                esc, 'a'.code, 1, esc, 'E'.code, 1, 'H'.code, 'i'.code, esc, 'E'.code, 0, esc, 'a'.code, 2, '\n'.code,
                esc, 'a'.code, 0, 0x1D, 0x6B, 'I'.code, 4, 'A'.code, 'B'.code, '1'.code, '2'.code, 10, 13), out.toByteArray())
    }

    @Test
    fun aBitmapIsSentInStripesOf24DotsWithAnyNonWhitePixelPrinted() {
        val bitmap = Bitmap.createBitmap(2, 10, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.WHITE)
            setPixel(0, 0, Color.BLACK)
            setPixel(1, 9, Color.rgb(250, 250, 250))
        }
        val out = ByteArrayOutputStream()
        PrintWriter(out).printImage(bitmap)
        // The 2-pixel width goes out as a low and a high byte, followed by 3 bytes per column.
        // Pixel (0,0) gives 0x80 in column 0, and the near-white pixel on row 9 gives 0x40 in the
        // second byte of column 1.
        assertArrayEquals(bytes(esc, '@'.code, esc, 0x33, 24,
                esc, '*'.code, 33, 2, 0x00,
                0x80, 0x00, 0x00,
                0x00, 0x40, 0x00,
                10, 13), out.toByteArray())
    }
}
