package unnamed

import android.graphics.Bitmap
import android.graphics.Color

/**
 * QR code bitmaps of a text (its UTF-8 bytes, byte mode, error correction level L, versions 1 to
 * 10, so up to 271 bytes; mask 0). Dark modules are black on white.
 */
object QrCodeUtils {

    // Per version 1..10 at level L: error correction codewords per block, and the block count.
    private val ECC_PER_BLOCK = intArrayOf(-1, 7, 10, 15, 20, 26, 18, 20, 24, 30, 18)
    private val NUM_BLOCKS = intArrayOf(-1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 4)

    /**
     * The code of [content] drawn into a [width] x [height] bitmap; [withMargin] keeps the 4-module
     * quiet zone around it. Null when the text is empty or too long.
     */
    @JvmStatic
    fun createQrCode(content: String?, width: Int, height: Int, withMargin: Boolean = true): Bitmap? {
        if (content.isNullOrEmpty() || width <= 0 || height <= 0) return null
        val modules = encode(content.toByteArray(Charsets.UTF_8)) ?: return null
        val size = modules.size
        val margin = if (withMargin) 4 else 0
        val total = size + margin * 2
        val pixels = IntArray(width * height)
        for (py in 0 until height) {
            val y = py * total / height - margin
            for (px in 0 until width) {
                val x = px * total / width - margin
                val dark = x in 0 until size && y in 0 until size && modules[y][x]
                pixels[py * width + px] = if (dark) Color.BLACK else Color.WHITE
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }

    /**
     * The module matrix ([row][column], true = dark), or null when the data does not fit.
     */
    private fun encode(data: ByteArray): Array<BooleanArray>? {
        var version = 1
        while (true) {
            val countBits = if (version < 10) 8 else 16
            val capacityBits = numDataCodewords(version) * 8
            if (4 + countBits + data.size * 8 <= capacityBits) break
            version++
            if (version > 10) return null
        }
        val bits = ArrayList<Boolean>()
        fun append(value: Int, length: Int) {
            for (i in length - 1 downTo 0) bits.add((value ushr i) and 1 != 0)
        }
        append(4, 4)
        append(data.size, if (version < 10) 8 else 16)
        data.forEach { append(it.toInt() and 0xFF, 8) }
        val capacityBits = numDataCodewords(version) * 8
        append(0, minOf(4, capacityBits - bits.size))
        append(0, (8 - bits.size % 8) % 8)
        var pad = 0xEC
        while (bits.size < capacityBits) {
            append(pad, 8)
            pad = pad xor 0xEC xor 0x11
        }
        val dataCodewords = ByteArray(bits.size / 8)
        for (i in bits.indices) {
            if (bits[i]) dataCodewords[i shr 3] = (dataCodewords[i shr 3].toInt() or (1 shl (7 - (i and 7)))).toByte()
        }
        val codewords = addEccAndInterleave(version, dataCodewords)

        val size = version * 4 + 17
        val modules = Array(size) { BooleanArray(size) }
        val isFunction = Array(size) { BooleanArray(size) }
        fun setFunction(x: Int, y: Int, dark: Boolean) {
            modules[y][x] = dark
            isFunction[y][x] = true
        }
        // Timing patterns
        for (i in 0 until size) {
            setFunction(6, i, i % 2 == 0)
            setFunction(i, 6, i % 2 == 0)
        }
        // Finder patterns with their separators
        for ((cx, cy) in listOf(3 to 3, size - 4 to 3, 3 to size - 4)) {
            for (dy in -4..4) for (dx in -4..4) {
                val x = cx + dx
                val y = cy + dy
                if (x in 0 until size && y in 0 until size) {
                    val dist = maxOf(Math.abs(dx), Math.abs(dy))
                    setFunction(x, y, dist != 2 && dist != 4)
                }
            }
        }
        // Alignment patterns
        val alignPositions = alignmentPositions(version)
        val numAlign = alignPositions.size
        for (i in 0 until numAlign) for (j in 0 until numAlign) {
            if ((i == 0 && j == 0) || (i == 0 && j == numAlign - 1) || (i == numAlign - 1 && j == 0)) continue
            for (dy in -2..2) for (dx in -2..2) {
                setFunction(alignPositions[i] + dx, alignPositions[j] + dy, maxOf(Math.abs(dx), Math.abs(dy)) != 1)
            }
        }
        drawFormatBits(0, size, ::setFunction)
        // Version information
        if (version >= 7) {
            var rem = version
            repeat(12) { rem = (rem shl 1) xor ((rem ushr 11) * 0x1F25) }
            val versionBits = (version shl 12) or rem
            for (i in 0 until 18) {
                val bit = (versionBits ushr i) and 1 != 0
                val a = size - 11 + i % 3
                val b = i / 3
                setFunction(a, b, bit)
                setFunction(b, a, bit)
            }
        }
        // Codewords in the zigzag order, with mask 0 ((x + y) even is inverted)
        var i = 0
        var right = size - 1
        while (right >= 1) {
            if (right == 6) right = 5
            for (vert in 0 until size) {
                for (j in 0..1) {
                    val x = right - j
                    val upward = ((right + 1) and 2) == 0
                    val y = if (upward) size - 1 - vert else vert
                    if (!isFunction[y][x]) {
                        var dark = false
                        if (i < codewords.size * 8) {
                            dark = ((codewords[i ushr 3].toInt() ushr (7 - (i and 7))) and 1) != 0
                            i++
                        }
                        modules[y][x] = dark xor ((x + y) % 2 == 0)
                    }
                }
            }
            right -= 2
        }
        drawFormatBits(0, size, ::setFunction)
        return modules
    }

    private fun drawFormatBits(mask: Int, size: Int, set: (Int, Int, Boolean) -> Unit) {
        // Level L is format value 1
        val data = (1 shl 3) or mask
        var rem = data
        repeat(10) { rem = (rem shl 1) xor ((rem ushr 9) * 0x537) }
        val bits = ((data shl 10) or rem) xor 0x5412
        fun bit(i: Int) = (bits ushr i) and 1 != 0
        for (i in 0..5) set(8, i, bit(i))
        set(8, 7, bit(6))
        set(8, 8, bit(7))
        set(7, 8, bit(8))
        for (i in 9 until 15) set(14 - i, 8, bit(i))
        for (i in 0 until 8) set(size - 1 - i, 8, bit(i))
        for (i in 8 until 15) set(8, size - 15 + i, bit(i))
        set(8, size - 8, true)
    }

    private fun alignmentPositions(version: Int): IntArray {
        if (version == 1) return IntArray(0)
        val numAlign = version / 7 + 2
        val step = (version * 4 + numAlign * 2 + 1) / (numAlign * 2 - 2) * 2
        val result = IntArray(numAlign)
        result[0] = 6
        var pos = version * 4 + 17 - 7
        for (i in numAlign - 1 downTo 1) {
            result[i] = pos
            pos -= step
        }
        return result
    }

    private fun numRawDataModules(version: Int): Int {
        var result = (16 * version + 128) * version + 64
        if (version >= 2) {
            val numAlign = version / 7 + 2
            result -= (25 * numAlign - 10) * numAlign - 55
            if (version >= 7) result -= 36
        }
        return result
    }

    private fun numDataCodewords(version: Int): Int =
        numRawDataModules(version) / 8 - ECC_PER_BLOCK[version] * NUM_BLOCKS[version]

    private fun addEccAndInterleave(version: Int, data: ByteArray): ByteArray {
        val numBlocks = NUM_BLOCKS[version]
        val blockEccLen = ECC_PER_BLOCK[version]
        val rawCodewords = numRawDataModules(version) / 8
        val numShortBlocks = numBlocks - rawCodewords % numBlocks
        val shortBlockLen = rawCodewords / numBlocks
        val divisor = reedSolomonDivisor(blockEccLen)
        val blocks = ArrayList<ByteArray>()
        var k = 0
        for (i in 0 until numBlocks) {
            val datLen = shortBlockLen - blockEccLen + if (i < numShortBlocks) 0 else 1
            val dat = data.copyOfRange(k, k + datLen)
            k += datLen
            val block = dat.copyOf(shortBlockLen + 1)
            val ecc = reedSolomonRemainder(dat, divisor)
            System.arraycopy(ecc, 0, block, block.size - blockEccLen, ecc.size)
            blocks.add(block)
        }
        val result = ByteArray(rawCodewords)
        k = 0
        for (i in 0 until blocks[0].size) {
            for (j in blocks.indices) {
                if (i != shortBlockLen - blockEccLen || j >= numShortBlocks) {
                    result[k++] = blocks[j][i]
                }
            }
        }
        return result
    }

    private fun reedSolomonDivisor(degree: Int): ByteArray {
        val result = ByteArray(degree)
        result[degree - 1] = 1
        var root = 1
        for (i in 0 until degree) {
            for (j in 0 until degree) {
                result[j] = gfMultiply(result[j].toInt() and 0xFF, root).toByte()
                if (j + 1 < degree) result[j] = (result[j].toInt() xor result[j + 1].toInt()).toByte()
            }
            root = gfMultiply(root, 0x02)
        }
        return result
    }

    private fun reedSolomonRemainder(data: ByteArray, divisor: ByteArray): ByteArray {
        val result = ByteArray(divisor.size)
        for (b in data) {
            val factor = (b.toInt() xor result[0].toInt()) and 0xFF
            System.arraycopy(result, 1, result, 0, result.size - 1)
            result[result.size - 1] = 0
            for (i in result.indices) {
                result[i] = (result[i].toInt() xor gfMultiply(divisor[i].toInt() and 0xFF, factor)).toByte()
            }
        }
        return result
    }

    private fun gfMultiply(x: Int, y: Int): Int {
        var z = 0
        for (i in 7 downTo 0) {
            z = (z shl 1) xor ((z ushr 7) * 0x11D)
            z = z xor (((y ushr i) and 1) * x)
        }
        return z
    }
}
