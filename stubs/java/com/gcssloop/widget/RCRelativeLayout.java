// Stand-in for rclayout (com.gcssloop.widget, not served): a RelativeLayout whose children are clipped to a
// rounded rectangle (radius in px) with an optional stroke around it. Layout attributes: app:round_corner,
// app:stroke_color, app:stroke_width.
package com.gcssloop.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RCRelativeLayout extends RelativeLayout {
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int radius;
    private int strokeColor = Color.WHITE;
    private int strokeWidth;

    public RCRelativeLayout(Context context) {
        this(context, null);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setStyle(Paint.Style.STROKE);
        if (attrs != null) {
            // Only these three attributes are read; the library's layout also takes per-corner
            // radii, round_as_circle and clip_background.
            TypedArray a = styled(context, attrs, "round_corner");
            radius = a.getDimensionPixelSize(0, 0);
            a.recycle();
            a = styled(context, attrs, "stroke_color");
            strokeColor = a.getColor(0, strokeColor);
            a.recycle();
            a = styled(context, attrs, "stroke_width");
            strokeWidth = a.getDimensionPixelSize(0, 0);
            a.recycle();
        }
    }

    /** The app's attribute of that name (declared in values/stubs_a_attrs.xml) as the layout sets it. */
    private static TypedArray styled(Context context, AttributeSet attrs, String name) {
        int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        return context.obtainStyledAttributes(attrs, new int[]{id});
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restore();
        if (strokeWidth > 0) {
            strokePaint.setColor(strokeColor);
            strokePaint.setStrokeWidth(strokeWidth);
            float inset = strokeWidth / 2f;
            bounds.inset(inset, inset);
            canvas.drawRoundRect(bounds, radius, radius, strokePaint);
        }
    }
}
