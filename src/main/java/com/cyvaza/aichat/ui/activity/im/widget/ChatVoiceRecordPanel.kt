/*
 * Switches a voice input panel between a press-to-record layout and a ready-to-send layout that
 * shows the recognized text. A caller first routes touches through handleRecordTouch to learn
 * whether they hit the record icon, then calls showReadToSend with the finished recording. Each of
 * the send-voice, send-text and cancel buttons returns the panel to press-to-record before
 * anything else happens, and the two send buttons report to onSendVoiceTextCallback.
 */
package com.cyvaza.aichat.ui.activity.im.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.wetoo.aichat.R
import unnamed.ViewIds
import unnamed.isGone
import unnamed.isTouchInside
import unnamed.isVisible
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible

class ChatVoiceRecordPanel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * Receives the user's choice from the ready-to-send buttons; when it is null, those buttons
     * only reset the panel.
     */
    var onSendVoiceTextCallback: OnSendVoiceTextCallback? = null

    init {
        View.inflate(context, R.layout.chat_voice_record_panel, this)
        findViewById<TextView>(ViewIds.btnVoiceSendCancel).setOnQuickClickListener {
            resetToPressToRecord()
        }
    }

    /**
     * Returns true only while the press-to-record layout is not gone, the record icon is visible
     * and the event falls inside that icon; in any other state the touch is not claimed.
     */
    fun handleRecordTouch(ev: MotionEvent): Boolean {
        val pressToRecordLayout = findViewById<LinearLayout>(ViewIds.pressToRecordLayout)
        val ivPressedToRecordIcon = findViewById<FrameLayout>(ViewIds.ivPressedToRecordIcon)
        if (pressToRecordLayout.isGone() || !ivPressedToRecordIcon.isVisible()) return false
        return if (ivPressedToRecordIcon.isTouchInside(ev)) {
            true
        } else {
            false
        }
    }

    fun resetToPressToRecord() {
        findViewById<LinearLayout>(ViewIds.readToSendLayout).setGone()
        findViewById<LinearLayout>(ViewIds.pressToRecordLayout).setVisible()
    }

    /**
     * The send listeners are replaced on every call, so they always carry the path, duration and
     * text of the latest recording rather than an earlier one.
     */
    fun showReadToSend(voicePath: String, duration: Long, text: String) {
        findViewById<LinearLayout>(ViewIds.readToSendLayout).setVisible()
        findViewById<LinearLayout>(ViewIds.pressToRecordLayout).setGone()
        findViewById<TextView>(ViewIds.readToSendText).text = text
        findViewById<TextView>(ViewIds.btnVoiceSendVoice).setOnQuickClickListener {
            resetToPressToRecord()
            onSendVoiceTextCallback?.onSendVoice(voicePath, duration, text)
        }
        findViewById<TextView>(ViewIds.btnVoiceSendText).setOnQuickClickListener {
            resetToPressToRecord()
            onSendVoiceTextCallback?.onSendText(text)
        }
    }

    interface OnSendVoiceTextCallback {
        fun onSendVoice(voicePath: String, duration: Long, text: String)
        fun onSendText(text: String)
    }

}
