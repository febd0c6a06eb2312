/*
 * Shows a single button that sends a request to join a group as a speaker, then disables itself
 * and switches to the applied label. Callers must call setIds before a tap, since the request
 * sends the stored group and user ids. setApplySend restores the button state from a server
 * status.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.wetoo.aichat.R
import unnamed.EventTracker
import unnamed.GroupChatApiRequest
import unnamed.LoadingDialog
import unnamed.ToastUtils
import unnamed.ViewIds
import unnamed.requestWithoutOwner
import unnamed.setOnQuickClickListener

class GroupChatApplySpeakLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private var groupId: Long? = null
    private var userId: Long? = null
    var onApplySpeakClick: ((Any) -> Unit)? = null
    private var applySendStatus: Int? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_group_chat_apply_join_speak_layout, this)
        findViewById<TextView>(ViewIds.applySpeakStatusTv).setOnQuickClickListener {
            applyJoinGroup(true)
            EventTracker.reportGroupJoinTap(groupId)
        }
    }

    /**
     * Only taps on the button show the loading dialog; direct calls use the default false and run
     * without it. On success the enabled flag is cleared first because updateApplyText reads it to
     * pick the label.
     */
    fun applyJoinGroup(showLoading: Boolean = false) {
        if (showLoading) LoadingDialog.show("正在申请")
        requestWithoutOwner {
            loader = {
                GroupChatApiRequest.applyJoinGroup(
                    groupId,
                    userId
                )
            }
            onSuccess = {
                findViewById<TextView>(ViewIds.applySpeakStatusTv).isEnabled = false
                onApplySpeakClick?.invoke(it)
                updateApplyText()
            }
            onFinish = {
                if (showLoading) LoadingDialog.dismiss()
            }
            onError = { _, msg -> ToastUtils.show(context, msg.toString()) }
        }
    }

    fun isApplyEnabled(): Boolean {
        return findViewById<TextView>(ViewIds.applySpeakStatusTv).isEnabled
    }

    private fun updateApplyText() {
        findViewById<TextView>(ViewIds.applySpeakStatusTv).text = if (findViewById<TextView>(ViewIds.applySpeakStatusTv).isEnabled) {
            "申请发言"
        } else {
            "已申请发言"
        }
    }

    fun setIds(groupId: Long?, userId: Long?) {
        this.groupId = groupId
        this.userId = userId
    }

    fun setApplySend(applySendStatus: Int?) {
        this.applySendStatus = applySendStatus
        // Only status 0 leaves the button enabled; null or any other value shows it as already
        // applied.
        findViewById<TextView>(ViewIds.applySpeakStatusTv).isEnabled = applySendStatus == 0
        updateApplyText()
    }
}
