/*
 * Scales each page only by its distance from the centre, with no translation or fade.
 */
package unnamed

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

/**
 * Card pager transformer: the centred page is full size and its neighbours shrink to 90% as they
 * move one page away.
 */
class PageTransformer : ViewPager.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        // E.g. position 0.5 gives 0.95; from one page away onwards the scale stays 0.9.
        val scale = 1f - 0.1f * abs(position).coerceAtMost(1f)
        page.scaleX = scale
        page.scaleY = scale
    }
}
