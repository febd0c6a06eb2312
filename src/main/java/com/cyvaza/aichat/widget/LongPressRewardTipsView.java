/*
 * setRewardTipsContent fills the three children, measures the tip against its parent and moves it
 * with translations worked out in the parent's coordinates. The view must already have a parent,
 * whose width and window position it reads.
 */
package com.cyvaza.aichat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvaza.aichat.data.bo.task.TaskTipDataBo;

import unnamed.ImageLoaderUtils;

/**
 * Tip shown while a task item is long-pressed: icon, title and description, placed just above
 * the pressed view (below it when there is no room above), moved down by offset.
 */
public class LongPressRewardTipsView extends LinearLayout {
    private final ImageView iconIv;
    private final TextView titleTv;
    private final TextView descTv;

    public LongPressRewardTipsView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOrientation(VERTICAL);
        iconIv = new ImageView(context);
        titleTv = new TextView(context);
        descTv = new TextView(context);
        addView(iconIv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(titleTv);
        addView(descTv);
    }

    public final void setRewardTipsContent(View anchor, TaskTipDataBo taskTipDataBo, int offset) {
        ImageLoaderUtils.loadImage(iconIv, taskTipDataBo.getIcon(), 0);
        titleTv.setText(taskTipDataBo.getTitle().getText());
        descTv.setText(taskTipDataBo.getDesc().getText());
        // Measured here, before layout, because the placement below needs its width and height;
        // the width is capped at the parent's.
        measure(MeasureSpec.makeMeasureSpec(((View) getParent()).getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int[] anchorLoc = new int[2];
        int[] parentLoc = new int[2];
        anchor.getLocationInWindow(anchorLoc);
        ((View) getParent()).getLocationInWindow(parentLoc);
        // Centred on the anchor: anchor at 200, parent at 0, anchor 100 wide and tip 160 wide give
        // x = 170.
        int x = anchorLoc[0] - parentLoc[0] + (anchor.getWidth() - getMeasuredWidth()) / 2;
        int y = anchorLoc[1] - parentLoc[1] - getMeasuredHeight();
        // Placing it above would start above the parent's top, so the tip goes just under the
        // anchor's bottom instead.
        if (y < 0) {
            y = anchorLoc[1] - parentLoc[1] + anchor.getHeight();
        }
        // Clamped inside the parent; a tip wider than the parent is placed at 0.
        setTranslationX(Math.max(0, Math.min(x, ((View) getParent()).getWidth() - getMeasuredWidth())));
        setTranslationY(y + offset);
    }
}
