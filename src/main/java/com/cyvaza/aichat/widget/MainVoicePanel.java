/*
 * Frame layout that inflates the main_voice_panel layout into itself when it is built from XML
 * attributes.
 */
package com.cyvaza.aichat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.wetoo.aichat.R;

public final class MainVoicePanel extends FrameLayout {
    public MainVoicePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.main_voice_panel, this);
    }
}
