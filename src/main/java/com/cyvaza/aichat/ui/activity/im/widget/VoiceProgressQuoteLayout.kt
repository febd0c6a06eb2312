/*
 * Supplies quote-style drawables to the inherited VoiceProgressLayout by overriding its two
 * factory methods, so the base layout builds its progress group and line from these resources.
 */
package com.cyvaza.aichat.ui.activity.im.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.wetoo.aichat.R
import unnamed.ProgressGroupView as VoiceProgressGroup

class VoiceProgressQuoteLayout(context: Context, attrs: AttributeSet?) : VoiceProgressLayout(context, attrs) {

    override fun createProgressGroup(): VoiceProgressGroup {
        // Passes the normal drawable before the progressing one.
        return VoiceProgressGroup(
            context,
            R.drawable.voice_progress_quote_normal,
            R.drawable.voice_progress_quote_progressing
        )
    }

    override fun createProgressLine(): ImageView {
        return ImageView(context).apply { setImageResource(R.drawable.voice_progress_quote_line) }
    }
}
