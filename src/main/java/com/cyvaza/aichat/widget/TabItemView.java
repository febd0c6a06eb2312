/*
 * Tab view that inflates view_tab_item_layout into itself and keeps its label and unread red point
 * views for callers; BoxSmartTabLayout reads the label through getTextTab.
 */
package com.cyvaza.aichat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wetoo.aichat.R;

public class TabItemView extends RelativeLayout {

    public TextView textTab;

    public ImageView newsTipsView;

    public TabItemView(Context context) {
        this(context, null);
    }

    public TabItemView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TabItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.view_tab_item_layout, this);
        initViews();
    }

    /**
     * Runs once from the three-argument constructor, which both other constructors reach; either
     * field is null if the inflated layout lacks that id.
     */
    public final void initViews() {
        textTab = findViewById(R.id.custom_text);
        newsTipsView = findViewById(R.id.unread_red_point_view);
    }

    public ImageView getNewsTipsView() {
        return newsTipsView;
    }

    public TextView getTextTab() {
        return textTab;
    }
}
