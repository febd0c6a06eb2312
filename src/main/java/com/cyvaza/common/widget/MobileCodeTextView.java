/*
 * Runs one CountDownTimer at a time on this view. startCountDown cancels any running timer,
 * disables the view and starts a new 60-second timer that ticks each second; the finish re-enables
 * the view, and detaching cancels the timer.
 */
package com.cyvaza.common.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.cyvaza.common.R;

/**
 * "Get code" button of the phone forms: after a code is sent it counts down 60 seconds, disabled,
 * then asks to send again.
 */
public class MobileCodeTextView extends AppCompatTextView {

    private static final long COUNT_DOWN_MILLIS = 60_000L;

    private CountDownTimer timer;

    public MobileCodeTextView(Context context) {
        super(context);
    }

    public MobileCodeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MobileCodeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startCountDown() {
        // Cancelling first means a second call restarts the count instead of leaving two timers
        // writing the text.
        cancelTimer();
        setEnabled(false);
        timer = new CountDownTimer(COUNT_DOWN_MILLIS, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining time up to whole seconds: 59,980 ms gives (59,980 + 999) /
                // 1000 = 60, and 58,990 ms gives 59.
                setText(getContext().getString(R.string.common_mobile_code_count_down, (int) ((millisUntilFinished + 999) / 1000)));
            }

            @Override
            public void onFinish() {
                setEnabled(true);
                setText(R.string.common_mobile_code_resend);
            }
        }.start();
    }

    public void applyStart() {
        startCountDown();
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelTimer();
        super.onDetachedFromWindow();
    }
}
