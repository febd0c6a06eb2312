/*
 * Scroll listener for lists with a LinearLayoutManager. Each time scrolling comes to rest, it
 * compares the first visible position and that child's top offset with the values saved at the
 * previous rest. It then calls onScrolledDown or onScrolledUp, or neither if nothing moved.
 * Subclasses implement only the two callbacks.
 */
package unnamed

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

//如果你想向下或向上滚动时分别触发不同的事件
abstract class ScrollDirectionListener : RecyclerView.OnScrollListener() {
    /**
     * Values saved at the last idle state. They start at 0, so the first rest is compared against
     * the top of the list, and they reset to 0 when the list has no children.
     */
    private var lastFirstPosition = 0
    private var lastTop = 0

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        Logger.debug("newState: $newState")
        // Only the idle state is checked, so one drag or fling counts as a single event with its
        // net direction.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            recyclerView.layoutManager?.let { lm ->
                if (lm is LinearLayoutManager) {
                    if (lm.childCount > 0) {
                        val firstPos = lm.findFirstVisibleItemPosition()
                        val top: Int = lm.getChildAt(0)?.top ?: 0
                        Logger.debug("${lm.childCount} --> $firstPos --> $top")
                        // A larger first position means later items came into view, and that is
                        // reported as down. With equal positions the top offset decides: going
                        // from -20 to -60 gives lastTop > top, which is down.
                        if (lastFirstPosition < firstPos) {
                            onScrolledDown()
                        } else if (lastFirstPosition > firstPos) {
                            onScrolledUp()
                        } else {
                            if (lastTop > top) {
                                onScrolledDown()
                            } else if (lastTop < top) {
                                onScrolledUp()
                            }
                        }
                        lastFirstPosition = firstPos
                        lastTop = top
                    } else {
                        lastFirstPosition = 0
                        lastTop = 0
                    }
                }
            }
        }
    }

    abstract fun onScrolledUp()

    abstract fun onScrolledDown()
}
