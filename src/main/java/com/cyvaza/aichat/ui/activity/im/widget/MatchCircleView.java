/*
 * Draws a circular progress ring over an optional filled inner disc, behind any child views. The
 * constructor sets up three paints, with a 4 dp stroke and a 9 dp inner padding. onSizeChanged and
 * setStrokeWidth keep arcBounds inset by half the stroke. onDraw paints the disc, then the full
 * background ring, then the progress arc on top. Each setter changes one field or paint and calls
 * invalidate, so the next draw uses the new value.
 */
package com.cyvaza.aichat.ui.activity.im.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MatchCircleView extends FrameLayout {

    public final RectF arcBounds = new RectF();

    public final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final Paint innerCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float innerCirclePadding;
    public boolean isDrawInnerCircle = true;

    public float strokeWidth = 0;

    public int maxProgress = 100;
    public int progress = 60;

    public MatchCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // A view group such as FrameLayout skips onDraw by default, and clearing this flag is what
        // makes the ring and disc paint at all.
        setWillNotDraw(false);

        strokeWidth = 4 * context.getResources().getDisplayMetrics().density;

        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeCap(Paint.Cap.ROUND);
        bgPaint.setStrokeWidth(strokeWidth);
        bgPaint.setColor(Color.parseColor("#32BBFF"));

        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(Color.parseColor("#E44A9A"));

        innerCirclePadding = 9 * context.getResources().getDisplayMetrics().density;

        innerCirclePaint.setStyle(Paint.Style.FILL);
        innerCirclePaint.setStrokeCap(Paint.Cap.ROUND);
        innerCirclePaint.setStrokeWidth(1f);
        innerCirclePaint.setColor(Color.parseColor("#2B2F80"));
    }

    // Default-argument bridge: bit 2 of mask means attrs was left out.
    public MatchCircleView(Context context, AttributeSet attrs, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // A stroke is centred on its path, so insetting by half its width keeps the arc inside the
        // view. With a 4 px stroke on a 100 px view, the bounds run from 2 to 98.
        float offset = strokeWidth / 2;
        arcBounds.set(offset, offset, w - offset, h - offset);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 画内圆
        if (isDrawInnerCircle) {
            // The disc sits inside the ring's inner edge. On a 200 px wide view with a 12 px
            // stroke and 27 px padding, the radius is 100 - 6 - 27 = 67.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f - strokeWidth / 2f - innerCirclePadding, innerCirclePaint);
        }

        // 画背景
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth()  / 2f - strokeWidth  / 2f, bgPaint);

        // 画进度
        float sweepAngle = progress * 1f / maxProgress * 360;
        // The sweep starts at the top (-90 degrees) and runs clockwise; with the default 60 of 100
        // it covers 216 degrees. The background ring drawn just before shows through wherever the
        // arc does not reach.
        canvas.drawArc(arcBounds, -90f, sweepAngle, false, progressPaint);
    }

    public final void setMatchProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public final void setIsDrawInnerCircle(boolean isDraw) {
        this.isDrawInnerCircle = isDraw;
        invalidate();
    }

    public final void setInnerCirclePadding(float padding) {
        this.innerCirclePadding = padding;
        invalidate();
    }

    public final void setInnerCircleColor(int color) {
        innerCirclePaint.setColor(color);
        invalidate();
    }

    public final void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;

        int w = getWidth();
        int h = getHeight();

        bgPaint.setStrokeWidth(this.strokeWidth);
        progressPaint.setStrokeWidth(this.strokeWidth);

        // Before layout the arc bounds are set later in onSizeChanged.
        if (w > 0 && h > 0) {
            float offset = this.strokeWidth / 2;
            arcBounds.set(offset, offset, w - offset, h - offset);
        }
        invalidate();
    }

    public final void setBgColor(int color) {
        bgPaint.setColor(color);
        invalidate();
    }

    public final void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }
}
