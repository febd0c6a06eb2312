/*
 * Turns one JoinGroupBo into a single join button: setData stores it, and show hides the bar
 * unless the data exists and isWatcher is true, labelling the button by isApplyJoin. A tap runs
 * applyJoin. A successful request marks that same JoinGroupBo object as applied and calls show
 * again, so the label changes without new data from outside.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.cyvaza.aichat.data.bo.group.JoinGroupBo
import com.cyvaza.common.bo.HttpResult
import unnamed.GroupChatApiRequest
import unnamed.ToastUtils
import unnamed.requestWithoutOwner
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible

/**
 * The join bar a watcher (role 0) of the group sees under the toolbar: applies to join the group.
 */
class JoinWatchGroupView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val joinBtnTv = TextView(context)
    private var joinGroupBo: JoinGroupBo? = null

    init {
        addView(joinBtnTv)
        joinBtnTv.setOnQuickClickListener { applyJoin() }
    }

    fun setData(joinGroupBo: JoinGroupBo?) {
        this.joinGroupBo = joinGroupBo
        show()
    }

    fun show() {
        val data = joinGroupBo
        if (data == null || !data.isWatcher()) {
            setGone()
            return
        }
        joinBtnTv.text = if (data.isApplyJoin == 1) "已申请加入" else "申请加入"
        setVisible()
    }

    private fun applyJoin() {
        val data = joinGroupBo ?: return
        // Once the user has applied (isApplyJoin is 1), taps send nothing, so repeated taps never
        // send a second request.
        if (data.isApplyJoin == 1) {
            return
        }
        requestWithoutOwner<HttpResult<Any>> {
            setLoader { GroupChatApiRequest.applyJoinGroup(data.groupChatInfo.gId, 0L) }
            setOnSuccess {
                data.isApplyJoin = 1
                show()
            }
            setOnError { _, msg -> ToastUtils.showToast(context, msg) }
        }
    }
}
