/*
 * Shows a zone's group activity card: setData hides the card for null, otherwise fills the avatar
 * and name from groupChatInfo, passes groupChatActInfo to the embedded EnenZoneShareGroupLayout,
 * and makes a tap open that activity's info screen.
 */
package com.cyvaza.aichat.ui.activity.zone.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.cyvaza.aichat.data.bo.group.GroupActRecentBo
import com.cyvaza.aichat.ui.activity.group.GroupActInfoActivity
import com.wetoo.aichat.R

import unnamed.ImageLoaderUtils
import unnamed.ViewIds
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible

/**
 * 异能圈相关小队
 */
class EnenZoneGroupActView : LinearLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_enen_zone_group_act_layout, this)
    }

    fun setData(data: GroupActRecentBo?) {
        if (data == null) {
            this.setGone()
        } else {
            this.setVisible()
            // Inside run, this is groupChatActInfo, which both the share layout and the click
            // handler receive; the card itself is reached through the labeled this.
            data.groupChatActInfo.run {
                val groupChatInfoBo = data.groupChatInfo
                ImageLoaderUtils.loadGroupAvatar(findViewById(ViewIds.groupActAvatarIv), groupChatInfoBo.avatar)
                findViewById<TextView>(ViewIds.groupNameTv).text = (groupChatInfoBo.name)
                findViewById<EnenZoneShareGroupLayout>(ViewIds.groupActShareGroupLayout).setData(this)
                this@EnenZoneGroupActView.setOnQuickClickListener {
                    GroupActInfoActivity.startByActInfo(context, this)
                }
            }
        }
    }

}
