// Stand-in for zhpan ViewPagerIndicator (com.zhpan.indicator, not served): a row of dots, one per page, the
// current page's dot in the checked colour; a BannerViewPager drives it.
package com.zhpan.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class IndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float diameter;
    private float gap;
    private int normalColor = Color.parseColor("#8C6C6D72");
    private int checkedColor = Color.parseColor("#8C18171C");
    private int pageSize;
    private int currentPosition;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        diameter = 8 * context.getResources().getDisplayMetrics().density;
        gap = diameter;
    }

    public void setSliderColor(int normalColor, int checkedColor) {
        this.normalColor = normalColor;
        this.checkedColor = checkedColor;
        invalidate();
    }

    public void setSliderGap(float gap) {
        this.gap = gap;
        requestLayout();
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
        if (currentPosition >= pageSize) currentPosition = 0;
        requestLayout();
        invalidate();
    }

    public void onPageSelected(int position) {
        currentPosition = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = pageSize == 0 ? 0 : (int) (pageSize * diameter + (pageSize - 1) * gap);
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) diameter + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    /**
     * Only plain circles are drawn here, and the checked dot jumps from page to page; the zhpan
     * library also offers other slider styles and animated slide modes.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float total = pageSize * diameter + Math.max(pageSize - 1, 0) * gap;
        float left = (getWidth() - total) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < pageSize; i++) {
            paint.setColor(i == currentPosition ? checkedColor : normalColor);
            canvas.drawCircle(left + diameter / 2f + i * (diameter + gap), cy, diameter / 2f, paint);
        }
    }
}
