/*
 * Bottom-bar background that shows a fixed drawable and keeps a 1125:198 width-to-height ratio.
 */
package com.cyvaza.aichat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.wetoo.aichat.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class HomeBottomBarBgView extends FrameLayout {
    public HomeBottomBarBgView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setBackgroundResource(R.drawable.lunpan);
    }

    public HomeBottomBarBgView(Context context, AttributeSet attributeSet, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 2 of the mask marks attributeSet as defaulted, so null is passed instead.
        this(context, (i2 & 2) != 0 ? null : attributeSet);
    }

    @Override
    public void onMeasure(int i2, int i3) {
        int size = View.MeasureSpec.getSize(i2);
        // Height comes from width alone, ignoring the height spec; integer division truncates,
        // e.g. width 1080 gives 1080*198/1125 = 190.
        setMeasuredDimension(size, size * 198 / 1125);
    }
}
