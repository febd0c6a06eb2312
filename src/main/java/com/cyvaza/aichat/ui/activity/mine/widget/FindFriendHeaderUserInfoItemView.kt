/*
 * Shows one user's avatar and nickname and opens that user's home page when the info row is
 * tapped. The tap listener is set once in init and reads the stored info at tap time. Taps before
 * setData therefore do nothing, and later taps follow the most recent setData call.
 */
package com.cyvaza.aichat.ui.activity.mine.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.cyvaza.aichat.ui.activity.zone.UserHomePageActivity
import com.cyvaza.aichat.widget.MarsAvatarView
import com.wetoo.aichat.R
import unnamed.ViewIds
import unnamed.setOnQuickClickListener

/**
 * 找朋友头部的用户信息项view
 */
class FindFriendHeaderUserInfoItemView constructor(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    /**
     * Null until setData runs. The click handler below only navigates when it is set.
     */
    private var marsInfo: MarsInfoBo? = null

    init {
        View.inflate(context, R.layout.find_friend_header_user_info_item, this)
        findViewById<LinearLayout>(ViewIds.userInfoLayout).setOnQuickClickListener {
            marsInfo?.let {
                UserHomePageActivity.start(context, it)
            }
        }
    }

    /**
     * Stores the info first so that the already-registered click handler sees it, then fills the
     * avatar and nickname.
     */
    fun setData(marsInfoBo: MarsInfoBo){
        this.marsInfo = marsInfoBo
        findViewById<MarsAvatarView>(ViewIds.avatar).bindMarsInfo(marsInfoBo)
        findViewById<TextView>(ViewIds.nickname).text = marsInfoBo.nickName
    }
}
