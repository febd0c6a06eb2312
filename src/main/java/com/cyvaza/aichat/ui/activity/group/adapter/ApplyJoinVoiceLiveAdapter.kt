/*
 * Binds each pending request to join a room into a list row, showing avatar, role badge, nickname
 * and an age label with a gender icon, and registers the agree and refuse buttons as child clicks.
 * The adapter makes no decision itself; its owner must tell the two buttons apart by view id in
 * its child-click listener.
 */
package com.cyvaza.aichat.ui.activity.group.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.aichat.data.bo.room.ApplyJoinRoomBo
import com.cyvaza.aichat.ui.activity.group.widget.UserRoleTextView
import com.cyvaza.aichat.widget.MarsAvatarView
import com.cyvaza.common.base.adapter.BaseSimpleAdapter
import com.wetoo.aichat.R
import unnamed.setCompoundDrawablesRes

/**
 * 申请加入房间列表 Adapter
 */
class ApplyJoinVoiceLiveAdapter :
    BaseSimpleAdapter<ApplyJoinRoomBo>(R.layout.adapter_item_apply_join_voice_live_layout) {

    override fun convert(helper: BaseViewHolder, item: ApplyJoinRoomBo) {
        val avatarView = helper.getView<MarsAvatarView>(R.id.marsAvatarView)
        avatarView.bindMarsInfo(item.marsInfo)

        val userRoleTv = helper.getView<UserRoleTextView>(R.id.applyUserRoleTv)
        userRoleTv.applyRole(item.role)

        // 用户昵称
        helper.getView<TextView>(R.id.userNameTv).text = item.marsInfo.nickName

        // 年龄
        val ageTv = helper.getView<TextView>(R.id.ageTv)
        // The gender icon sits on the left of the age text, so both share one view.
        ageTv.setCompoundDrawablesRes(left = item.marsInfo.getGenderIconResId())
        ageTv.text = item.marsInfo.getAgeText()

        // 同意加入
        val agreeJoinTv = helper.getView<TextView>(R.id.agreeJoinTv)

        // 拒绝加入
        val refuseJoinTv = helper.getView<TextView>(R.id.refuseJoinTv)


        // Without these registrations, taps on the two buttons never reach the adapter's
        // child-click listener.
        helper.addOnClickListener(R.id.agreeJoinTv)
        helper.addOnClickListener(R.id.refuseJoinTv)
    }

}
