/*
 * Watches every layout pass of the window while the view is attached and treats the gap between
 * the root view's height and the bottom of the visible frame as the keyboard height. The listener
 * hears only when the shown flag flips, so repeated layouts with the keyboard open produce a
 * single callback.
 */
package com.cyvaza.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * Layout that tells its listener when the soft keyboard opens or closes, with the keyboard's
 * height in pixels (0 when closed).
 */
public class CustomKeyboardLayout extends FrameLayout {

    public interface KeyboardListener {
        void onKeyboardChange(boolean show, int keyboardHeight);
    }

    private KeyboardListener keyboardListener;
    private boolean keyboardShown;

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = () -> {
        Rect visible = new Rect();
        getWindowVisibleDisplayFrame(visible);
        int rootHeight = getRootView().getHeight();
        // The root view spans the window, so whatever the visible frame loses at the bottom is
        // covered. For example, a root of 2400 and a visible bottom of 1500 give 900, which is
        // above 2400 / 4 = 600, so the keyboard counts as shown.
        int keyboardHeight = rootHeight - visible.bottom;
        // Less than a quarter of the screen is taken to be a navigation bar, not a keyboard.
        boolean shown = keyboardHeight > rootHeight / 4;
        // Only a change of the flag calls back, so a listener set while the keyboard is already
        // open gets nothing until it next opens or closes.
        if (shown != keyboardShown) {
            keyboardShown = shown;
            if (keyboardListener != null) {
                keyboardListener.onKeyboardChange(shown, shown ? keyboardHeight : 0);
            }
        }
    };

    public CustomKeyboardLayout(Context context) {
        super(context);
    }

    public CustomKeyboardLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomKeyboardLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setKeyboardListener(KeyboardListener listener) {
        keyboardListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is added on attach and removed on detach, so a view that is reattached
        // later does not register twice.
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }
}
