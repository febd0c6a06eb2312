// Stand-in for haibin CalendarView (not served): what MonthView and WeekView share: the days they show, the
// cell size, the text paints and base line that subclasses draw with, and the drawing order of the hooks
// (onDrawSelected, then onDrawScheme for a marked day, then onDrawText).
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseView extends View {
    protected int mItemWidth;
    protected int mItemHeight;
    protected float mTextBaseLine;
    protected final Paint mCurMonthTextPaint = textPaint(0xFF111111);
    protected final Paint mOtherMonthTextPaint = textPaint(0xFFBBBBBB);
    protected final Paint mCurDayTextPaint = textPaint(Color.RED);

    CalendarView calendarView;
    final List<Calendar> items = new ArrayList<>();

    public BaseView(Context context) {
        super(context);
        // The cell height is fixed at 56dp in this stub, while the library takes it from the
        // CalendarView's calendar_height setting.
        mItemHeight = (int) (56 * context.getResources().getDisplayMetrics().density);
    }

    private Paint textPaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(color);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        return paint;
    }

    abstract int rows();

    void setItems(List<Calendar> calendars) {
        items.clear();
        items.addAll(calendars);
        requestLayout();
        invalidate();
    }

    protected final boolean isSelected(Calendar calendar) {
        return calendarView != null && calendar.equals(calendarView.selected);
    }

    protected void onPreviewHook() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height is always mItemHeight times a fixed row count, six for every MonthView,
        // whereas the library's month view can use five or six rows depending on its
        // month_view_show_mode.
        setMeasuredDimension(width, mItemHeight * rows());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mItemWidth = w / 7;
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - (metrics.ascent + metrics.descent) / 2f;
        onPreviewHook();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < items.size(); i++) {
            Calendar calendar = items.get(i);
            int x = (i % 7) * mItemWidth;
            int y = (i / 7) * mItemHeight;
            boolean hasScheme = calendar.hasScheme();
            boolean selected = isSelected(calendar);
            if (selected) {
                boolean drawScheme = drawSelected(canvas, calendar, x, y, hasScheme);
                if (hasScheme && drawScheme) drawScheme(canvas, calendar, x, y);
            } else if (hasScheme) {
                drawScheme(canvas, calendar, x, y);
            }
            drawText(canvas, calendar, x, y, hasScheme, selected);
        }
    }

    abstract boolean drawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    abstract void drawScheme(Canvas canvas, Calendar calendar, int x, int y);

    abstract void drawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) return true;
        if (event.getAction() == MotionEvent.ACTION_UP && mItemWidth > 0) {
            int index = (int) (event.getY() / mItemHeight) * 7 + Math.min((int) (event.getX() / mItemWidth), 6);
            if (index >= 0 && index < items.size() && calendarView != null) {
                calendarView.onDayClick(items.get(index));
                performClick();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
