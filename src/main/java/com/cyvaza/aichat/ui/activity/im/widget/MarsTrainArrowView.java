/*
 * A frame layout that draws a dashed white diagonal line in onDraw and hosts an arrow image near
 * its top-right corner. The line's endpoints are offsets from the view's edges, so it scales with
 * the view's size.
 */
package com.cyvaza.aichat.ui.activity.im.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.wetoo.aichat.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.DensityUtils;
import kotlin.jvm.internal.Intrinsics;

public final class MarsTrainArrowView extends FrameLayout {
    public final Paint paint;
    public MarsTrainArrowView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        this.paint = new Paint(1);
        // FrameLayout skips onDraw by default. Without this call the line would never be drawn.
        setWillNotDraw(false);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setStrokeWidth(DensityUtils.dpToPx(2));
        this.paint.setColor(Color.parseColor("#FFFFFF"));
        // Dashes and gaps are each 4 dp long and start with no phase offset.
        this.paint.setPathEffect(new DashPathEffect(new float[]{DensityUtils.dpToPx(4), DensityUtils.dpToPx(4)}, 0.0f));
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.ic_mars_train_guide_arrow);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        // Gravity 5 is RIGHT, so the arrow is placed 44 dp in from the right edge and 85 dp down
        // from the top.
        layoutParams.gravity = 5;
        layoutParams.rightMargin = DensityUtils.dpToPx(44);
        layoutParams.topMargin = DensityUtils.dpToPx(85);
        imageView.setRotation(-10.0f);
        addView(imageView, layoutParams);
    }
    public MarsTrainArrowView(Context context, AttributeSet attributeSet, int i, DefaultConstructorMarker marker) {
        this(context, (i & 2) != 0 ? null : attributeSet);
    }
    @Override
    public void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        // Draws from the horizontal center, 100 dp above the bottom, up to 50 dp left of the right
        // edge and 100 dp from the top. At a density of 1 on a 400×600 px view, that runs from
        // (200, 500) to (350, 100).
        canvas.drawLine(getWidth() / 2.0f, getHeight() - DensityUtils.dpToPx(100), getWidth() - DensityUtils.dpToPx(50), DensityUtils.dpToPx(100), this.paint);
    }
}
