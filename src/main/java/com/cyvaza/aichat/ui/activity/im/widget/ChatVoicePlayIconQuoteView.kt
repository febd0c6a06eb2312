/*
 * This is the ChatVoicePlayIconView variant for quoted messages; it only supplies quote-styled
 * play and pause drawables and leaves all behaviour to the parent.
 */
package com.cyvaza.aichat.ui.activity.im.widget

import android.content.Context
import android.util.AttributeSet
import com.wetoo.aichat.R

class ChatVoicePlayIconQuoteView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : ChatVoicePlayIconView(context, attrs){

    override fun getPlayIcon(): Int = R.drawable.voice_icon_quote_play

    override fun getPauseIcon(): Int = R.drawable.voice_icon_quote_pause
}
