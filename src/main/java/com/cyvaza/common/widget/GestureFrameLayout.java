/*
 * Lets a FrameLayout report taps and long presses while its children still get their touches.
 * Every event goes to a GestureHelper first and then through normal dispatch. The listeners live
 * in the helper, and the getters and setters read and write its fields directly.
 */
package com.cyvaza.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import androidx.annotation.Nullable;

import unnamed.OnLongTabListener;
import unnamed.OnViewClickListener2;

/**
 * FrameLayout that reports single taps, double taps and long presses to its listeners.
 */
public class GestureFrameLayout extends FrameLayout {

    private final GestureHelper gestureHelper = new GestureHelper(this);

    public GestureFrameLayout(Context context) {
        super(context);
    }

    public GestureFrameLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GestureFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        gestureHelper.onTouchEvent(event);
        // super runs first, so children always see the event. Returning true when any listener is
        // set claims the ACTION_DOWN, so the later moves and the up still reach this view and the
        // helper can finish the gesture.
        return super.dispatchTouchEvent(event) || gestureHelper.hasListener();
    }

    public OnViewClickListener2 getSingleTabListener() {
        return gestureHelper.singleTabListener;
    }

    public void setSingleTabListener(OnViewClickListener2 listener) {
        gestureHelper.singleTabListener = listener;
    }

    public OnViewClickListener2 getDoubleTabListener() {
        return gestureHelper.doubleTabListener;
    }

    public void setDoubleTabListener(OnViewClickListener2 listener) {
        gestureHelper.doubleTabListener = listener;
    }

    public OnLongTabListener getLongTabListener() {
        return gestureHelper.longTabListener;
    }

    public void setLongTabListener(OnLongTabListener listener) {
        gestureHelper.longTabListener = listener;
    }
}
