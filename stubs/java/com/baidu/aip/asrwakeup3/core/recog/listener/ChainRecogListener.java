// Stand-in for the Baidu ASR demo core's com.baidu.aip.asrwakeup3.core.recog.listener.ChainRecogListener (demo module,
// not published): passes every recognizer callback on to the listeners added to it, in list order.
package com.baidu.aip.asrwakeup3.core.recog.listener;

import java.util.ArrayList;
import java.util.List;

public class ChainRecogListener implements IRecogListener {

    private final List<IRecogListener> listeners = new ArrayList<>();

    /** Inserts the listener at the given place in the chain (clamped to the list); a listener is held once. */
    public synchronized void addListener(int index, IRecogListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(Math.max(0, Math.min(index, listeners.size())), listener);
    }

    public synchronized void removeListener(IRecogListener listener) {
        listeners.remove(listener);
    }

    private synchronized List<IRecogListener> snapshot() {
        return new ArrayList<>(listeners);
    }

    @Override
    public void onAsrReady() {
        for (IRecogListener l : snapshot()) l.onAsrReady();
    }

    @Override
    public void onAsrBegin() {
        for (IRecogListener l : snapshot()) l.onAsrBegin();
    }

    @Override
    public void onAsrEnd() {
        for (IRecogListener l : snapshot()) l.onAsrEnd();
    }

    @Override
    public void onAsrPartialResult(String[] results) {
        for (IRecogListener l : snapshot()) l.onAsrPartialResult(results);
    }

    @Override
    public void onAsrFinalResult(String[] results) {
        for (IRecogListener l : snapshot()) l.onAsrFinalResult(results);
    }

    @Override
    public void onAsrFinish() {
        for (IRecogListener l : snapshot()) l.onAsrFinish();
    }

    @Override
    public void onAsrFinishError(int errorCode, int subErrorCode, String descMessage) {
        for (IRecogListener l : snapshot()) l.onAsrFinishError(errorCode, subErrorCode, descMessage);
    }

    @Override
    public void onAsrVolume(int volumePercent, int volume) {
        for (IRecogListener l : snapshot()) l.onAsrVolume(volumePercent, volume);
    }

    @Override
    public void onAsrExit() {
        for (IRecogListener l : snapshot()) l.onAsrExit();
    }
}
