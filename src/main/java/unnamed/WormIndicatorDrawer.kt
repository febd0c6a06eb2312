/*
 * Draws a row of indicator dots on a Canvas in the unselected color, then overlays the selected
 * indicator chosen by animationType and driven by progress. The overlay is one of four shapes: a
 * sliding dot, a scaling pair, a color-swapping pair or a stretching rounded rectangle. Positions
 * come from IndicatorUtils.calculateOffset for each dot index. Each step sets the shared paint's
 * color before drawing, so the order of steps within a frame matters.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.RectF

internal class WormIndicatorDrawer(indicatorOptions: IndicatorOptions) :
    BaseIndicatorDrawer(indicatorOptions) {
    /**
     * Reused by every worm draw, so no RectF is allocated per frame.
     */
    private val bounds = RectF()

    override fun draw(canvas: Canvas) {
        val count = indicatorOptions.count
        // A single dot is drawn only when isShowWhenSingle is set, and a count of 0 draws nothing;
        // && binds tighter than ||.
        if (count > 1 || indicatorOptions.isShowWhenSingle && count == 1) {
            drawInactiveDots(canvas)
            drawIndicator(canvas)
        }
    }

    override fun getMinOffset(): Int {
        return itemSpace.toInt() + 6
    }

    private fun drawDot(canvas: Canvas, centerX: Float, centerY: Float, radius: Float) {
        // Every circle moves 3 px right and down; drawWormDot repeats this shift through
        // indicatorY.
        canvas.drawCircle(centerX + 3, centerY + 3, radius, paint)
    }

    /**
     * Move the selected dot toward the next position.
     */
    private fun drawMovingDot(canvas: Canvas) {
        val selectedPosition: Int = indicatorOptions.currentPosition
        // Wraps to 0 after the last position. The count is never zero here because draw checks it
        // first.
        val selectingPosition: Int = (selectedPosition + 1) % indicatorOptions.count
        val progress: Float = indicatorOptions.progress
        val offset: Float = IndicatorUtils.calculateOffset(indicatorOptions, itemSpace, selectedPosition)
        val halfSize: Float = IndicatorUtils.halfSize(itemSpace)
        val halfOffsetWhite: Float = IndicatorUtils.calculateOffset(indicatorOptions, itemSpace, selectingPosition) - offset
        // With offset 10, a next offset of 40 and progress 0.25, centerX is 10 + 30 * 0.25 = 17.5.
        val centerX: Float = offset + halfOffsetWhite * progress
        drawDot(canvas, centerX, halfSize, (indicatorOptions.diameter / 2).toFloat())
    }

    /**
     * Swap the selected color and unselected color.
     */
    private fun drawSwapDot(canvas: Canvas) {
        val selectedPosition: Int = indicatorOptions.currentPosition
        val progress: Float = indicatorOptions.progress
        val offset: Float = IndicatorUtils.calculateOffset(indicatorOptions, itemSpace, selectedPosition)
        val halfSize: Float = IndicatorUtils.halfSize(itemSpace)
        var centerX: Float
        var radius: Float
        // The selected slot, drawn at selectedSize, fades from selectedColor toward
        // unselectedColor as progress rises.
        run {
            centerX = offset
            radius = indicatorOptions.selectedSize / 2f
            paint.setColor(
                argbEvaluator?.evaluate(
                    progress,
                    indicatorOptions.selectedColor,
                    indicatorOptions.unselectedColor
                ) as Int
            )
        }
        drawDot(canvas, centerX, halfSize, radius)
        run {
            // The next slot, or slot 0 after the last position, drawn at diameter size, goes from
            // unselectedColor toward selectedColor.
            centerX = (if (selectedPosition == indicatorOptions.count - 1) IndicatorUtils.calculateOffset(indicatorOptions, itemSpace, 0) else offset + indicatorOptions.spacing + indicatorOptions.selectedSize)
            radius = indicatorOptions.diameter / 2f
            paint.setColor(
                argbEvaluator?.evaluate(
                    1 - progress,
                    indicatorOptions.selectedColor,
                    indicatorOptions.unselectedColor
                ) as Int
            )
        }
        drawDot(canvas, centerX, halfSize, radius)
    }

    private fun drawInactiveDots(canvas: Canvas) {
        val centerY: Float = IndicatorUtils.halfSize(itemSpace)
        val radius: Float = indicatorOptions.selectedSize / 2f
        paint.setColor(indicatorOptions.unselectedColor)
        // Paints every slot; the selected indicator is drawn on top afterwards.
        for (i in 0 until indicatorOptions.count) {
            val centerX = IndicatorUtils.calculateOffset(indicatorOptions, itemSpace, i).toFloat()
            drawDot(canvas, centerX, centerY, radius)
        }
    }

    /**
     * Scale the selected color and unselected color and change their radius.
     */
    private fun drawScaleDots(canvas: Canvas) {
        val selectedPosition: Int = indicatorOptions.currentPosition
        val progress: Float = indicatorOptions.progress
        val offset: Float = IndicatorUtils.calculateOffset(indicatorOptions, itemSpace, selectedPosition)
        val halfSize: Float = IndicatorUtils.halfSize(itemSpace)

        // Draw selected dots.
        if (progress < 1) {
            // Skipped once progress reaches 1. The radius shrinks from diameter/2 toward
            // selectedSize/2: diameter 10, selectedSize 6 and progress 0.5 give 5 - 2 * 0.5 = 4.
            paint.setColor(
                argbEvaluator?.evaluate(
                    progress,
                    indicatorOptions.selectedColor,
                    indicatorOptions.unselectedColor
                ) as Int
            )
            drawDot(
                canvas,
                offset,
                halfSize,
                indicatorOptions.diameter / 2f - (indicatorOptions.diameter / 2f - indicatorOptions.selectedSize / 2f) * progress
            )
        }

        // Draw unselected dots.
        if (selectedPosition == indicatorOptions.count - 1) {
            // Scale the first dot
            paint.setColor(
                argbEvaluator?.evaluate(
                    progress,
                    indicatorOptions.unselectedColor,
                    indicatorOptions.selectedColor
                ) as Int
            )
            // At the last position the first dot grows from itemSize/2 to itemSpace/2, even at
            // progress 0.
            drawDot(
                canvas, (itemSpace / 2).toFloat(), halfSize,
                itemSize / 2f + (itemSpace / 2f - itemSize / 2f) * progress
            )
        } else if (progress > 0) {
            paint.setColor(
                argbEvaluator?.evaluate(
                    progress,
                    indicatorOptions.unselectedColor,
                    indicatorOptions.selectedColor
                ) as Int
            )
            // Otherwise the next slot grows toward diameter/2 once progress is above 0.
            drawDot(
                canvas,
                offset + indicatorOptions.spacing + indicatorOptions.selectedSize,
                halfSize,
                indicatorOptions.selectedSize / 2f + (indicatorOptions.diameter / 2f - indicatorOptions.selectedSize / 2f) * progress
            )
        }
    }

    private fun drawIndicator(canvas: Canvas) {
        paint.setColor(indicatorOptions.selectedColor)
        // animation type
        when (indicatorOptions.animationType) {
            // Types 0 and 2 share the sliding dot; any other unlisted value adds nothing over the
            // inactive row.
            0, 2 ->
                drawMovingDot(canvas)

            4 -> drawScaleDots(canvas)
            5 -> drawSwapDot(canvas)
            3 -> drawWormDot(canvas)
        }
    }

    private fun drawWormDot(canvas: Canvas) {
        val radius: Float = indicatorOptions.selectedSize.toFloat()
        val progress: Float = indicatorOptions.progress
        val selectedPosition: Int = indicatorOptions.currentPosition
        val pageDistance: Float = (indicatorOptions.spacing + indicatorOptions.selectedSize).toFloat()
        val offset: Float = IndicatorUtils.calculateOffset(indicatorOptions, itemSpace, selectedPosition)
        // The left edge holds until progress 0.5, then moves a full pageDistance by progress 1.
        val left: Float = ((progress - .5f) * pageDistance * 2).coerceAtLeast(0f) + offset

        // same 3px offset as drawDot
        val indicatorY = 3f

        // The right edge reaches the next slot at progress 0.5 and stops. With pageDistance 20,
        // progress 0.25 gives right +10 and left +0, and progress 0.75 gives right +20 and left
        // +10.
        val right: Float = offset + (progress * pageDistance * 2).coerceAtMost(pageDistance) + indicatorOptions.selectedSize / 2f + indicatorY
        // Sets left, top, right and bottom, so the height is radius, which equals selectedSize.
        bounds[left - indicatorOptions.selectedSize / 2f + indicatorY, indicatorY, right] = radius + indicatorY
        canvas.drawRoundRect(bounds, radius, radius, paint)
    }
}
