/*
 * Frame layout holding a list item's video. When it is detached from the window with children
 * while the shared VideoPlayerManager reports playing, it stops playback and removes all its
 * children; otherwise the children are kept.
 */
package com.cyvaza.aichat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import unnamed.Logger;
import unnamed.VideoPlayerManager;

public class ListItemVideoContainer extends FrameLayout {

    public ListItemVideoContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.log("onAttachedToWindow");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        int count = getChildCount();
        Logger.log("onDetachedFromWindow: "+count);
        if(count > 0) {
            if(VideoPlayerManager.getInstance().isPlaying()) {
                VideoPlayerManager.getInstance().stop();
                removeAllViews();
            }
        }

    }

}
