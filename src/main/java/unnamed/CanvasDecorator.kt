/*
 * Contract for drawing onto a Canvas and mapping left/right bounds to a nullable Range.
 */
package unnamed

import android.graphics.Canvas

interface CanvasDecorator {

    fun draw(canvas: Canvas)

    fun createSpan(left: Int, right: Int): BaseIndicatorDrawer.Range?

}
