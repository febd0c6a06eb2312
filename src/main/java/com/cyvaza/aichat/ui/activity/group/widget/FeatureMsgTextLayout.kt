/*
 * Shows a text message whose body can be folded to four lines with an ellipsis and expanded again
 * with a toggle button. setCircleInfoData is the entry point: it stores the message and renders
 * either the full or the folded text. setOpenBtn then asks needsFold whether folding applies. The
 * first check measures the text currently in the view and caches the folded string and a measured
 * flag on the message object itself; later binds reuse that cache. Tapping the toggle flips
 * isOpenText on the message and runs setCircleInfoData again.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.TextView

import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.aichat.ui.activity.zone.UserHomePageActivity
import com.cyvaza.common.bo.HighText
import com.cyvaza.common.widget.GestureFrameLayout
import com.cyvaza.common.widget.GestureTextView
import com.wetoo.aichat.R

import unnamed.ActivityTracker
import unnamed.EmojiOffsetUtil
import unnamed.GestureLongPressListener
import unnamed.ScreenUtils
import unnamed.UrlRouter
import unnamed.ViewIds
import unnamed.dpToPx
import unnamed.getLayout
import unnamed.gone
import unnamed.setAtAndHighText
import unnamed.setOnQuickClickListener
import unnamed.visible

/**
 * 展示文本消息（加强版）
 */
class FeatureMsgTextLayout(context: Context, attributeSet: AttributeSet?) : GestureFrameLayout(context, attributeSet) {

    /**
     * The message being shown. The fold state (isOpenText, foldText, isMeasureText) is stored on
     * this object, so it carries over when the same message is bound again.
     */
    private var messageBo: IMMessageBo? = null
    /**
     * Width used to measure line breaks: screen width minus 190dp, e.g. 1080px at density 3 gives
     * 1080 − 570 = 510px.
     */
    private val contentMaxWidth = ScreenUtils.getScreenWidth() - dpToPx(190)

    init {
        LayoutInflater.from(context).inflate(R.layout.inflate_feature_msg_text_content_layout,this)
    }

    fun hasShowText(): Boolean {
        return messageBo?.getShowText()?.isNotEmpty() == true
    }

    fun setCircleInfoData(messageBo: IMMessageBo?) {
        messageBo?.let {
            // Long presses on the text go to a GestureLongPressListener built from this message's
            // group id. The listener is replaced on every bind with a non-null message.
            findViewById<GestureTextView>(ViewIds.textContentTv).longTabListener = object : GestureLongPressListener(it.groupId, this, it, 1) {}
        }

        this.messageBo = messageBo
        // A null message hides the whole view. setOpenBtn still runs below and hides the toggle,
        // because needsFold returns false when there is no message.
        if (this.messageBo == null) {
            gone()
        } else {
            // Text is rendered before setOpenBtn, so a first-time measurement sees text in the
            // view.
            refreshTextContent()
            // The view is shown only when getShowText is non-empty, whatever the fold state.
            if (hasShowText()) {
                visible()
            } else {
                gone()
            }
        }
        setOpenBtn(contentMaxWidth)
    }

    /**
     * Expanded messages show the full text. Folded ones show foldText, falling back to the full
     * text while foldText is null or empty. With no message the text view is cleared.
     */
    fun refreshTextContent() {
        val messageBo = messageBo
        messageBo?.let { msg ->
            if (msg.isOpenText) {
                setTextContent(msg.getShowText().orEmpty())
            } else {
                if (TextUtils.isEmpty(msg.foldText)) {
                    setTextContent(msg.getShowText().orEmpty())
                } else {
                    setTextContent(msg.foldText)
                }
            }
        } ?: run {
            findViewById<GestureTextView>(ViewIds.textContentTv).text = ""
        }
    }

