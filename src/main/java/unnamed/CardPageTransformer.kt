/*
 * Lays ViewPager pages out as a card stack: pages at positions from 0 up to 3 are slid back over
 * the current page, offset by x and y per step and pushed lower in z.
 */
package unnamed

import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * ViewPage的卡片布局
 */
class CardPageTransformer : ViewPager.PageTransformer {
    private val count = 3
    private val x: Float
    private val y: Float

    constructor(x: Float, y: Float) {
        this.x = x
        this.y = y
    }

    override fun transformPage(view: View, position: Float) {
        if (position >= 0 && position < count) {
            // At position 1 on a 1000 px page with x = 20, this gives -980, so the card peeks out
            // 20 px to the right.
            view.translationX = -position * view.width + x * position
            view.translationY = y * position
            view.translationZ = -position
        }
        // Every page but the one at exactly 0 is made unclickable, so taps cannot reach the
        // stacked cards.
        view.isClickable = position == 0f
    }
}
