/*
 * An image view with a fixed background whose height follows its width at a ratio of 228 to 1125,
 * so the drawable keeps its proportions at any width.
 */
package com.cyvaza.aichat.ui.activity.im.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.wetoo.aichat.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

@SuppressLint("AppCompatCustomView")
public final class MarsTrainVoiceTouchRectView extends ImageView {
    public MarsTrainVoiceTouchRectView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setBackgroundResource(R.drawable.mars_train_chat_voice_dibu_liang);
    }

    // Default-argument bridge: bit 2 of mask means attrs was left out.
    public MarsTrainVoiceTouchRectView(Context context, AttributeSet attrs, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);

        // Only the width size is used, whatever its mode. For example, a 1080 px width gives 1080
        // * 228 / 1125 = 218.88, which the cast truncates to 218 px.
        setMeasuredDimension(w, (int) (w * 228f / 1125f));
    }
}
