/*
 * Fills one friend-ranking row from a TaskRankBo: avatar, nickname and experience text from its
 * marsInfo, and a rank shown as either an icon or text.
 */
package com.cyvaza.aichat.dialog

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.aichat.data.bo.task.TaskRankBo
import com.wetoo.aichat.R
import unnamed.hide
import unnamed.loadUserAvatar
import unnamed.visibleEx

object RankItemBinder {

    fun bindRankItem(helper: BaseViewHolder, item: TaskRankBo){
        helper.getView<ImageView>(R.id.avatarIv).loadUserAvatar(item.marsInfo)
        helper.setText(R.id.nicknameTv, item.marsInfo?.nickName)
        val intellectViewTv:TextView = helper.getView(R.id.intellectViewTv)
        intellectViewTv.text = item.marsInfo?.level?.expNumText
        val rankingTextTv = helper.getView<TextView>(R.id.rankingTextTv)
        rankingTextTv.text = item.rankNumText
        val rankingIconTv = helper.getView<ImageView>(R.id.rankingIconTv)
        // With an icon resource, the icon replaces the rank text; otherwise the text shows. Both
        // views are set on every bind because rows are reused.
        if(item.rankIconResId != null){
            rankingIconTv.setImageResource(item.rankIconResId!!)
            rankingIconTv.visibleEx()
            rankingTextTv.hide()
        }else{
            rankingIconTv.hide()
            rankingTextTv.visibleEx()
        }

    }
}
