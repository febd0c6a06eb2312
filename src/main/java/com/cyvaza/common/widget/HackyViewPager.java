/*
 * Filters touch events before ViewPager handles them. isSwipeAllowed decides for each event from
 * the allowed direction, and both the intercept path and the touch path run the same check and the
 * same catch. Blocked or throwing events return false, so the pager neither claims nor scrolls on
 * them.
 */
package com.cyvaza.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager for zoomable images: a zoom gesture that makes ViewPager throw is dropped instead of
 * crashing, and swiping can be limited to one direction or turned off.
 */
public class HackyViewPager extends ViewPager {

    public enum SwipeDirection {
        all, left, right, none
    }

    private SwipeDirection allowedSwipeDirection = SwipeDirection.all;
    private float initialX;

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAllowedSwipeDirection(SwipeDirection direction) {
        allowedSwipeDirection = direction;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isSwipeAllowed(ev)) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isSwipeAllowed(ev)) {
            return false;
        }
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private boolean isSwipeAllowed(MotionEvent event) {
        if (allowedSwipeDirection == SwipeDirection.all) {
            return true;
        }
        if (allowedSwipeDirection == SwipeDirection.none) {
            return false;
        }
        // initialX is recorded only on the first finger down, and only while a single direction is
        // allowed; later moves are judged against it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            initialX = event.getX();
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // With right allowed, a down at x = 300 followed by a move to x = 340 gives diffX = 40
            // and is blocked. A move to x = 260 gives -40 and passes, and an unchanged x also
            // passes.
            float diffX = event.getX() - initialX;
            // A finger moving right swipes to the left page.
            if (diffX > 0 && allowedSwipeDirection == SwipeDirection.right) {
                return false;
            }
            if (diffX < 0 && allowedSwipeDirection == SwipeDirection.left) {
                return false;
            }
        }
        return true;
    }
}
