/*
 * Tab strip that restyles its labels whenever the attached ViewPager changes page: the selected
 * tab turns bold in the selected size and color, and the others turn regular in the normal size
 * and color. setViewPager records the adapter's page count. The listener installed in the
 * constructor walks that many tabs and fetches each label through a TabItemView. The size and
 * color fields, 20 sp and 18 sp by default, are read on every page change, so setter changes apply
 * from the next change on.
 */
package com.cyvaza.aichat.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.wetoo.aichat.R;

import unnamed.AppContext;

public class BoxSmartTabLayout extends SmartTabLayout {


    /**
     * Set only in setViewPager; while it is 0, the page listener loops over no tabs.
     */
    public int pageCount;

    public int selectedTextSize = 20;
    public int normalTextSize = 18;
    public int selectedTextColor = AppContext.getColor(R.color.white);
    public int normalTextColor = AppContext.getColor(R.color.white_60);

    public BoxSmartTabLayout(Context context) {
        this(context, null);
    }

    public BoxSmartTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BoxSmartTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPageChangeListener();
    }

    public int getNormalTextColor() {
        return normalTextColor;
    }

    public int getNormalTextSize() {
        return normalTextSize;
    }

    public int getSelectedTextColor() {
        return selectedTextColor;
    }

    public int getSelectedTextSize() {
        return selectedTextSize;
    }

    public void setNormalTextColor(int normalTextColor) {
        this.normalTextColor = normalTextColor;
    }

    public void setNormalTextSize(int normalTextSize) {
        this.normalTextSize = normalTextSize;
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    public void setSelectedTextSize(int selectedTextSize) {
        this.selectedTextSize = selectedTextSize;
    }

    /**
     * Requires the tab at index to be a TabItemView; any other tab view makes the cast throw
     * ClassCastException.
     */
    public TextView getTabTextView(int index) {
        TabItemView itemView = (TabItemView) getTabAt(index);
        return itemView.getTextTab();
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        super.setViewPager(viewPager);
        // Read once, after the tabs are built; the adapter must be non-null, and a later change in
        // its count is not picked up here.
        pageCount = viewPager.getAdapter().getCount();
    }

    /**
     * Installed through setOnPageChangeListener, so calling that setter again from outside
     * replaces this listener and the label styling stops.
     */
    public final void initPageChangeListener() {
        this.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                TextView textSelectedView;
                for (int i = 0; i < pageCount; i++) {
                    textSelectedView = getTabTextView(i);
                    // Example: with 3 pages and position 1, tab 1 becomes 20 sp bold in the
                    // selected color, while tabs 0 and 2 go back to 18 sp regular in the normal
                    // color.
                    if (i == position) {
                        textSelectedView.setTextSize(TypedValue.COMPLEX_UNIT_SP, selectedTextSize);
                        textSelectedView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        textSelectedView.setTextColor(selectedTextColor);
                    } else {
                        textSelectedView.setTextSize(TypedValue.COMPLEX_UNIT_SP, normalTextSize);
                        textSelectedView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        textSelectedView.setTextColor(normalTextColor);
                    }
                }
            }
        });
    }

}
