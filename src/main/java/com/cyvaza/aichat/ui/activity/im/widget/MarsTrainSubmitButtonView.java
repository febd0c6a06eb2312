/*
 * A BaseButtonView that only swaps in its own background drawable; all other behavior comes from
 * the base class.
 */
package com.cyvaza.aichat.ui.activity.im.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.wetoo.aichat.R;

import unnamed.BaseButtonView;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MarsTrainSubmitButtonView extends BaseButtonView {
    public MarsTrainSubmitButtonView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setBackgroundResource(R.drawable.ic_mars_train_btn_submit_bg);
    }
    public MarsTrainSubmitButtonView(Context context, AttributeSet attributeSet, int i, DefaultConstructorMarker marker) {
        // Kotlin default-argument constructor: bit 2 of the mask nulls the attribute set.
        this(context, (i & 2) != 0 ? null : attributeSet);
    }
}
