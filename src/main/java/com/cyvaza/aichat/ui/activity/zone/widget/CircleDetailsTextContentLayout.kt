/*
 * Renders a circle's styled text in an inflated TextView and hides the whole layout when there is
 * no info or no text. bindTextContent sets the text and visibility. It then caps the line count,
 * installs a link movement method, and builds a new TextHelper with highlight colour, text size
 * and cursor colour. A highlight click on that helper reports a content-copy event.
 * releaseTextHelper releases only the helper from the latest bind, because each bind overwrites
 * the stored reference.
 */
package com.cyvaza.aichat.ui.activity.zone.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.cyvaza.aichat.data.bo.zone.CircleInfoBo
import com.wetoo.aichat.R
import unnamed.EventTracker
import unnamed.setGone
import unnamed.setVisible
import unnamed.AppContext
import unnamed.LinkMovementHelper

class CircleDetailsTextContentLayout @JvmOverloads constructor(
    context: Context, set: AttributeSet? = null, i: Int = 0
) : FrameLayout(context, set, i) {
    private var textHelper: TextHelper? = null
    private var circleInfo: CircleInfoBo? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.inflate_circle_text_content_layout, this)
    }

    fun releaseTextHelper() {
        textHelper?.release()
    }

    fun bindTextContent(bo: CircleInfoBo?, maxLines: Int, isDisplayAllContent: Boolean) {
        this.circleInfo = bo

        if (bo == null) {
            setGone()
        } else {
            findViewById<TextView>(R.id.textContentTv).text = bo.getContentStyleText()

            if (bo.hasTextContent()) {
                setVisible()
            } else {
                setGone()
            }
        }

        (R.id.textContentTv).apply {
            // The line cap and helper setup also run after the layout has been hidden, including
            // when bo is null.
            findViewById<TextView>(this).maxLines = maxLines
            findViewById<TextView>(this).movementMethod = LinkMovementHelper.getInstance()

            textHelper = TextHelper.Builder(findViewById<TextView>(this))
                .setHighColor(AppContext.getColor(R.color.selected_blue))
                .setTextSize(20f)
                .setCursorColor(AppContext.getColor(R.color.cursor_handle_color))
                .build()
                .apply {
                    setOnAtClickListener {
                        Log.d("DellDell", "it = $it")
                    }
                }
                .apply {
                    setOnHighClickListener {
                        EventTracker.reportStatusContentCopy()
                    }
                }
        }
    }
}
