/*
 * AppBarLayout behavior that limits how far the app bar can be offset upward. Before each layout
 * pass, onLayoutChild recomputes scrollOffset from four heights: the coordinator, the bar's total
 * scroll range, the current ViewPager page's content view and the optional header view.
 * setTopAndBottomOffset then clamps every requested offset against that value. viewPager must be
 * set, with a BaseFragmentPagerAdapter, before the first layout, because updateScrollOffset casts
 * and dereferences it.
 */
package com.cyvaza.aichat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;

import unnamed.BaseFragment;
import unnamed.BaseFragmentPagerAdapter;

public class FixBugAppBarBehavior extends AppBarLayout.Behavior {

    public ViewPager viewPager;
    public View headerView; //头部视图
    public int scrollOffset = 0;   //滑动固定偏移，进行计算偏移
    /**
     * Keeps its previous value whenever the current fragment has no content view.
     */
    public int headerHeight = 0;

    public FixBugAppBarBehavior() {

    }

    public FixBugAppBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void updateScrollOffset(CoordinatorLayout parent, AppBarLayout child) {
        int parentHeight = parent.getMeasuredHeight();
        int childHeight = child.getTotalScrollRange();
        BaseFragmentPagerAdapter adapter = (BaseFragmentPagerAdapter) viewPager.getAdapter();
        int viewContentHeight = 0;
        BaseFragment curFragment = (BaseFragment) adapter.getFragment(viewPager.getCurrentItem());
        if (curFragment.getContentView() != null) {
            headerHeight = curFragment.getContentView().getMeasuredHeight();
        }
        if (headerView != null) {
            viewContentHeight = headerView.getMeasuredHeight();
        }
        // Example: parent 1000, scroll range 300, page content 500 and header 400 give 300 - 1000
        // + 500 + 400 = 200. A negative sum is raised to 0.
        this.scrollOffset = childHeight - parentHeight + headerHeight + viewContentHeight;
        if (this.scrollOffset < 0) this.scrollOffset = 0;
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        boolean flag = super.onTouchEvent(parent, child, ev);
        return flag;
    }

    @Override
    public boolean setTopAndBottomOffset(int offset) {
        // An offset whose magnitude reaches scrollOffset becomes -scrollOffset. With scrollOffset
        // 200, -350 becomes -200 while -100 passes through. With scrollOffset 0, every offset
        // becomes 0, which pins the bar.
        return super.setTopAndBottomOffset(scrollOffset <= Math.abs(offset) ? -scrollOffset : offset);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout abl, int layoutDirection) {
        updateScrollOffset(parent, abl);
        return super.onLayoutChild(parent, abl, layoutDirection);
    }

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, AppBarLayout child, int parentWidthMeasureSpec,
                                  int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        return super.onMeasureChild(parent, child, parentWidthMeasureSpec, widthUsed,
                parentHeightMeasureSpec, heightUsed);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild,
                                       View target, int nestedScrollAxes, int type) {
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }
}
