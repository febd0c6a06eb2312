/*
 * A plain view whose height is derived from the width it is given, so it keeps a fixed aspect
 * ratio.
 */
package com.cyvaza.aichat.ui.activity.im.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class HurlFoodBottomBgView extends View {
    public HurlFoodBottomBgView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
    public HurlFoodBottomBgView(Context context, AttributeSet attributeSet, int i, DefaultConstructorMarker marker) {
        // Kotlin default-argument constructor: bit 2 of the mask nulls the attribute set.
        this(context, (i & 2) != 0 ? null : attributeSet);
    }
    @Override
    public void onMeasure(int i, int i2) {
        // height follows the width at a 474:1128 ratio
        super.onMeasure(i, View.MeasureSpec.makeMeasureSpec((int) ((View.MeasureSpec.getSize(i) * 474) / 1128.0f), 1073741824));
    }
}
