/*
 * Holds ten independent string-keyed HashMaps of render data: layouts, bitmaps, paints, strings,
 * int arrays, draw callbacks and flags. Each accessor returns its map itself, not a copy, so
 * callers write entries straight into the shared map. The class never evicts or clears anything.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.BoringLayout
import android.text.StaticLayout
import android.text.TextPaint

/**
 * Per-key maps of flags, bitmaps, texts, layouts and draw callbacks
 */
class TextRenderCache {
    private val boringLayoutCache = HashMap<String, BoringLayout>()
    private val bitmapCache = HashMap<String, Bitmap>()
    private val stringCache = HashMap<String, String>()
    private val paintCache = HashMap<String, TextPaint>()
    private val staticLayoutCache = HashMap<String, StaticLayout>()
    /**
     * Callbacks taking a canvas and one int; canvasFunctionExtCache holds the three-int form.
     */
    private val canvasFunctionCache = HashMap<String, (Canvas, Int) -> Boolean>()
    private val intArrayCache = HashMap<String, IntArray>()
    private val drawNodeCache = HashMap<String, ReportCallback>()
    private val canvasFunctionExtCache = HashMap<String, (Canvas, Int, Int, Int) -> Boolean>()
    private val flagCache = HashMap<String, Boolean>()
    /**
     * No accessor checks this flag; entries are returned whether it is true or false.
     */
    var enabled = false

    fun flags(): HashMap<String, Boolean> = flagCache

    fun drawNodes(): HashMap<String, ReportCallback> = drawNodeCache

    fun bitmaps(): HashMap<String, Bitmap> = bitmapCache

    fun staticLayouts(): HashMap<String, StaticLayout> = staticLayoutCache

    fun strings(): HashMap<String, String> = stringCache

    fun paints(): HashMap<String, TextPaint> = paintCache

    fun boringLayouts(): HashMap<String, BoringLayout> = boringLayoutCache

    fun canvasFunctions(): HashMap<String, (Canvas, Int) -> Boolean> = canvasFunctionCache

    fun canvasFunctionsExt(): HashMap<String, (Canvas, Int, Int, Int) -> Boolean> = canvasFunctionExtCache

    fun intArrays(): HashMap<String, IntArray> = intArrayCache
}
