// Stand-in for BGARefreshLayout's cn.bingoogolapple.refreshlayout.BGARefreshLayout (the served 1.1.7 is
// pre-AndroidX): pull-to-refresh. The view holder's header sits hidden above the content; a downward drag while
// the content under the finger is at its top pulls it in (half the finger distance), and releasing with the
// header fully shown starts refreshing and tells the delegate; endRefreshing() hides it again.
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class BGARefreshLayout extends LinearLayout {

    /**
     * This stub never calls onBGARefreshLayoutBeginLoadingMore, unlike the library, which calls it
     * when the content is scrolled to its bottom.
     */
    public interface BGARefreshLayoutDelegate {
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        /** Returns whether loading more started. */
        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }

    private BGARefreshViewHolder refreshViewHolder;
    private BGARefreshLayoutDelegate delegate;
    private View headerView;
    private int headerHeight;
    private boolean refreshing;
    private boolean pulling;
    private float downX;
    private float downY;
    private final int touchSlop;

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRefreshViewHolder(BGARefreshViewHolder holder) {
        if (headerView != null) removeView(headerView);
        refreshViewHolder = holder;
        headerView = holder.getRefreshHeaderView();
        if (headerView != null) {
            headerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            headerHeight = headerView.getMeasuredHeight();
            addView(headerView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            showHeader(-headerHeight);
        }
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        this.delegate = delegate;
    }

    private void showHeader(int paddingTop) {
        headerView.setPadding(headerView.getPaddingLeft(), paddingTop, headerView.getPaddingRight(), headerView.getPaddingBottom());
    }

    /** Hides the header once the refresh the delegate started is done. */
    public void endRefreshing() {
        if (!refreshing) return;
        refreshing = false;
        refreshViewHolder.onEndRefreshing();
        // The header jumps back out of sight at once in this stub, while the library animates it
        // back up.
        showHeader(-headerHeight);
        refreshViewHolder.changeToIdle();
    }

    private void startRefreshing() {
        refreshing = true;
        showHeader(0);
        refreshViewHolder.changeToRefreshing();
        if (delegate != null) delegate.onBGARefreshLayoutBeginRefreshing(this);
    }

    /** Whether a view under (x, y), in view's coordinates, can still scroll up. */
    private static boolean canScrollUpAt(View view, float x, float y) {
        if (view.canScrollVertically(-1)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() != VISIBLE) continue;
                float cx = x + view.getScrollX() - child.getLeft();
                float cy = y + view.getScrollY() - child.getTop();
                if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight() && canScrollUpAt(child, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Starts pulling on a downward drag from a point where nothing can scroll up any more. */
    private void checkPull(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!pulling && dy > touchSlop && dy > Math.abs(ev.getX() - downX) && !canScrollUpAt(this, downX, downY)) {
                    pulling = true;
                    downY = ev.getY();
                }
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (headerView == null || refreshing) return false;
        checkPull(ev);
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (headerView == null || refreshing) return super.onTouchEvent(ev);
        if (!pulling) {
            // nothing below took the gesture: follow it here, it may become a pull
            checkPull(ev);
            if (!pulling) return true;
        }
        int pulled = Math.max(0, (int) ((ev.getY() - downY) / 2));
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                showHeader(Math.min(pulled, headerHeight) - headerHeight);
                refreshViewHolder.handleScale(headerHeight == 0 ? 1f : Math.min(1f, pulled / (float) headerHeight), pulled);
                if (pulled >= headerHeight) {
                    refreshViewHolder.changeToReleaseRefresh();
                } else {
                    refreshViewHolder.changeToPullDown();
                }
                return true;
            case MotionEvent.ACTION_UP:
                pulling = false;
                if (pulled >= headerHeight) {
                    startRefreshing();
                } else {
                    showHeader(-headerHeight);
                    refreshViewHolder.changeToIdle();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                showHeader(-headerHeight);
                refreshViewHolder.changeToIdle();
                return true;
        }
        return true;
    }
}
