package com.cyvaza.aichat.widget.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rings that grow from a start radius to the view's edge while fading out, again and again: the
 * pulse drawn behind a button.
 */
public final class SpreadCircleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int startRadius;
    private long duration;
    private long startTime;

    public SpreadCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF6D76FF);
    }

    /**
     * Starts count rings, evenly spaced in time, each spreading from startRadius (px) to the edge
     * in duration ms.
     */
    public void startSpread(int count, int startRadius, long duration) {
        this.count = count;
        this.startRadius = startRadius;
        this.duration = duration;
        startTime = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 0 || duration <= 0) {
            return;
        }
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        long elapsed = SystemClock.uptimeMillis() - startTime;
        for (int i = 0; i < count; i++) {
            float fraction = ((elapsed + i * duration / count) % duration) / (float) duration;
            paint.setAlpha((int) (255 * (1 - fraction)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, startRadius + (maxRadius - startRadius) * fraction, paint);
        }
        postInvalidateOnAnimation();
    }
}
