/*
 * Tracks one recognition session at a time. Ready resets the text and the start time, and the
 * final result is held until finish. Finish then reports the file, the elapsed time and the text
 * together. Subclasses override only the three open hooks.
 */
package com.cyvaza.aichat.manager.listener

import android.content.Context
import com.baidu.aip.asrwakeup3.core.recog.listener.IRecogListener
import unnamed.SpeechRecognizerManager

/**
 * Base of the voice-input listeners added to SpeechRecognizerManager. It turns the engine's
 * callbacks into partial text, an error, and, when recognition finishes, the recorded file with
 * its duration and final text. Busy from the engine's ready until it exits or fails.
 */
abstract class BaseBdRecogListener(val context: Context) : IRecogListener {
    /**
     * Starts true and turns false on ready. Only exit or a failed finish set it back; a normal
     * finish alone does not.
     */
    private var idle = true
    private var beginTime = 0L
    private var finalText = ""

    fun isIdle(): Boolean = idle

    open fun onRecognizeError() {}

    open fun onPartialResult(result: String) {}

    open fun onFileResult(voicePath: String, duration: Long, text: String) {}

    override fun onAsrReady() {
        idle = false
        finalText = ""
        beginTime = System.currentTimeMillis()
    }

    override fun onAsrPartialResult(results: Array<String>?) {
        results?.firstOrNull()?.let { onPartialResult(it) }
    }

    override fun onAsrFinalResult(results: Array<String>?) {
        // Only the first candidate is kept. A null or empty array stores "", so onFileResult
        // always receives a string.
        finalText = results?.firstOrNull() ?: ""
    }

    override fun onAsrFinish() {
        // Duration is wall-clock time since ready: ready at 1000 ms and finish at 4500 ms give
        // 3500 ms. The path is whatever SpeechRecognizerManager.getOutputFile returns at this
        // moment.
        onFileResult(SpeechRecognizerManager.getOutputFile().absolutePath, System.currentTimeMillis() - beginTime, finalText)
    }

    override fun onAsrFinishError(errorCode: Int, subErrorCode: Int, descMessage: String?) {
        idle = true
        onRecognizeError()
    }

    override fun onAsrExit() {
        idle = true
    }
}
