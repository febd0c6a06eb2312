package com.cyvaza.aichat.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image of a fixed height (viewHeight, in px) whose width follows the loaded image's aspect
 * ratio; before an image is loaded it measures as usual.
 */
public class HeightImageView extends AppCompatImageView {

    private int viewHeight;

    public HeightImageView(Context context) {
        this(context, null);
    }

    public HeightImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        if (viewHeight > 0 && d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            setMeasuredDimension(viewHeight * d.getIntrinsicWidth() / d.getIntrinsicHeight(), viewHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
