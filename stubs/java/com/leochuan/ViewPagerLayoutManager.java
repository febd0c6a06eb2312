// Stand-in for leochuan's com.leochuan.ViewPagerLayoutManager (ViewPager-LayoutManager, not served): a RecyclerView
// LayoutManager that lays items one after another along a path the subclass describes. Item i sits at offset
// i * setInterval() minus the scroll offset; the subclass turns that offset into a position (calItemLeft/calItemTop,
// relative to the centred slot), a view property (setItemViewProperty) and an elevation (setViewElevation). Items
// outside (minRemoveOffset, maxRemoveOffset) are not laid out. A scroll of d pixels moves the offset by
// d / getDistanceRatio(). Optionally infinite (positions wrap), centre item drawn on top, visible count limited.
package com.leochuan;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * No page-change listener, saved state or snapping is offered here, whereas the library pairs this
 * manager with its own snap helpers and restores the position after recreation.
 */
public abstract class ViewPagerLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;
    protected static final int INVALID_SIZE = Integer.MAX_VALUE;

    /** Size of an item along the scroll direction, and across it. */
    protected int mDecoratedMeasurement;
    protected int mDecoratedMeasurementInOther;
    /** Where the centred item's left/top edge sits, along and across the scroll direction. */
    protected int mSpaceMain;
    protected int mSpaceInOther;
    /** Scroll offset, in the subclass's units (interval per item). */
    protected float mOffset;
    protected float mInterval;

    private final int mOrientation;
    private final boolean mReverseLayout;
    private boolean mEnableBringCenterToFront;
    private boolean mInfinite;
    private int mMaxVisibleItemCount = -1;
    private int mDistanceToBottom = INVALID_SIZE;

    public ViewPagerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        mOrientation = orientation;
        mReverseLayout = reverseLayout;
    }

    /** Distance between two neighbouring items, in offset units. */
    protected abstract float setInterval();

    /** Called once the item size and the free space are known, before the first layout. */
    protected abstract void setUp();

    /** Applies the look (rotation, scale, alpha ...) of an item at the given offset from the centre. */
    protected abstract void setItemViewProperty(View itemView, float targetOffset);

    protected float setViewElevation(View itemView, float targetOffset) {
        return 0;
    }

    protected int calItemLeft(View itemView, float targetOffset) {
        return mOrientation == VERTICAL ? 0 : (int) targetOffset;
    }

    protected int calItemTop(View itemView, float targetOffset) {
        return mOrientation == VERTICAL ? (int) targetOffset : 0;
    }

    /** Pixels of scroll per offset unit. */
    protected float getDistanceRatio() {
        return 1f;
    }

    /**
     * With these defaults every item is laid out; the library's defaults drop items once they lie
     * beyond the visible space on either side.
     */
    protected float minRemoveOffset() {
        return -Float.MAX_VALUE;
    }

    protected float maxRemoveOffset() {
        return Float.MAX_VALUE;
    }

    public void setEnableBringCenterToFront(boolean bringCenterToTop) {
        mEnableBringCenterToFront = bringCenterToTop;
        requestLayout();
    }

    /** At most this many items around the centre are laid out; -1 for no limit. */
    public void setMaxVisibleItemCount(int count) {
        mMaxVisibleItemCount = count;
        requestLayout();
    }

    /** Distance of the items from the bottom (or right) edge across the scroll direction; INVALID_SIZE centres them. */
    public void setDistanceToBottom(int distanceToBottom) {
        mDistanceToBottom = distanceToBottom;
        requestLayout();
    }

    public void setInfinite(boolean enable) {
        mInfinite = enable;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == VERTICAL;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            mOffset = 0;
            return;
        }
        View scrap = recycler.getViewForPosition(0);
        measureChildWithMargins(scrap, 0, 0);
        boolean vertical = mOrientation == VERTICAL;
        mDecoratedMeasurement = vertical ? getDecoratedMeasuredHeight(scrap) : getDecoratedMeasuredWidth(scrap);
        mDecoratedMeasurementInOther = vertical ? getDecoratedMeasuredWidth(scrap) : getDecoratedMeasuredHeight(scrap);
        recycler.recycleView(scrap);
        int totalMain = vertical ? getHeight() - getPaddingTop() - getPaddingBottom() : getWidth() - getPaddingLeft() - getPaddingRight();
        int totalOther = vertical ? getWidth() - getPaddingLeft() - getPaddingRight() : getHeight() - getPaddingTop() - getPaddingBottom();
        mSpaceMain = (totalMain - mDecoratedMeasurement) / 2 + (vertical ? getPaddingTop() : getPaddingLeft());
        mSpaceInOther = (mDistanceToBottom == INVALID_SIZE
                ? (totalOther - mDecoratedMeasurementInOther) / 2
                : totalOther - mDecoratedMeasurementInOther - mDistanceToBottom) + (vertical ? getPaddingLeft() : getPaddingTop());
        mInterval = setInterval();
        setUp();
        mOffset = clampOffset(mOffset);
        layoutItems(recycler);
    }

    private float maxOffset() {
        return (getItemCount() - 1) * mInterval;
    }

    private float clampOffset(float offset) {
        if (mInfinite) return offset;
        return Math.max(0, Math.min(maxOffset(), offset));
    }

    /** Offset of position from the centre; when infinite, of its nearest copy. */
    private float targetOffsetOf(int position) {
        float target = position * mInterval - mOffset;
        if (mInfinite && getItemCount() > 0 && mInterval != 0) {
            float cycle = getItemCount() * mInterval;
            target = target % cycle;
            if (target > cycle / 2) target -= cycle;
            if (target < -cycle / 2) target += cycle;
        }
        return mReverseLayout ? -target : target;
    }

    private void layoutItems(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int count = getItemCount();
        float min = minRemoveOffset();
        float max = maxRemoveOffset();
        List<Integer> positions = new ArrayList<>();
        List<Float> targets = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            float target = targetOffsetOf(i);
            if (target <= min || target >= max) continue;
            if (mMaxVisibleItemCount > 0 && mInterval != 0 && Math.abs(target / mInterval) > mMaxVisibleItemCount / 2f) continue;
            positions.add(i);
            targets.add(target);
        }
        if (mEnableBringCenterToFront) {
            // the nearer an item is to the centre, the later it is added, so the centre one is drawn on top
            for (int a = 1; a < positions.size(); a++) {
                for (int b = a; b > 0 && Math.abs(targets.get(b)) > Math.abs(targets.get(b - 1)); b--) {
                    positions.add(b - 1, positions.remove(b));
                    targets.add(b - 1, targets.remove(b));
                }
            }
        }
        boolean vertical = mOrientation == VERTICAL;
        for (int k = 0; k < positions.size(); k++) {
            float target = targets.get(k);
            View view = recycler.getViewForPosition(positions.get(k));
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int left = (vertical ? mSpaceInOther : mSpaceMain) + calItemLeft(view, target);
            int top = (vertical ? mSpaceMain : mSpaceInOther) + calItemTop(view, target);
            layoutDecoratedWithMargins(view, left, top,
                    left + getDecoratedMeasuredWidth(view), top + getDecoratedMeasuredHeight(view));
            setItemViewProperty(view, target);
            view.setElevation(setViewElevation(view, target));
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return mOrientation == VERTICAL ? 0 : scrollBy(dx, recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return mOrientation == HORIZONTAL ? 0 : scrollBy(dy, recycler);
    }

    private int scrollBy(int distance, RecyclerView.Recycler recycler) {
        if (getChildCount() == 0 || distance == 0) return 0;
        float ratio = getDistanceRatio();
        float delta = (mReverseLayout ? -distance : distance) / ratio;
        float next = clampOffset(mOffset + delta);
        int consumed = next == mOffset + delta ? distance : (int) ((next - mOffset) * ratio * (mReverseLayout ? -1 : 1));
        mOffset = next;
        layoutItems(recycler);
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        if (position < 0 || position >= getItemCount()) return;
        mOffset = position * mInterval;
        requestLayout();
    }

    /** The adapter position of the item nearest the centre. */
    public int getCurrentPosition() {
        int count = getItemCount();
        if (count == 0 || mInterval == 0) return 0;
        int position = Math.round(mOffset / mInterval);
        if (mInfinite) return ((position % count) + count) % count;
        return Math.max(0, Math.min(count - 1, position));
    }

    /** Pixels to scroll so that the item nearest the centre sits exactly in the centre. */
    public int getOffsetToCenter() {
        if (mInterval == 0) return 0;
        return pixelsTo(Math.round(mOffset / mInterval) * mInterval);
    }

    /** Pixels to scroll so that the given position (its nearest copy when infinite) sits in the centre. */
    public int getOffsetToPosition(int position) {
        float target = position * mInterval - mOffset;
        if (mInfinite && getItemCount() > 0 && mInterval != 0) {
            float cycle = getItemCount() * mInterval;
            target = target % cycle;
            if (target > cycle / 2) target -= cycle;
            if (target < -cycle / 2) target += cycle;
        }
        return pixelsTo(mOffset + target);
    }

    private int pixelsTo(float offset) {
        return (int) ((offset - mOffset) * getDistanceRatio() * (mReverseLayout ? -1 : 1));
    }
}
