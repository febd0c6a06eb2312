/*
 * Recognises APNG by scanning chunk headers on a peeked copy of the source, so handles consumes
 * nothing. decode then reads the whole source and lets BitmapFactory decode it as a still image.
 * The result is reported as not sampled, at full size whatever Size asks.
 */
package com.cyvaza.common.utils.decode

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import coil.bitmap.BitmapPool
import coil.decode.DecodeResult
import coil.decode.Decoder
import coil.decode.Options
import coil.size.Size
import okio.BufferedSource
import okio.ByteString.Companion.toByteString

/**
 * Coil decoder for animated PNG (APNG). It shows the image's default frame, which an APNG
 * stores as a plain PNG image.
 */
class ApngDecoder(private val context: Context) : Decoder {

    /**
     * A PNG whose acTL (animation control) chunk comes before the first IDAT chunk.
     */
    override fun handles(source: BufferedSource, mimeType: String?): Boolean {
        if (!source.rangeEquals(0, PNG_SIGNATURE)) return false
        val peek = source.peek()
        peek.skip(PNG_SIGNATURE.size.toLong())
        while (peek.request(8)) {
            // Chunk lengths are unsigned 32-bit, so the int is widened and masked; a length with
            // the top bit set becomes a large positive number, and request then fails on it.
            val length = peek.readInt().toLong() and 0xFFFFFFFFL
            val type = peek.readUtf8(4)
            if (type == "acTL") return true
            // acTL must come before the image data, so reaching IDAT or IEND first means a plain
            // PNG.
            if (type == "IDAT" || type == "IEND") return false
            // Chunk data and its CRC.
            if (!peek.request(length + 4)) return false
            peek.skip(length + 4)
        }
        return false
    }

    override suspend fun decode(pool: BitmapPool, source: BufferedSource, size: Size, options: Options): DecodeResult {
        val bytes = source.use { it.readByteArray() }
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            ?: throw IllegalStateException("BitmapFactory returned a null bitmap")
        return DecodeResult(BitmapDrawable(context.resources, bitmap), false)
    }

    private companion object {
        val PNG_SIGNATURE = byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A).toByteString()
    }
}
