/*
 * Item decoration that spaces RecyclerView items. Grids split spacing between columns and put
 * edgeSpacing between rows. Horizontal lists put spacing between items and edgeSpacing above and
 * below. Vertical lists put spacing on both sides and edgeSpacing between items. The secondary
 * constructor turns dimension resource ids into pixels and treats 0 as no spacing.
 */
package unnamed

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class GridSpacingItemDecoration(spacing: Int, edgeSpacing: Int, includeEdge: Boolean) : RecyclerView.ItemDecoration() {
    /**
     * item间距
     */
    private var spacing: Int = 0

    /**
     * 边距
     */
    private var edgeSpacing: Int = 0

    /**
     * 首尾是否包含间距
     */
    private var includeEdge: Boolean = false

    /**
     * 定制item偏移逻辑
     */
    var offsetInterceptor: OffsetInterceptor? = null

    /**
     * 指定不需要间隔的index
     */
    var excludedPositions = arrayOf<Int>()

    /**
     * 构造
     *
     * @param spacingRes  item间距
     * @param edgeSpacingRes 边缘间距
     * @param includeEdge 是否含有边缘间距
     */
    constructor(context: Context, spacingRes: Int, edgeSpacingRes: Int, includeEdge: Boolean) : this(
        (if (spacingRes == 0) 0 else context.getResources().getDimensionPixelSize(spacingRes)),
        (if (edgeSpacingRes != 0) context.getResources().getDimensionPixelSize(edgeSpacingRes) else 0),
        includeEdge
    ) {
    }

    /**
     * 构造
     *
     * @param spacing     item间距
     * @param edgeSpacing 边缘间距
     * @param includeEdge 是否含有边缘间距
     */
    init {
        this.spacing = spacing
        this.edgeSpacing = edgeSpacing
        this.includeEdge = includeEdge
    }

    /**
     * Splits spacing so every column gets the same total inset. Example with spacing 30 and 3
     * columns: with includeEdge, left/right are 30/10, 20/20 and 10/30, so each gap and each outer
     * edge is 30. Without it they are 0/20, 10/10 and 20/0, giving gaps of 30 and no outer edge.
     */
    fun computeOffsets(outRect: Rect, position: Int, column: Int, spanCount: Int) {
        if (includeEdge) {
            outRect.left = spacing * (spanCount - column) / spanCount
            outRect.right = spacing * (column + 1) / spanCount
            // Only the first row gets top edgeSpacing, while every item gets bottom, so rows are
            // separated and both ends are padded.
            if (position < spanCount) {
                outRect.top = edgeSpacing
            }
            outRect.bottom = edgeSpacing
        } else {
            outRect.left = spacing * column / spanCount
            outRect.right = spacing * (spanCount - 1 - column) / spanCount
            // Only rows after the first get a top inset, so edgeSpacing appears only between rows.
            if (position >= spanCount) {
                outRect.top = edgeSpacing
            }
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view) // item position
        val spanCount: Int
        val column: Int
        // Excluded positions, and an interceptor that returns true, return before any offset is
        // set. The interceptor then owns outRect.
        if (excludedPositions.contains(position)) {
            return
        }
        if (offsetInterceptor != null) {
            val intercept: Boolean = (offsetInterceptor)!!.intercept(
                position, outRect, view, parent
            )
            if (intercept) {
                return
            }
        }
        val layoutManager: RecyclerView.LayoutManager? = parent.getLayoutManager()
        // GridLayoutManager is tested before LinearLayoutManager because it extends it. Taking the
        // column from the position assumes each item takes one span.
        if (layoutManager is GridLayoutManager) {
            spanCount = layoutManager.getSpanCount()
            column = position % spanCount // item column
            computeOffsets(outRect, position, column, spanCount)
        } else if (layoutManager is StaggeredGridLayoutManager) {
            spanCount = layoutManager.getSpanCount()
            // The staggered layout places each item, so the column comes from its span index, not
            // from its position.
            val layoutParams: StaggeredGridLayoutManager.LayoutParams = view.getLayoutParams() as StaggeredGridLayoutManager.LayoutParams
            column = layoutParams.getSpanIndex()
            computeOffsets(outRect, position, column, spanCount)
        } else if (layoutManager is LinearLayoutManager) {
            val orientation: Int = layoutManager.orientation
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                outRect.bottom = edgeSpacing
                outRect.top = edgeSpacing
                // With edges, the first item gets a left inset and every item a right one. Without
                // edges, only items after the first get a left inset, so spacing appears only
                // between items.
                if (includeEdge) {
                    // 都加
                    if (position == 0) {
                        outRect.left = spacing
                    }
                    outRect.right = spacing
                } else {
                    if (position > 0) {
                        outRect.left = spacing
                    }
                }
            } else {
                outRect.right = spacing
                outRect.left = spacing
                // Vertical lists mirror this with edgeSpacing on top and bottom.
                if (includeEdge) {
                    // 都加
                    if (position == 0) {
                        outRect.top = edgeSpacing
                    }
                    outRect.bottom = edgeSpacing
                } else {
                    if (position > 0) {
                        outRect.top = edgeSpacing
                    }
                }
            }
        }
    }

    /**
     * 位移拦截器
     */
    interface OffsetInterceptor {
        /**
         * 返回true表示 拦截默认的设置逻辑
         *
         * @param position 当前item 的position
         * @return 返回true表示 拦截默认的设置逻辑
         */
        fun intercept(position: Int, outRect: Rect, view: View?, parent: RecyclerView?): Boolean
    }
}
