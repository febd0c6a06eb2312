package com.cyvaza.aichat.ui.activity.im.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.wetoo.aichat.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.DensityUtils;

/**
 * Item for a three-column option grid; each item takes one, two or three columns depending on its
 * text width.
 */
public final class MarsTrainItemTextView extends TextView {

    public final int horizontalPadding;
    public final int itemHeight;

    public MarsTrainItemTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Gap between columns in the grid measure; it is not applied as view padding.
        this.horizontalPadding = DensityUtils.dpToPx(16);
        this.itemHeight = DensityUtils.dpToPx(54);

        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        setTextColor(getResources().getColorStateList(R.color.mars_train_multi_item_text_color));
        setGravity(Gravity.CENTER);
        setSingleLine();
        setBackgroundResource(R.drawable.mars_train_select_item_bg);
        int padding = DensityUtils.dpToPx(8);
        // Vertical padding is zero because onMeasure forces the height to itemHeight.
        setPadding(padding, 0, padding, 0);
    }

    // Default-argument bridge: bit 2 of mask means attrs was left out.
    public MarsTrainItemTextView(Context context, AttributeSet attrs, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs);
    }

    /**
     * Under an AT_MOST width the row is split into 3 columns separated by {@link #horizontalPadding};
     * the item snaps to one column, two columns plus the gap, or the full width, with a fixed height.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        // Under EXACTLY or UNSPECIFIED width the specs pass through unchanged, so the fixed height
        // and column snapping apply only under AT_MOST.
        if (mode == MeasureSpec.AT_MOST) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY);
            // First pass measures the natural text width within the available space; the result is
            // compared to the column widths below.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // total width
            int totalWidth = MeasureSpec.getSize(widthMeasureSpec);

            // width of 1 column.
            int columnWidth = (totalWidth - horizontalPadding * 2) / 3;

            int measuredWidth = getMeasuredWidth();

            if (measuredWidth > columnWidth) {
                // width of 2 column.
                int columnWidth2 = columnWidth * 2;
                // A two-column item spans both columns plus the gap between them, e.g. 602 + 48 =
                // 650 px.
                if (measuredWidth > columnWidth2 + horizontalPadding) {
                    // use total width.
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(totalWidth, MeasureSpec.EXACTLY);
                } else {
                    // text is wider than 1 column, then set width of 2 column
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(columnWidth2 + horizontalPadding, MeasureSpec.EXACTLY);
                }
            } else {
                // text fits in 1 column.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY);
            }
        }

        // Second pass applies the snapped EXACTLY width; without it the first pass's natural width
        // would stand.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
