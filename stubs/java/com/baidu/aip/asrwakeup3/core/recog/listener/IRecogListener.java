// Stand-in for the Baidu ASR demo core's com.baidu.aip.asrwakeup3.core.recog.listener.IRecogListener (demo module,
// not published; the real engine is native): the recognizer's callbacks. Every callback has an empty default, so a
// listener overrides only the events it handles.
package com.baidu.aip.asrwakeup3.core.recog.listener;

public interface IRecogListener {

    /** The engine is ready to listen. */
    default void onAsrReady() {
    }

    /** Speech started. */
    default void onAsrBegin() {
    }

    /** Speech ended; the result follows. */
    default void onAsrEnd() {
    }

    default void onAsrPartialResult(String[] results) {
    }

    default void onAsrFinalResult(String[] results) {
    }

    /** Recognition finished with a result. */
    default void onAsrFinish() {
    }

    /** Recognition finished with an error and no result. */
    default void onAsrFinishError(int errorCode, int subErrorCode, String descMessage) {
    }

    /** volumePercent is 0..100, volume the raw level. */
    default void onAsrVolume(int volumePercent, int volume) {
    }

    /** The engine has stopped and is idle again. */
    default void onAsrExit() {
    }
}
