// Stand-in for the Baidu ASR demo core's com.baidu.aip.asrwakeup3.core.recog.MyRecognizer (demo module, not published;
// the real one drives Baidu's native speech engine). There is no speech engine here: start() reports ready, then
// finishes with a "no speech engine" error and no result, then exit; stop()/cancel() end a running session.
package com.baidu.aip.asrwakeup3.core.recog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.aip.asrwakeup3.core.recog.listener.IRecogListener;

import java.util.Map;

public class MyRecognizer {

    /** Baidu's error class for recorder/engine failures. */
    public static final int ERROR_AUDIO = 3;
    public static final int ERROR_AUDIO_NO_ENGINE = 3101;

    private final IRecogListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;

    public MyRecognizer(Context context, IRecogListener listener) {
        this.listener = listener;
    }

    public void start(Map<String, Object> params) {
        if (running) {
            cancel();
        }
        running = true;
        handler.post(() -> {
            if (!running) return;
            listener.onAsrReady();
            running = false;
            listener.onAsrFinishError(ERROR_AUDIO, ERROR_AUDIO_NO_ENGINE, "speech engine not available");
            listener.onAsrExit();
        });
    }

    /** Stops listening and lets the engine return what it heard (nothing here). */
    public void stop() {
        finish();
    }

    /** Drops the session without a result. */
    public void cancel() {
        finish();
    }

    private void finish() {
        if (!running) return;
        running = false;
        listener.onAsrExit();
    }
}
