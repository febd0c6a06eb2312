/*
 * Binds rows of post-activity notifications, likes and comments, grouped by day: a day header
 * shows on a row only when its date differs from the previous row's. The right side previews the
 * target post as a deleted notice, the first media thumbnail, a shared group's avatar, or the post
 * text.
 */
package com.cyvaza.aichat.ui.activity.zone.adapter

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.aichat.data.bo.zone.CircleMsgDataBo
import com.cyvaza.aichat.ui.activity.zone.UserHomePageActivity
import com.cyvaza.aichat.ui.activity.zone.widget.MarsNicknameLayout
import com.cyvaza.aichat.widget.MarsAvatarView
import com.cyvaza.common.base.adapter.BaseSimpleAdapter
import com.wetoo.aichat.R
import unnamed.loadImageSimple
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible

/**
 * 动态消息
 */
class CircleMsgAdapter: BaseSimpleAdapter<CircleMsgDataBo>(R.layout.adapter_item_circle_message_layout)  {
    override fun convert(helper: BaseViewHolder, item: CircleMsgDataBo) {
        // The list position is found with indexOf so the row can be compared with the one before
        // it.
        val position = data.indexOf(item)
        val marsAvatarLayout = helper.getView<MarsAvatarView>(R.id.marsAvatarLayout)
        marsAvatarLayout.bindMarsInfo(item.marsInfo)
        marsAvatarLayout.setOnQuickClickListener {
            UserHomePageActivity.start(it.context, item.marsInfo)
        }
        helper.getView<MarsNicknameLayout>(R.id.marsNicknameLayout).bind(item.marsInfo)
        val likeIconIv = helper.getView<ImageView>(R.id.likeIconIv)
        // The like icon and the comment text are toggled independently, so a row that is neither
        // hides both.
        if (item.isLike()) {
            likeIconIv.setVisible()
        } else {
            likeIconIv.setGone()
        }
        val textContentTv = helper.getView<TextView>(R.id.textContentTv)
        textContentTv.text = item.showText
        if (item.isComment()) {
            textContentTv.setVisible()
        } else {
            textContentTv.setGone()
        }
        val dateDayTv = helper.getView<TextView>(R.id.dateDayTv)
        dateDayTv.text = item.dayDateText
        helper.getView<TextView>(R.id.dateTimeTv).text = item.specificTimeText
        // Grouping compares yMDDateText but displays dayDateText. Example: rows dated A, A, B show
        // headers on rows 0 and 2 only. TextUtils.equals treats two nulls as equal.
        if (position == 0) {
            dateDayTv.setVisible()
        } else if (TextUtils.equals(data[position - 1].yMDDateText, item.yMDDateText)) {
            dateDayTv.setGone()
        } else {
            dateDayTv.setVisible()
        }
        val contentDeleteTv = helper.getView<TextView>(R.id.contentDeleteTv)
        val circleContentTv = helper.getView<TextView>(R.id.circleContentTv)
        val circleMediaIv = helper.getView<ImageView>(R.id.circleMediaIv)
        if (item.isDeleted()) {
            contentDeleteTv.setVisible()
            circleContentTv.setGone()
            circleMediaIv.setGone()
        } else {
            contentDeleteTv.setGone()
            // Media is checked before the shared-group case, so a post with media shows its
            // thumbnail. The group avatar uses the default group drawable as both placeholder and
            // error image.
            if (item.hasMedia()) { // 图文动态
                circleContentTv.setGone()
                circleMediaIv.setVisible()
                circleMediaIv.loadImageSimple(item.circleInfo?.getOneMediaUrl())
            } else if (item.isShareGroup()) { // 分享群
                circleContentTv.setGone()
                circleMediaIv.setVisible()
                circleMediaIv.loadImageSimple(item.circleInfo?.groupChatInfo?.avatar, R.drawable.group_default_avatar_ic, R.drawable.group_default_avatar_ic)
            } else { // 纯文字动态
                circleContentTv.setVisible()
                circleMediaIv.setGone()
            }
            // Set for every non-deleted post but visible only in the text-only branch; deleted
            // rows keep the old text hidden.
            circleContentTv.text = item.circleInfo?.text
        }
    }
}
