/*
 * Centres a child view in its RecyclerView with one smooth scroll.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

object RecyclerViewUtils {

    /**
     * Scrolls so that the child's centre meets the list's centre, along the axis the layout
     * manager scrolls.
     */
    fun scrollToCenter(recyclerView: RecyclerView, child: View) {
        if (recyclerView.layoutManager?.canScrollHorizontally() == true) {
            // Offset is child centre minus list centre: left 700, right 900, width 1000 gives
            // (1600 - 1000) / 2 = 300.
            recyclerView.smoothScrollBy((child.left + child.right - recyclerView.width) / 2, 0)
        } else {
            recyclerView.smoothScrollBy(0, (child.top + child.bottom - recyclerView.height) / 2)
        }
    }
}
