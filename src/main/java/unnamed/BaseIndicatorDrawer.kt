/*
 * Base for indicator drawers, holding one anti-aliased Paint and working out the span the
 * indicator takes up. createSpan first refreshes mItemSpace and mItemSize from the options through
 * IndicatorCalculator. It then fills one reused Range with the minimum offset and the total width.
 * Their order in the Range depends on orientation. An ArgbEvaluator is created only when style is
 * 4 or 5.
 */
package unnamed

import android.animation.ArgbEvaluator
import android.graphics.Paint

abstract class BaseIndicatorDrawer(var mIndicatorOptions: IndicatorOptions) : CanvasDecorator {

    var mPaint: Paint = Paint().apply { isAntiAlias = true }

    /**
     * The same Range is returned by every createSpan call, so a caller must read it before the
     * next call overwrites it.
     */
    private val mRangeBuffer = Range()

    var mItemSpace = 0f
    var mItemSize = 0f
    var mArgbEvaluator: ArgbEvaluator? = null

    init {
        if (mIndicatorOptions.style == 4 ||
                mIndicatorOptions.style == 5) {
            mArgbEvaluator = ArgbEvaluator()
        }
    }

    override fun createSpan(position: Int, positionOffset: Int): Range {
        mItemSpace = IndicatorCalculator.calcItemSpace(mIndicatorOptions.normalWidth, mIndicatorOptions.selectedWidth)
        mItemSize = IndicatorCalculator.calcItemSize(mIndicatorOptions.normalWidth, mIndicatorOptions.selectedWidth)
        // With orientation 1 the start holds the minimum offset and the end the total width; any
        // other orientation swaps them.
        if (mIndicatorOptions.orientation == 1) {
            mRangeBuffer.setRange(getMinOffset(), computeTotalWidth())
        } else {
            mRangeBuffer.setRange(computeTotalWidth(), getMinOffset())
        }
        return mRangeBuffer
    }

    fun isEqualSize() = mIndicatorOptions.normalWidth == mIndicatorOptions.selectedWidth

    open fun getMinOffset(): Int = mIndicatorOptions.padding.toInt() + PAINT_WIDTH

    /**
     * Reads mItemSpace and mItemSize, which stay 0 until createSpan has run. Example: gap 4, count
     * 3, space 10, size 8 gives 8 + 10 + 16 = 34, plus 6 = 40.
     */
    fun computeTotalWidth(): Int {
        return (mIndicatorOptions.sliderGap * (mIndicatorOptions.sliderCount - 1) +
                mItemSpace +
                (mIndicatorOptions.sliderCount - 1) * mItemSize
        ).toInt() + PAINT_WIDTH * 2
    }

    inner class Range {

        var start = 0

        var end = 0

        fun setRange(a: Int, b: Int) {
            start = a
            end = b
        }
    }

    companion object {
        protected const val PAINT_WIDTH = 3
    }

}
