package com.cyvaza.aichat.ui.activity.group.widget

import com.cyvaza.common.bo.HttpResult
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.wetoo.aichat.R
import unnamed.GroupChatApiRequest
import unnamed.EventTracker
import unnamed.GroupFeaturedMsgDialog
import unnamed.Logger
import unnamed.ViewIds
import unnamed.requestWithoutOwner
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible

/**
 * 备注：群聊页 - 精选消息 入口View
 */
class GroupNiceSelectedMsgView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var groupId: Long? = null
    private var featureTitle: String? = null
    var role: Int? = null
    var gfmrId: Long? = null //精选消息 - 最新消息的id

    init {
        LayoutInflater.from(context).inflate(R.layout.view_group_nice_selected_msg_layout, this)
        setOnQuickClickListener {
            sendFeatureRead()
            EventTracker.reportGroupFeaturedMsgsTap()
        }
    }

    fun setGroupInfo(groupId: Long?, featureTitle: String?) {
        this.groupId = groupId
        this.featureTitle = featureTitle
    }

    fun markFeaturedMsgRead() { //设置群精选消息已读
        // Null, zero or negative ids send no request. Failures are only logged, so the record
        // stays unread on the server while the dot is already hidden.
        gfmrId?.let { gfmrId ->
            if (gfmrId > 0) {
                requestWithoutOwner<HttpResult<Any>> {
                    setLoader {
                        GroupChatApiRequest.setGroupDecoration(groupId, gfmrId)
                    }
                    setOnSuccess {
                        Logger.log("设置群组精选消息已读 - 成功")
                    }
                    setOnError { code, error ->
                        Logger.log("设置群组精选消息已读 - code = $code, error = $error")
                    }
                }
            }
        }
    }

    /** 查看【群精选消息】 */
    fun sendFeatureRead() {
        // The unread dot is hidden at once, before the dialog opens and before the server confirms
        // the read.
        findViewById<ImageView>(ViewIds.featureUnReadDotIv).setGone()
        GroupFeaturedMsgDialog(context, groupId, featureTitle, role).showAt(this)
        markFeaturedMsgRead()
    }

    fun setReadDot(isRead: Boolean) {
        // The dot is shown when isRead is true and hidden when it is false.
        findViewById<ImageView>(ViewIds.featureUnReadDotIv).let { featureUnReadDotIv ->
            if (isRead) {
                featureUnReadDotIv.setVisible()
            } else {
                featureUnReadDotIv.setGone()
            }
        }
    }
}
