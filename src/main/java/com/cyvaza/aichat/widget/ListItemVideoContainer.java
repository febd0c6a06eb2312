package com.cyvaza.aichat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import unnamed.AppLog;
import unnamed.ListVideoManager;

public class ListItemVideoContainer extends FrameLayout {

    public ListItemVideoContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppLog.log("onAttachedToWindow");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        int count = getChildCount();
        AppLog.log("onDetachedFromWindow: "+count);
        // Runs only when this container has children and the shared manager reports playing. The
        // check is global, not tied to this container's video.
        if(count > 0) {
            if(ListVideoManager.getInstance().isPlaying()) {
                ListVideoManager.getInstance().stopPlayback();
                removeAllViews();
            }
        }

    }

}
