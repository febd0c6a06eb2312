package com.cyvaza.aichat.ui.activity.group.widget

import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.cyvaza.aichat.data.bo.group.GroupStatNumBo
import com.cyvaza.aichat.ui.activity.group.MyReceiveAttitudeMsgActivity
import com.wetoo.aichat.R
import kotlinx.android.synthetic.main.view_attitude_new_msg_bay_layout.view.*
import unnamed.SpanTextBuilder
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible

class AttitudeNewMsgBayView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private var gId: Long = 0L

    /**
     * 展示输入面板的时候，要隐藏起来.
     */
    private var showInputPanel: Boolean = false

    init {
        LayoutInflater.from(context).inflate(R.layout.view_attitude_new_msg_bay_layout, this)
        setOnQuickClickListener {
            setGone()
            MyReceiveAttitudeMsgActivity.launch(context, gId)
        }
    }

    private fun buildHintText(num: Int): SpannableStringBuilder {
        val content = "${num}条新态度，点击查看"
        return SpanTextBuilder(content).apply {
            setSpanColor(R.color.color1CADFF, "点击查看")
        }.spannableStringBuilder
    }

    fun setData(bo: GroupStatNumBo?) {
        val number = bo?.unReadAttitudeNum ?: 0
        if (number <= 0) {
            contentTextTv.text = ""
            setGone()
        } else {
            contentTextTv.text = buildHintText(number)
            if (showInputPanel) {
                setTag(1)
                setGone()
            } else {
                setVisible()
            }
        }
    }

    fun setGId(gId: Long) {
        this.gId = gId
    }

    fun setShowInputPanel(showInputPanel: Boolean) {
        this.showInputPanel = showInputPanel
    }

}
