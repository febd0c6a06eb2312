/*
 * Shows a circle's formatted comment count and opens the circle details screen when tapped.
 * setCircleInfoData stores the info and fills the count text. The click handler set up in init
 * reads that stored field when tapped, so it always uses the most recent bind. A tap before any
 * bind passes a null info to startWithInfo.
 */
package com.cyvaza.aichat.ui.activity.zone.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.cyvaza.aichat.data.bo.zone.CircleInfoBo
import com.cyvaza.aichat.ui.activity.zone.CircleDetailsActivity
import com.wetoo.aichat.R
import unnamed.setOnQuickClickListener

class CircleCommentNumberLayout @JvmOverloads constructor(
    context: Context, set: AttributeSet? = null, i: Int = 0
) : FrameLayout(context, set, i) {
    private var circleInfo: CircleInfoBo? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.inflate_circle_comment_number_layout, this)

        setOnQuickClickListener {
            // The third argument is fixed at true for every tap from this layout.
            CircleDetailsActivity.startWithInfo(context, circleInfo, true)
        }
    }

    private fun setCommentNum(num: Int?) {
        setCommentNumText(num.toString())
    }

    private fun setCommentNumText(numText: String?) {
        findViewById<TextView>(R.id.commentNumberTv).text = numText
    }

    fun setCircleInfoData(info: CircleInfoBo?) {
        this.circleInfo = info
        // A null info sets the text to null, which leaves the count view blank.
        setCommentNumText(info?.getCommentNumFormatText())
    }
}
