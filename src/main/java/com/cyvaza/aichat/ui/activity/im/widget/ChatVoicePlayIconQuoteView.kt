package com.cyvaza.aichat.ui.activity.im.widget

import android.content.Context
import android.util.AttributeSet
import com.wetoo.aichat.R
import unnamed.VoicePlayIcon

/**
 * Voice play icon that uses the quote-style play and pause drawables.
 */
class ChatVoicePlayIconQuoteView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : VoicePlayIcon(context, attrs){

    override val playIcon: Int
        get() = R.drawable.voice_icon_quote_play

    override val pauseIcon: Int
        get() = R.drawable.voice_icon_quote_pause
}
