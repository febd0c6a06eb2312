/*
 * Gives the load-more base class this footer layout and the ids of its loading, failed and ended
 * views, which must all exist in that layout.
 */
package unnamed

import com.chad.library.adapter.base.loadmore.LoadMoreView
import com.wetoo.aichat.R

/**
 * Load-more footer of the friend rank list (view_rank_load_more_layout).
 */
class RankLoadMoreView : LoadMoreView() {

    override fun getLayoutId(): Int = R.layout.view_rank_load_more_layout

    override fun getLoadingViewId(): Int = R.id.rankLoadingView

    override fun getLoadFailViewId(): Int = R.id.rankLoadFailView

    override fun getLoadEndViewId(): Int = R.id.rankLoadEndView
}
