// Stand-in for Android-PickerView's com.contrarywind.view.WheelView (library not served): a vertical wheel picker.
// It draws the adapter's items in rows with the current one centred between two lines, scrolls with a drag,
// settles on the nearest row when released, moves to a row that is tapped, and reports the selected index.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private int currentItem;
    private int itemsVisibleCount = 7;
    private boolean cyclic = true;

    /** Drag offset in pixels from the current row; positive moves the items down. */
    private float offset;
    private float downY;
    private float lastY;
    private boolean dragging;
    private final int touchSlop;

    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        centerPaint.setTextSize(textSize);
        centerPaint.setColor(0xFF2A2A2A);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setTextSize(textSize);
        outerPaint.setColor(0xFFA8A8A8);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFD5D5D5);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        offset = 0;
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        offset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /** Rows shown at once (made odd so that one row sits in the middle). */
    public void setItemsVisibleCount(int visibleCount) {
        if (visibleCount < 1) visibleCount = 1;
        itemsVisibleCount = visibleCount % 2 == 0 ? visibleCount + 1 : visibleCount;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    private float itemHeight() {
        return centerPaint.getTextSize() * 2.2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) Math.ceil(itemHeight() * itemsVisibleCount) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    /** The adapter index shown at row {@code row} (0 = current), or -1 when there is none. */
    private int indexAt(int row) {
        int count = getItemsCount();
        if (count == 0) return -1;
        int index = currentItem + row;
        if (cyclic) {
            index %= count;
            if (index < 0) index += count;
            return index;
        }
        return index >= 0 && index < count ? index : -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = itemHeight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float x = getWidth() / 2f;
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, linePaint);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, linePaint);
        int half = itemsVisibleCount / 2 + 1;
        for (int row = -half; row <= half; row++) {
            int index = indexAt(row);
            if (index < 0) continue;
            Object item = adapter.getItem(index);
            String text = item == null ? "" : item.toString();
            // Rows are spaced evenly and drawn flat at one text size, whereas the library's
            // WheelView lays them on a curved wheel that shrinks rows away from the centre.
            float rowCenter = centerY + row * h + offset;
            boolean centred = Math.abs(rowCenter - centerY) < h / 2;
            Paint paint = centred ? centerPaint : outerPaint;
            canvas.drawText(text, x, rowCenter + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getItemsCount() == 0) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) dragging = true;
                if (dragging) {
                    offset += event.getY() - lastY;
                    settleRows();
                    invalidate();
                }
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                // A release rounds the drag to the nearest row at once and reports the selection
                // straight away, with no fling, whereas the library's WheelView keeps scrolling
                // with the release velocity and animates the settle before it reports.
                if (dragging) {
                    int rows = Math.round(offset / itemHeight());
                    offset = 0;
                    moveBy(-rows);
                } else {
                    float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
                    moveBy(Math.round((event.getY() - centerY) / itemHeight()));
                    performClick();
                }
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Folds whole rows of drag into currentItem while dragging, so the offset stays within one row. */
    private void settleRows() {
        float h = itemHeight();
        while (offset >= h) {
            if (!step(-1)) { offset = Math.min(offset, h / 2); break; }
            offset -= h;
        }
        while (offset <= -h) {
            if (!step(1)) { offset = Math.max(offset, -h / 2); break; }
            offset += h;
        }
    }

    private boolean step(int delta) {
        int count = getItemsCount();
        int next = currentItem + delta;
        if (cyclic) {
            currentItem = ((next % count) + count) % count;
            return true;
        }
        if (next < 0 || next >= count) return false;
        currentItem = next;
        return true;
    }

    private void moveBy(int rows) {
        int count = getItemsCount();
        int next = currentItem + rows;
        if (cyclic) {
            next = ((next % count) + count) % count;
        } else {
            next = Math.max(0, Math.min(count - 1, next));
        }
        currentItem = next;
        invalidate();
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(currentItem);
        }
    }
}
