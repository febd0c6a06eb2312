/*
 * Binds a compact list of CircleInfoBo posts, unlike the other adapters here that take
 * CircleDataBo, and shows only text, media, shared group and date, with no like, comment or author
 * views.
 */
package com.cyvaza.aichat.ui.activity.zone.adapter

import android.content.Context
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.aichat.data.bo.zone.CircleInfoBo
import com.cyvaza.aichat.ui.activity.zone.widget.CircleMediaLayout
import com.cyvaza.aichat.ui.activity.zone.widget.CircleTextContentLayout
import com.cyvaza.aichat.ui.activity.zone.widget.EnenZoneShareGroupLayout
import com.cyvaza.common.base.adapter.BaseSimpleAdapter
import com.wetoo.aichat.R

import unnamed.ScreenUtils
import unnamed.dpToPx

class UserMatchCircleAdapter(val activity: Context, recyclerView: RecyclerView?) : BaseSimpleAdapter<CircleInfoBo>(R.layout.adapter_item_ai_match_user_circle_layout, recyclerView = recyclerView) {
    override fun convert(helper: BaseViewHolder, item: CircleInfoBo) {
        val textContentLayout = helper.getView<CircleTextContentLayout>(R.id.circleTextContentLayout)
        // Text width is the screen width less 30dp, the same width as in UserCircleAdapter.
        textContentLayout.bind(item, ScreenUtils.getScreenWidth() - 30.dpToPx())
        val mediaLayout = helper.getView<CircleMediaLayout>(R.id.circleMediaLayout)
        // Only this adapter passes bindMedia a second argument, 116dp converted to pixels.
        mediaLayout.bindMedia(item, 116.dpToPx())
        val groupDetailLayout = helper.getView<EnenZoneShareGroupLayout>(R.id.enenZoneShareGroupLayout)
        groupDetailLayout.bindGroupShare(item.gId, item.groupChatInfo)
        val dateTv = helper.getView<TextView>(R.id.circleDateTv)
        // The date comes from getShowDateText() on the post itself, not from a wrapping item.
        dateTv.text = item.getShowDateText()
    }

}
