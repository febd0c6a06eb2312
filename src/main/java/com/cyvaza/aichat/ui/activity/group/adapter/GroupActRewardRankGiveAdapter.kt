/*
 * Shows the top three places of a reward ranking, with empty places filled by placeholder entries.
 * fillTopThree trims or pads the incoming list and passes it to setNewData. convert then draws
 * each row, using a default avatar and a placeholder name for entries with no user.
 */
package com.cyvaza.aichat.ui.activity.group.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.aichat.data.bo.group.GroupActRewardRankGiveBo
import com.cyvaza.aichat.ui.activity.zone.UserHomePageActivity
import com.cyvaza.common.base.adapter.BaseSimpleAdapter
import com.wetoo.aichat.R
import de.hdodenhof.circleimageview.CircleImageView
import unnamed.AppContext
import unnamed.loadUserAvatar

/**
 * 打赏排行
 */
class GroupActRewardRankGiveAdapter :
    BaseSimpleAdapter<GroupActRewardRankGiveBo>(R.layout.adapter_item_group_reward_people_layout) {

    init {
        // Only entries with a user open a home page, so tapping a placeholder row does nothing.
        setOnItemClickListener { _, view, position ->
            val item = data[position]
            item?.marsInfo?.let { info ->
                UserHomePageActivity.start(view.context, info)
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: GroupActRewardRankGiveBo) {
        val avatarIv = helper.getView<CircleImageView>(R.id.marsAvatarIv)
        if (item.marsInfo == null) {
            avatarIv.setImageResource(R.drawable.default_reward_avatar)
        } else {
            avatarIv.loadUserAvatar(item.marsInfo)
        }
        // The border colour depends only on the entry's rank, so placeholders also get their place
        // colour.
        avatarIv.borderColor = AppContext.getColor(item.getRankIconBorderColor())

        val rankIc = helper.getView<ImageView>(R.id.rankIconIv)
        // A row with no crown icon has its image cleared so that a recycled view does not keep an
        // earlier crown.
        item.getRankCrownIcon()?.let { resId ->
            rankIc.setImageResource(resId)
        } ?: kotlin.run {
            rankIc.setImageDrawable(null)
        }

        val userNameTv = helper.getView<TextView>(R.id.userNameTv)
        userNameTv.text = if (item.marsInfo == null) "虚位以待" else item.marsInfo?.nickName

        val giveNumTv = helper.getView<TextView>(R.id.giveNumTv)
        giveNumTv.text = item.getGiveNumSimpleText()
    }

    /**
     * A null or empty list gives three placeholders, and a list of more than three keeps its first
     * three entries.
     */
    fun fillTopThree(list: List<GroupActRewardRankGiveBo>?) {
        val useList = ArrayList<GroupActRewardRankGiveBo>()
        list?.let {
            if (it.size > 0) {
                if (it.size > 3) {
                    useList.addAll(it.subList(0, 3))
                } else {
                    useList.addAll(it)
                }
            }
        }
        // The fixed insert positions assume entries are sorted by rank within 1–3. For example,
        // ranks [1,3] get a rank-2 placeholder at index 1, giving [1,2,3], and [2] becomes
        // [placeholder 1, 2, placeholder 3].
        if (useList.size < 3) {
            //补缺
            if (useList.filter { it.rank == 1L }.isEmpty()) {
                useList.add(0, GroupActRewardRankGiveBo(null, 0, 1))
            }
            if (useList.filter { it.rank == 2L }.isEmpty()) {
                useList.add(1, GroupActRewardRankGiveBo(null, 0, 2))
            }
            if (useList.filter { it.rank == 3L }.isEmpty()) {
                useList.add(2, GroupActRewardRankGiveBo(null, 0, 3))
            }
        }

        setNewData(useList)
    }
}
