/*
 * Shows a circle post's text folded to four lines with an expand/collapse button, and keeps the
 * measurement on the bound CircleInfoBo. bind stores the info and sets the text through
 * refreshContentText, then setOpenBtn asks needsFold. needsFold measures through measureTextLines
 * only once per info object and afterwards reads the stored foldCircleText. Tapping the button
 * flips isOpenText on the shared info and calls bind again. The fold state therefore lives in the
 * data object, so a reused view shows the right state as soon as it is bound again.
 */
package com.cyvaza.aichat.ui.activity.zone.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.cyvaza.aichat.data.bo.zone.CircleInfoBo
import com.cyvaza.aichat.ui.activity.zone.CircleDetailsActivity
import com.wetoo.aichat.R

import unnamed.LinkMovementHelper
import unnamed.ScreenUtils
import unnamed.TextLayoutUtils
import unnamed.ViewIds
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible

/**
 Display circle text layout.

 <p>This layout does fold measurement and stores fold state/text in circleInfo.
 **/
class CircleTextContentLayout : LinearLayout {

    /**
     * The item last passed to bind; measurement results and the open state are written back into
     * it, so it is shared with whoever owns the list data.
     */
    private var circleInfo: CircleInfoBo ?= null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.inflate_circle_text_content_layout, this)
    }

    /**
     Set state for "show full"/"collapse" button.
     **/
    private fun setOpenBtn(width: Int) {
        if (needsFold(width)) {
            // The text is set again because needsFold may have just produced foldCircleText on its
            // first measurement, while the text set by bind was still the full one.
            refreshContentText()
            findViewById<TextView>(ViewIds.optContentBtnTv).setVisible()
            val openText = circleInfo?.isOpenText ?: false
            if (openText) {
                findViewById<TextView>(ViewIds.optContentBtnTv).text = "收起"
                findViewById<TextView>(ViewIds.optContentBtnTv).setOnQuickClickListener {
                    // Rebinding uses bind's default width, which does not matter here because
                    // isMeasureCircleText is already true and needsFold no longer measures.
                    circleInfo?.let { info ->
                        info.isOpenText = false
                        bind(info)
                    }
                }
            } else {
                findViewById<TextView>(ViewIds.optContentBtnTv).text = "展开"
                findViewById<TextView>(ViewIds.optContentBtnTv).setOnQuickClickListener {
                    circleInfo?.let { info ->
                        info.isOpenText = true
                        bind(info)
                    }
                }
            }
        } else {
            findViewById<TextView>(ViewIds.optContentBtnTv).setGone()
        }
    }

    fun needsFold(width: Int): Boolean {
        // A null info counts as measured, so it falls through to the empty foldCircleText check
        // and returns false without any layout work.
        val showText = circleInfo?.isMeasureCircleText ?: true
        return if (showText) {
            !TextUtils.isEmpty(circleInfo?.foldCircleText)
        } else {
            measureTextLines(width) > 4
        }
    }

    fun measureTextLines(width: Int): Int {
        Log.d("DellDell", "textViewWidth = $width")
        val layout = TextLayoutUtils.getLayout(findViewById<TextView>(ViewIds.textContentTv), width)
        val lines = layout.lineCount
        Log.d("DellDell", "mTextViewLines = $lines")

        val text = findViewById<TextView>(ViewIds.textContentTv).text
        if (lines > 4) {
            val foldText = StringBuilder()
            var separationIndex = 0
            var lineIndex = 0
            while (lineIndex++ < 4) {
                val lineEndIndex = layout.getLineEnd(lineIndex - 1)
                foldText.append(text.subSequence(separationIndex, lineEndIndex).toString())
                separationIndex = lineEndIndex
            }
            circleInfo?.foldCircleText = foldText.deleteCharAt(foldText.length - 1).append("…").toString()
        } else {
            circleInfo?.foldCircleText = ""
        }
        // Once marked, later needsFold calls reuse foldCircleText instead of laying out again,
        // even if a different width is passed.
        circleInfo?.isMeasureCircleText = true
        return lines
    }

    fun bind(circleInfoBo: CircleInfoBo?, width: Int = ScreenUtils.getScreenWidth(), lines: Int = 4) {
        this.circleInfo = circleInfoBo
        circleInfoBo?.let {
            refreshContentText()
            if (it.hasTextContent()) {
                this.setVisible()
            } else {
                this.setGone()
            }
        } ?: this.setGone()
        findViewById<TextView>(ViewIds.textContentTv).movementMethod = LinkMovementHelper.getInstance()
        setOnQuickClickListener {
            CircleDetailsActivity.startWithInfo(context, circleInfoBo)
        }
        setOpenBtn(width)
    }

    fun refreshContentText() {
        circleInfo?.let {
            // Open shows the full styled text; closed shows the folded text only once a fold
            // exists, so before the first measurement the full text is what gets laid out and
            // counted.
            if (it.isOpenText) {
                findViewById<TextView>(ViewIds.textContentTv).text = it.getContentStyleText()
            } else {
                if (TextUtils.isEmpty(it.foldCircleText)) {
                    findViewById<TextView>(ViewIds.textContentTv).text = it.getContentStyleText()
                } else {
                    findViewById<TextView>(ViewIds.textContentTv).text = it.getContentStyleText(it.foldCircleText)
                }
            }
        } ?: kotlin.run {
            findViewById<TextView>(ViewIds.textContentTv).text = ""
        }
    }

}
