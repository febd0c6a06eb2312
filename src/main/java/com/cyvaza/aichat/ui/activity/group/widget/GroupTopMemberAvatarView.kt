/*
 * Binds one group member's data into an inflated avatar tile. Tapping the tile opens that member's
 * home page and reports a tap event. The avatar, nickname, speaking ring with its label, role
 * badge and V icon are each shown or hidden from the member's state. setData can be called again
 * on the same view because each conditional block both shows and hides its views, so a reused tile
 * keeps no stale badge.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.cyvaza.aichat.data.bo.group.GroupMemberInfoDataBo
import com.cyvaza.aichat.ui.activity.zone.UserHomePageActivity
import com.makeramen.roundedimageview.RoundedImageView
import com.wetoo.aichat.R
import unnamed.AppContext
import unnamed.EventTracker
import unnamed.ImageLoaderUtils
import unnamed.ViewIds
import unnamed.gone
import unnamed.setOnQuickClickListener
import unnamed.visible

/**
 * Has no default for attributeSet, so code that builds it directly must pass an AttributeSet or
 * null.
 */
class GroupTopMemberAvatarView(context: Context, attributeSet: AttributeSet?) : FrameLayout(context, attributeSet) {
    init {
        val inflater = LayoutInflater.from(context)
        // Inflates with this FrameLayout as root, so the ViewIds lookups in setData find the
        // inflated children.
        inflater.inflate(R.layout.view_group_top_member_avatar_layout, this)
    }

    fun setData(data: GroupMemberInfoDataBo?) {
        // The listener is replaced on each call and captures that call's data; with null data the
        // safe calls pass null marsInfo and ids to the start and report calls.
        setOnQuickClickListener {
            UserHomePageActivity.start(context, data?.memberInfo?.marsInfo)
            EventTracker.reportGroupTopAvatarTap(data?.memberInfo?.gId, data?.memberInfo?.gId)
        }
        val marsInfo = data?.memberInfo?.marsInfo
        ImageLoaderUtils.loadUserAvatar(findViewById<RoundedImageView>(ViewIds.memberAvatarIv), marsInfo)
        findViewById<TextView>(ViewIds.memberNameTv).text = marsInfo?.nickName

        // Comparing with true turns a null data into false, so the label and ring are hidden.
        if (data?.isSpeaking() == true) {
            findViewById<TextView>(ViewIds.speakingTv).visible()
            findViewById<ImageView>(ViewIds.ringBgIv).visible()
            // Input type 1 selects the first ring, text colour, label background and text; any
            // other value gets the second set.
            if (data.getInputType() == 1) {
                findViewById<ImageView>(ViewIds.ringBgIv).setBackgroundResource(R.drawable.shape_s_acbdc4_radius_23)
                findViewById<TextView>(ViewIds.speakingTv).setTextColor(AppContext.getColor(R.color.white))
                findViewById<TextView>(ViewIds.speakingTv).setBackgroundResource(R.drawable.shape_border_acbdc4_radius_4)
                findViewById<TextView>(ViewIds.speakingTv).text = "正在输入"
            } else {
                findViewById<ImageView>(ViewIds.ringBgIv).setBackgroundResource(R.drawable.shape_s_5bb200_radius_23)
                findViewById<TextView>(ViewIds.speakingTv).setTextColor(AppContext.getColor(R.color.color5BB200))
                findViewById<TextView>(ViewIds.speakingTv).setBackgroundResource(R.drawable.shape_border_f8fff1_radius_4)
                findViewById<TextView>(ViewIds.speakingTv).text = "正在说话"
            }
        } else {
            findViewById<TextView>(ViewIds.speakingTv).gone()
            findViewById<ImageView>(ViewIds.ringBgIv).gone()
        }

        // Master is checked before manager, so a member who is both gets the master icon;
        // otherwise the badge is hidden and its bitmap cleared so a reused view shows no old icon.
        if (data?.isGroupMaster() == true) {
            findViewById<ImageView>(ViewIds.roleIconIv).visible()
            findViewById<ImageView>(ViewIds.roleIconIv).setImageResource(R.drawable.group_ic_gh)
        } else if (data?.isGroupManager() == true) {
            findViewById<ImageView>(ViewIds.roleIconIv).visible()
            findViewById<ImageView>(ViewIds.roleIconIv).setImageResource(R.drawable.group_ic_admin)
        } else {
            findViewById<ImageView>(ViewIds.roleIconIv).gone()
            findViewById<ImageView>(ViewIds.roleIconIv).setImageBitmap(null)
        }

        if (data?.isV() == true) {
            findViewById<ImageView>(ViewIds.ivVIcon).visible()
        } else {
            findViewById<ImageView>(ViewIds.ivVIcon).gone()
        }
    }
}
