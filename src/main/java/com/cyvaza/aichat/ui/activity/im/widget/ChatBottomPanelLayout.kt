/*
 * Holds four bottom chat panels inside a keyboard-aware panel frame and hides them as a group. The
 * panel references are resolved in onFinishInflate, so hidePanels and setKeyboardShow only work
 * once inflation has finished. When the keyboard is reported as shown, any selected emoji button
 * is deselected, all panels are hidden, and the selection is cleared.
 */
package com.cyvaza.aichat.ui.activity.im.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelFrameLayout
import unnamed.ViewIds
import unnamed.setInvisible

class ChatBottomPanelLayout(context: Context, attributeSet: AttributeSet) : KPSwitchPanelFrameLayout(context, attributeSet) {
    private var selectedEmojiButton: ImageView? = null
    private lateinit var emojiPanel: View
    private lateinit var effectFacePanel: View
    private lateinit var voiceRecordPanel: View
    private lateinit var mediaPanel: View
    private var keyboardShow = false
    private var textInputMode = true
    var onBtnEmojiClick: ((Boolean) -> Unit)? = null

    /**
     * The four panels are this layout's children, looked up when inflation finishes.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        emojiPanel = findViewById(ViewIds.emojiPanel)!!
        effectFacePanel = findViewById(ViewIds.effectFacePanel)!!
        voiceRecordPanel = findViewById(ViewIds.voiceRecordPanel)!!
        mediaPanel = findViewById(ViewIds.mediaPanel)!!
    }

    /**
     * A call before inflation finishes throws, as the panels are not assigned yet.
     */
    fun hidePanels() {
        emojiPanel.setInvisible()
        effectFacePanel.setInvisible()
        voiceRecordPanel.setInvisible()
        mediaPanel.setInvisible()
    }

    fun setKeyboardShow(keyboardShow: Boolean) {
        this.keyboardShow = keyboardShow
        if (keyboardShow) {
            // Inside run, isSelected refers to the button, while hidePanels resolves to this
            // layout because ImageView has no such method. Panels are hidden only when a button
            // was selected.
            selectedEmojiButton?.run {
                isSelected = false
                hidePanels()
            }
            selectedEmojiButton = null
        }
    }

    fun setTextInputMode(textInputMode: Boolean) {
        this.textInputMode = textInputMode
    }
}
