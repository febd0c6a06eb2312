/*
 * Scales pages by their distance from the centre. Any page more than one width away stays at the
 * minimum scale.
 */
package unnamed

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

/**
 * 匹配卡片翻页：当前页原大小，两侧的页缩小到 90%
 */
class MatchPageTransformer : ViewPager.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        val scale = if (position < -1 || position > 1) {
            MIN_SCALE
        } else {
            // The scale falls linearly from 1 at the centre to 0.9 one page away; for example,
            // position 0.5 gives 0.9 + 0.5 × 0.1 = 0.95.
            MIN_SCALE + (1 - abs(position)) * (1 - MIN_SCALE)
        }
        page.scaleX = scale
        page.scaleY = scale
    }

    companion object {
        private const val MIN_SCALE = 0.9f
    }
}
