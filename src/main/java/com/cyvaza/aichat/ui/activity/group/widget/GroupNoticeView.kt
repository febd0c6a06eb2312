/*
 * Group chat notice banner. Tapping it opens a NoticeDialog with the notice text from the
 * JoinGroupBo most recently passed to setData, and reports the tap.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.cyvaza.aichat.data.bo.group.JoinGroupBo
import com.wetoo.aichat.R
import unnamed.EventTracker
import unnamed.NoticeDialog
import unnamed.setOnQuickClickListener

/**
 * 备注：群聊页-公示View
 */
class GroupNoticeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var joinGroupInfo: JoinGroupBo? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_group_notice_layout, this)

        setOnQuickClickListener {
            showNotice()
            EventTracker.reportGroupAnnouncementTap()
        }
    }

    /**
     * With isShowEmbrace true, an empty or null notice text opens nothing. By default the dialog
     * opens even when the text is null, for example before setData has been called.
     */
    fun showNotice(isShowEmbrace: Boolean = false) {
        val text = joinGroupInfo?.getNoticeContentText()
        if (isShowEmbrace) {
            if (TextUtils.isEmpty(text)) {
                return
            }
        }
        NoticeDialog(context, text).show(this)
    }

    fun setData(joinGroupInfo: JoinGroupBo?) {
        this.joinGroupInfo = joinGroupInfo
    }
}
