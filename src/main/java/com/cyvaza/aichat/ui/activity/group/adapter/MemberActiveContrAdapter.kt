/*
 * Binds rows of a ranking of group members by activity contribution. For each
 * GroupActRewardRankDevoteBo, convert shows either a rank icon or a rank text, then the avatar,
 * the contribution value, a tag for the current user and the nickname. A single item-click
 * listener, registered once in init, opens the tapped member's home page.
 */
package com.cyvaza.aichat.ui.activity.group.adapter

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.aichat.data.bo.group.GroupActRewardRankDevoteBo
import com.cyvaza.aichat.ui.activity.zone.UserHomePageActivity
import com.cyvaza.common.base.adapter.BaseSimpleAdapter
import com.wetoo.aichat.R
import de.hdodenhof.circleimageview.CircleImageView
import unnamed.ImageLoader2
import unnamed.setGone
import unnamed.setVisible

/**
 * 群成员活跃贡献值排行Adapter
 */
class MemberActiveContrAdapter : BaseSimpleAdapter<GroupActRewardRankDevoteBo>(R.layout.adapter_item_contr_value_list_layout) {

    init {
        // Registered once for the adapter's lifetime, and it reads data[position] at tap time. A
        // null marsInfo is passed on to UserHomePageActivity.start unchanged.
        setOnItemClickListener { adapter, view, position ->
            val bo = data[position]
            val marsInfo = bo?.marsInfo
            UserHomePageActivity.start(view.context, marsInfo)
        }
    }

    override fun convert(helper: BaseViewHolder, item: GroupActRewardRankDevoteBo) {
        val rankingIconIv = helper.getView<ImageView>(R.id.rankingIconIv)
        val rankingTv = helper.getView<TextView>(R.id.rankingTextTv)
        val rankIcon = item.getRankIcon()
        val rankText = item.getRankText()
        // The icon takes precedence, and the rank text is hidden even when one exists. Without an
        // icon, the text is shown only when it is non-empty, so a row can show neither.
        if (rankIcon != null) {
            rankingIconIv.setVisible()
            rankingTv.setGone()

            rankingIconIv.setImageResource(rankIcon)
        } else {
            rankingIconIv.setGone()
            rankingTv.text = rankText
            if (TextUtils.isEmpty(rankText)) {
                rankingTv.setGone()
            } else {
                rankingTv.setVisible()
            }
        }

        val marsAvatarIv = helper.getView<CircleImageView>(R.id.marsAvatarIv)
        ImageLoader2.loadUserAvatar(marsAvatarIv, item.marsInfo)

        val contributeValueTv = helper.getView<TextView>(R.id.contributeValueTv)
        contributeValueTv.text = item.getDevoteNumText()

        val mySelfTagTv = helper.getView<TextView>(R.id.mySelfTagTv)
        if (item.isSelf()) {
            mySelfTagTv.setVisible()
        } else {
            mySelfTagTv.setGone()
        }

        val userNameTv = helper.getView<TextView>(R.id.userNameTv)
        // A null marsInfo yields null, which a TextView displays as empty text.
        userNameTv.text = item.marsInfo?.nickName
    }
}
