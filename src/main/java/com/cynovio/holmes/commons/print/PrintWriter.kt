/*
 * Builds a printout by writing command bytes and text straight to the given OutputStream, and each
 * method returns this so calls chain. Construction already writes the init and 24 line-spacing
 * commands, so the stream must accept writes from the start. Text goes out as Kotlin's default
 * UTF-8 bytes. Images pass through BitmapData and are sent in stripes of 24 rows. Nothing here
 * flushes or closes the stream; that stays with the caller.
 */
package com.cynovio.holmes.commons.print

import android.graphics.Bitmap
import java.io.OutputStream
import java.nio.ByteBuffer

class PrintWriter(private val os: OutputStream) {
    companion object {
        private val SEPARATOR = "--------------------------------"

        private val ESC: Byte = 0x1B

        /* Initialize printer */
        private val INIT = byteArrayOf(ESC, '@'.toByte())
        private val FEED_LINE = byteArrayOf(10, 13)
        private val PRINT_SPEED_HIGH = byteArrayOf(0x1D, 0x45, 1)
        /* Character font: (A) 12x24 or (B) 9x17 */
        private val FONT_SMALL = byteArrayOf(ESC, 'M'.toByte(), 0x00)
        private val FONT_LARGE = byteArrayOf(ESC, 'M'.toByte(), 0x01)
        /* Barcode type */
        private val PRINT_BAR_CODE_128 = byteArrayOf(0x1D, 0x6B, 'I'.toByte())
        /* Bit image mode with 24 vertical dots per stripe; the column count follows it */
        private val BIT_IMAGE_MODE = byteArrayOf(ESC, '*'.toByte(), 33.toByte())
        private val LINE_SPACING_24 = byteArrayOf(ESC, 0x33, 24)//default
        private val LINE_SPACING_30 = byteArrayOf(ESC, 0x33, 30)
        private val ALIGNMENT_LEFT = byteArrayOf(ESC, 'a'.toByte(), 0x00)
        private val ALIGNMENT_CENTER = byteArrayOf(ESC, 'a'.toByte(), 0x01)
        private val ALIGNMENT_RIGHT = byteArrayOf(ESC, 'a'.toByte(), 0x02)
        private val FONT_BOLD_ON = byteArrayOf(ESC, 'E'.toByte(), 0x01)
        private val FONT_BOLD_OFF = byteArrayOf(ESC, 'E'.toByte(), 0x00)

        /**
         * Writes the int big-endian into four bytes and keeps the last, which is its lowest eight
         * bits, so 300 becomes 44.
         */
        private fun intToByte(value: Int): Byte {
            return ByteBuffer.allocate(4).putInt(value).array()[3]
        }
    }

    init {
        os.write(INIT);
        os.write(LINE_SPACING_24);
    }

    fun printImage(bitmap: Bitmap): PrintWriter {
        val data = BitmapData(bitmap)
        val dots = data.dots
        var offset = 0
        // Each pass sends one 24-row stripe: for every column, three bytes from top to bottom,
        // each packing eight vertical dots with the top dot in the high bit.
        while (offset < data.height) {
            os.write(BIT_IMAGE_MODE);
            // The image's column count, low byte first.
            os.write(data.width and 0xFF);
            // With width 300 these two writes send 44 and then 1, because write(Int) keeps only
            // the low eight bits.
            os.write(data.width shr 8);
            for (x in 0..data.width - 1) {
                for (bytes in 0..2) {
                    var slice: Byte = 0
                    for (bit in 0..7) {
                        val row: Int = offset / 8 + bytes;
                        // Since offset is a multiple of 24, y works out to offset + bytes * 8 +
                        // bit; offset 24, bytes 2 and bit 3 give row 5 and y 43.
                        val y: Int = (row * 8 + bit);
                        val i: Int = y * data.width + x;
                        // BitSet.length() is one past the highest set bit, so indexes past the
                        // last dark dot give 0, including rows below the image when its height is
                        // not a multiple of 24.
                        val v = if (i < dots.length() && dots[i]) 1 else 0;
                        slice = (slice.toInt() or (v shl (7 - bit))).toByte()
                    }
                    os.write(slice.toInt());
                }
            }
            offset += 24;
            // The feed bytes end this stripe before the next 24 rows are sent.
            os.write(FEED_LINE);
        }
        return this
    }

    fun printBarCode(barcodeToPrint: String): PrintWriter {
        os.write(PRINT_BAR_CODE_128)
        // The length goes out as a single byte before the data, so lengths over 255 wrap.
        os.write(intToByte(barcodeToPrint.length).toInt())
        for (i in 0..barcodeToPrint.length - 1) {
            // Each character is encoded on its own as UTF-8.
            os.write(barcodeToPrint[i].toString().toByteArray())
        }
        return this;
    }

    fun print(textToPrint: String): PrintWriter {
        os.write(textToPrint.toByteArray())
        return this;
    }

    fun addSeparator(): PrintWriter {
        return print(SEPARATOR);
    }

    fun newLine(): PrintWriter {
        return print("\n");
    }

    fun lineFeed(): PrintWriter {
        os.write(FEED_LINE);
        return this;
    }

    fun alignLeft(): PrintWriter {
        os.write(ALIGNMENT_LEFT);
        return this;
    }

    fun alignRight(): PrintWriter {
        os.write(ALIGNMENT_RIGHT);
        return this;
    }

    fun alignCenter(): PrintWriter {
        os.write(ALIGNMENT_CENTER);
        return this;
    }

    fun boldFontOff(): PrintWriter {
        os.write(FONT_BOLD_OFF);
        return this;
    }

    fun boldFontOn(): PrintWriter {
        os.write(FONT_BOLD_ON);
        return this;
    }

    fun selectSmallFont(): PrintWriter {
        os.write(FONT_SMALL);
        return this;
    }

    fun selectLargeFont(): PrintWriter {
        os.write(FONT_LARGE);
        return this;
    }

    fun selectNormalSpacing(): PrintWriter {
        os.write(LINE_SPACING_24);
        return this;
    }

    fun selectLargeSpacing(): PrintWriter {
        os.write(LINE_SPACING_30);
        return this;
    }
}
