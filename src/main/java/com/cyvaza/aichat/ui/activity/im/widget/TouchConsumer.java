/*
 * A shared, stateless touch listener that reports every touch as handled, so touches reaching its
 * view go no further.
 */
package com.cyvaza.aichat.ui.activity.im.widget;

import android.view.MotionEvent;
import android.view.View;

public final class TouchConsumer implements View.OnTouchListener {
    public static final TouchConsumer TOUCH_CONSUMER = new TouchConsumer();
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
