/*
 * Wraps a GestureDetector whose callbacks are this object and passes the results to the three
 * listener fields, each called with the view the helper was built for.
 */
package com.cyvaza.common.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import unnamed.OnLongTabListener;
import unnamed.OnViewClickListener2;

/**
 * Turns the touches of a Gesture* view into single tap, double tap and long press callbacks.
 */
class GestureHelper extends GestureDetector.SimpleOnGestureListener {

    private final View view;
    private final GestureDetector detector;
    /**
     * These fields are package-private so the Gesture views' accessors can reach them directly;
     * any of them may be null.
     */
    OnViewClickListener2 singleTabListener;
    OnViewClickListener2 doubleTabListener;
    OnLongTabListener longTabListener;

    GestureHelper(View view) {
        this.view = view;
        this.detector = new GestureDetector(view.getContext(), this);
    }

    boolean hasListener() {
        return singleTabListener != null || doubleTabListener != null || longTabListener != null;
    }

    void onTouchEvent(MotionEvent event) {
        // The detector's result is dropped; whether the event counts as consumed is decided in the
        // view's dispatchTouchEvent.
        detector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (singleTabListener != null) {
            singleTabListener.onClick(view);
            return true;
        }
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (doubleTabListener != null) {
            doubleTabListener.onClick(view);
            return true;
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (longTabListener != null) {
            longTabListener.onLongTab(view);
        }
    }
}
