// Stand-in for haibin CalendarView (not served): a week-day bar over one month page. The page is the MonthView
// subclass named by the layout attribute app:month_view (a plain text month otherwise). Days marked through
// addSchemeDate (keys yyyyMMdd) carry their scheme; tapping a day selects it, scrollToPre/scrollToNext change the
// month; listeners hear month changes and selections (isClick false for the first selection and the one made by
// a month change). It always shows the month page, so the month/week view never changes.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Here the week bar is fixed, starting on Sunday with Chinese day names, and only the
 * app:month_view page is built; the library's week-start, week-view, date-range and style
 * attributes have no effect.
 */
public class CalendarView extends LinearLayout {
    private static final String RES_AUTO = "http://schemas.android.com/apk/res-auto";

    private final MonthView monthView;
    private final Map<String, Calendar> schemes = new HashMap<>();
    private int shownYear;
    private int shownMonth;
    Calendar selected;
    private boolean firstSelectionSent;
    private OnCalendarSelectListener calendarSelectListener;
    private OnMonthChangeListener monthChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout weekBar = new LinearLayout(context);
        for (String name : new String[]{"日", "一", "二", "三", "四", "五", "六"}) {
            TextView text = new TextView(context);
            text.setText(name);
            text.setGravity(Gravity.CENTER);
            weekBar.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(weekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        monthView = createMonthView(context, attrs == null ? null : attrs.getAttributeValue(RES_AUTO, "month_view"));
        monthView.calendarView = this;
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        showMonth(getCurYear(), getCurMonth());
        selected = day(getCurYear(), getCurMonth(), getCurDay());
    }

    private static MonthView createMonthView(Context context, String className) {
        if (className != null) {
            try {
                return (MonthView) Class.forName(className).getConstructor(Context.class).newInstance(context);
            } catch (ReflectiveOperationException | ClassCastException ignored) {
            }
        }
        // A class that cannot be built falls back to a page of bare day numbers, which draws no
        // selection or scheme; the library's default month page draws both.
        return new TextMonthView(context);
    }

    public int getCurYear() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH);
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.calendarSelectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        this.monthChangeListener = listener;
    }

    /** Only the month page is shown here, so the view never changes and the listener is not called. */
    public void setOnViewChangeListener(OnViewChangeListener listener) {
    }

    public void addSchemeDate(Map<String, Calendar> schemeDates) {
        schemes.putAll(schemeDates);
        showMonth(shownYear, shownMonth);
    }

    /**
     * smoothScroll is ignored and the month changes at once, whereas the library animates the page
     * when it is true.
     */
    public void scrollToPre(boolean smoothScroll) {
        changeMonth(shownMonth == 1 ? shownYear - 1 : shownYear, shownMonth == 1 ? 12 : shownMonth - 1);
    }

    public void scrollToNext(boolean smoothScroll) {
        changeMonth(shownMonth == 12 ? shownYear + 1 : shownYear, shownMonth == 12 ? 1 : shownMonth + 1);
    }

    /** A new month selects today in the current month, else its first day. */
    private void changeMonth(int year, int month) {
        boolean current = year == getCurYear() && month == getCurMonth();
        showMonth(year, month);
        selected = day(year, month, current ? getCurDay() : 1);
        if (monthChangeListener != null) monthChangeListener.onMonthChange(year, month);
        if (calendarSelectListener != null) calendarSelectListener.onCalendarSelect(selected, false);
    }

    void onDayClick(Calendar calendar) {
        selected = calendar;
        boolean otherMonth = calendar.getYear() != shownYear || calendar.getMonth() != shownMonth;
        showMonth(calendar.getYear(), calendar.getMonth());
        if (otherMonth && monthChangeListener != null) monthChangeListener.onMonthChange(shownYear, shownMonth);
        if (calendarSelectListener != null) calendarSelectListener.onCalendarSelect(selected, true);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!firstSelectionSent) {
            firstSelectionSent = true;
            post(() -> {
                if (calendarSelectListener != null) calendarSelectListener.onCalendarSelect(selected, false);
            });
        }
    }

    /** Six weeks from the Sunday on or before the first of the month. */
    private void showMonth(int year, int month) {
        shownYear = year;
        shownMonth = month;
        java.util.Calendar cursor = java.util.Calendar.getInstance();
        cursor.clear();
        cursor.set(year, month - 1, 1);
        cursor.add(java.util.Calendar.DAY_OF_MONTH, 1 - cursor.get(java.util.Calendar.DAY_OF_WEEK));
        List<Calendar> days = new ArrayList<>(42);
        for (int i = 0; i < 42; i++) {
            days.add(day(cursor.get(java.util.Calendar.YEAR), cursor.get(java.util.Calendar.MONTH) + 1,
                    cursor.get(java.util.Calendar.DAY_OF_MONTH)));
            cursor.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        monthView.setItems(days);
    }

    private Calendar day(int year, int month, int dayOfMonth) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(dayOfMonth);
        calendar.setCurrentDay(year == getCurYear() && month == getCurMonth() && dayOfMonth == getCurDay());
        calendar.setCurrentMonth(year == shownYear && month == shownMonth);
        Calendar scheme = schemes.get(calendar.toString());
        if (scheme != null) {
            calendar.setScheme(scheme.getScheme());
            calendar.setSchemeColor(scheme.getSchemeColor());
        }
        return calendar;
    }

    /**
     * This stub never calls onCalendarOutOfRange because it keeps no date range; the library calls
     * it for a tapped day outside its min/max range.
     */
    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnViewChangeListener {
        void onViewChange(boolean isMonthView);
    }

    /** The month page used when the layout names none: the day numbers only. */
    private static final class TextMonthView extends MonthView {
        TextMonthView(Context context) {
            super(context);
        }

        @Override
        protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
            return true;
        }

        @Override
        protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        }

        @Override
        protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, y + mTextBaseLine,
                    calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }
}