    /**
     * 处理艾特与高亮文本
     */
    private fun setTextContent(text: String) {
        // Mention ranges are adjusted against the string actually being shown, which is either the
        // full or the folded text.
        val atUserList = EmojiOffsetUtil.adjustAtUsers(text, messageBo?.getBody()?.atUser)

        // Highlights from getHigh() are copied unchanged, while body highlights go through
        // adjustHighTexts for this text; both are merged into one list.
        val allHighTextList = arrayListOf<HighText>()
        messageBo?.getHigh()?.let {
            if (it.isNotEmpty()) {
                allHighTextList.addAll(it)
            }
        }

        val optimizedMoments = EmojiOffsetUtil.adjustHighTexts(text, messageBo?.getBody()?.high)
        if (optimizedMoments?.isNotEmpty() == true) {
            allHighTextList.addAll(optimizedMoments)
        }

        // Mentions and highlights use the brand colour. Tapping a mention opens the user's home
        // page only for a positive uId. Tapping a highlight routes its toUrl through the top
        // activity and does nothing if there is none.
        findViewById<GestureTextView>(ViewIds.textContentTv).setAtAndHighText(text, atUserList, allHighTextList,
            R.color.color_brand_blue_1, { atUser ->
                atUser.uId?.let { uId->
                    if (uId > 0) {
                        UserHomePageActivity.startWithUid(findViewById<GestureTextView>(ViewIds.textContentTv).context, uId)
                    }
                }
            }, { highText ->
                ActivityTracker.getTopActivityRef()?.let {
                    UrlRouter.navigateToUrl(it, highText.toUrl)
                }
            })
    }

    /**
     * 是否需要折叠
     */
    fun needsFold(textViewWidth: Int): Boolean {
        // isMeasureText marks that measureTextLines has already run for this message. A null
        // message counts as measured, so the result is false.
        val needMeasure = messageBo?.isMeasureText ?: true
        return if (needMeasure) {
            // Reuse the cached result: a non-empty foldText means the text ran past four lines.
            messageBo?.foldText?.isNotEmpty() ?: false
        } else {
            // First time: measure now, which also caches foldText and sets isMeasureText.
            measureTextLines(textViewWidth) > 4
        }
    }

    /**
     * 测量文本
     */
    fun measureTextLines(textViewWidth: Int): Int {
        Log.d("DellDell","textViewWidth = $textViewWidth")
        // getLayout receives the text view and textViewWidth, and the resulting line count decides
        // folding.
        val layout = getLayout(findViewById<GestureTextView>(ViewIds.textContentTv), textViewWidth)
        val mTextViewLines = layout.lineCount
        Log.d("DellDell","mTextViewLines = $mTextViewLines")
        val text = findViewById<GestureTextView>(ViewIds.textContentTv).text
        if (mTextViewLines > 4) {
            val result = StringBuilder()
            var start = 0
            for (index in 0 until 4) {
                val end = layout.getLineEnd(index)
                result.append(text.subSequence(start, end).toString())
                start = end
            }
            messageBo?.let {
                // The last character of the fourth line is dropped and an ellipsis appended; the
                // result is cached on the message.
                val resultString = result.deleteCharAt(result.length - 1).append("…").toString()
                it.foldText = resultString
            }
        } else {
            // Four lines or fewer: an empty foldText records that no folding is needed.
            messageBo?.foldText = ""
        }
        // Marks the message as measured so needsFold reads the cache next time.
        messageBo?.isMeasureText = true
        return mTextViewLines
    }

    /**
     * 设置展开按钮
     */
    private fun setOpenBtn(maxWidth: Int) {
        if (needsFold(maxWidth)) {
            // Re-renders so a freshly computed foldText replaces the full text while folded.
            refreshTextContent()
            findViewById<TextView>(ViewIds.optContentBtnTv).visible()
            // Expanded: the button collapses and the text gets a 20dp bottom margin. Folded: the
            // button expands and the margin is 0.
            if (messageBo?.isOpenText == true) {
                findViewById<TextView>(ViewIds.optContentBtnTv).text = "收起"
                // Each tap flips the flag on the message and rebinds the whole view, which reuses
                // the cached fold result.
                findViewById<TextView>(ViewIds.optContentBtnTv).setOnQuickClickListener {
                    messageBo?.let {
                        it.isOpenText = false
                        setCircleInfoData(it)
                    }
                }
                val layoutParams = findViewById<GestureTextView>(ViewIds.textContentTv).layoutParams as MarginLayoutParams
                layoutParams.bottomMargin = dpToPx(20)
                findViewById<GestureTextView>(ViewIds.textContentTv).layoutParams = layoutParams
            } else {
                findViewById<TextView>(ViewIds.optContentBtnTv).text = "展开"
                findViewById<TextView>(ViewIds.optContentBtnTv).setOnQuickClickListener {
                    messageBo?.let {
                        it.isOpenText = true
                        setCircleInfoData(it)
                    }
                }
                val layoutParams = findViewById<GestureTextView>(ViewIds.textContentTv).layoutParams as MarginLayoutParams
                layoutParams.bottomMargin = 0
                findViewById<GestureTextView>(ViewIds.textContentTv).layoutParams = layoutParams
            }
        } else {
            findViewById<TextView>(ViewIds.optContentBtnTv).gone()
        }
    }

}
