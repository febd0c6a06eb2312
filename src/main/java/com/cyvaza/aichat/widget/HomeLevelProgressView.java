package com.cyvaza.aichat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal bar of the home level summary; setProgress takes the level number.
 */
public class HomeLevelProgressView extends ProgressBar {

    public HomeLevelProgressView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, android.R.attr.progressBarStyleHorizontal);
    }
}
