// Stand-in for BGARefreshLayout's cn.bingoogolapple.refreshlayout.BGARefreshViewHolder (the served 1.1.7 is
// pre-AndroidX): supplies the pull-to-refresh header and follows the pull; every state hook is empty by default.
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.view.View;

public abstract class BGARefreshViewHolder {

    protected final Context mContext;
    protected final boolean mIsLoadingMoreEnabled;

    public BGARefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        mContext = context;
        mIsLoadingMoreEnabled = isLoadingMoreEnabled;
    }

    /** The header shown above the content while pulling and refreshing. */
    public abstract View getRefreshHeaderView();

    /** scale: pulled fraction of the header height (0..1); moveYDistance: pixels pulled. */
    public void handleScale(float scale, int moveYDistance) {
    }

    public void changeToIdle() {
    }

    public void changeToPullDown() {
    }

    public void changeToReleaseRefresh() {
    }

    public void changeToRefreshing() {
    }

    public void onEndRefreshing() {
    }
}
