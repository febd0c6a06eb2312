/*
 * Subclass of the BGA refresh holder: the header is built on first request and kept, and each
 * refresh state callback only toggles the spinner's visibility.
 */
package unnamed

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder

/**
 * Pull-to-refresh header of the group home list: a small spinner that shows while pulling and
 * refreshing and hides again when the refresh ends.
 */
class GroupRefreshViewHolder(context: Context, isLoadingMoreEnabled: Boolean) : BGARefreshViewHolder(context, isLoadingMoreEnabled) {

    private var headerView: FrameLayout? = null
    private var progressBar: ProgressBar? = null

    override fun getRefreshHeaderView(): View {
        // Built once, so later calls return the same view and progressBar stays the spinner on
        // screen.
        if (headerView == null) {
            val bar = ProgressBar(mContext)
            // INVISIBLE keeps the spinner's place reserved inside the fixed 50 dp header while it
            // shows and hides.
            bar.visibility = View.INVISIBLE
            val size = 24.dpToPx()
            headerView = FrameLayout(mContext).apply {
                layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 50.dpToPx())
                addView(bar, FrameLayout.LayoutParams(size, size, Gravity.CENTER))
            }
            progressBar = bar
        }
        return headerView!!
    }

    override fun changeToIdle() {
        // Before the header is built, progressBar is null and these calls do nothing.
        progressBar?.visibility = View.INVISIBLE
    }

    override fun changeToPullDown() {
        progressBar?.visibility = View.VISIBLE
    }

    override fun changeToRefreshing() {
        progressBar?.visibility = View.VISIBLE
    }

    override fun onEndRefreshing() {
        progressBar?.visibility = View.INVISIBLE
    }
}
