/*
 * Builds each tab view for a SmartTabLayout by inflating a fixed layout and putting the adapter's
 * page title in its text view. Tab 0 is styled as selected and every other tab as normal. The
 * public size and color fields are read only when a tab is created, so any change to them must
 * come before the tabs are built. A click on a tab reports its position to tabSelectListener; this
 * class never restyles a tab after creating it.
 */
package com.cyvaza.aichat.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.wetoo.aichat.R;

import unnamed.AppContext;

public class BoxMainTabProvider implements SmartTabLayout.TabProvider {

    public interface TabSelectListener {
        void onTabSelected(int index);
    }

    public final LayoutInflater inflater;
    public final int tabLayoutRes;
    public final int textViewRes;

    public int selectedTextSize = 17;
    public int normalTextSize = 15;
    public int selectedTextColor = AppContext.getColor(R.color.white);
    public int normalTextColor = AppContext.getColor(R.color.white_60);

    public TabSelectListener tabSelectListener;

    public BoxMainTabProvider(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.tabLayoutRes = R.layout.box_smart_home_custom_tab;
        this.textViewRes = R.id.custom_text;
    }

    @Override
    public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
        View tabView = null;
        if (tabLayoutRes != -1) {
            tabView = inflater.inflate(tabLayoutRes, container, false);
        }

        TextView textView = null;
        if (textViewRes != -1 && tabView != null) {
            textView = tabView.findViewById(textViewRes);
        }
        if (textView != null) {
            // The label comes from the adapter's getPageTitle, so tab text follows the pager's
            // page order.
            textView.setText(adapter.getPageTitle(position));
        }

        // the first tab starts out styled as selected
        if (textView != null) {
            // Sizes are in sp: with the defaults, tab 0 gets 17 sp bold in the selected color and
            // the rest get 15 sp regular in the normal color.
            if (position == 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, selectedTextSize);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                textView.setTextColor(selectedTextColor);
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, normalTextSize);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                textView.setTextColor(normalTextColor);
            }
        }

        if (tabView != null) {
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it may be assigned after the tabs
                    // exist; with none set, a click does nothing here.
                    if (tabSelectListener != null) {
                        tabSelectListener.onTabSelected(position);
                    }
                }
            });
        }
        return tabView;
    }
}
