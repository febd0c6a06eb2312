/*
 * Fills one feed row of adapter_item_zone_layout from a CircleDataBo each time the list binds a
 * view holder. Most widgets get item.circleInfo, which may be null and is passed on through safe
 * calls. The nickname role, date text, last-page tip, share view and group activity view read
 * fields of the item itself. Every view is set on every bind, so a recycled row never keeps state
 * from the item it showed before.
 */
package com.cyvaza.aichat.ui.activity.zone.adapter

import android.content.Context
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.aichat.data.bo.zone.CircleDataBo
import com.cyvaza.aichat.ui.activity.group.widget.CircleShareImageView
import com.cyvaza.aichat.ui.activity.zone.UserHomePageActivity
import com.cyvaza.aichat.ui.activity.zone.widget.CircleAdImageView
import com.cyvaza.aichat.ui.activity.zone.widget.CircleCommentNumberLayout
import com.cyvaza.aichat.ui.activity.zone.widget.CircleLikeNumberLayout
import com.cyvaza.aichat.ui.activity.zone.widget.CircleMediaLayout
import com.cyvaza.aichat.ui.activity.zone.widget.CircleTextContentLayout
import com.cyvaza.aichat.ui.activity.zone.widget.EnenZoneGroupActView
import com.cyvaza.aichat.ui.activity.zone.widget.EnenZoneShareGroupLayout
import com.cyvaza.aichat.ui.activity.zone.widget.MarsNicknameLayout
import com.cyvaza.aichat.widget.MarsAvatarView
import com.wetoo.aichat.R

import unnamed.AppContext
import unnamed.ScreenUtils
import unnamed.dpToPx
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible

class EnenZoneAdapter(val context: Context, recyclerView: RecyclerView) : BaseCircleAdapter(R.layout.adapter_item_zone_layout, recyclerView = recyclerView) {
    override fun convert(helper: BaseViewHolder, item: CircleDataBo) {
        val circleInfo = item.circleInfo
        val marsAvatarLayout = helper.getView<MarsAvatarView>(R.id.marsAvatarLayout)
        // The border is half a dp wide: at a density of 3, 1.dpToPx() is 3 and the width becomes
        // 1.5px.
        marsAvatarLayout.setBorder(1.dpToPx() / 2f, AppContext.getColor(R.color.black_5))
        marsAvatarLayout.bindMarsInfo(circleInfo?.marsInfo)
        // The listener is set again on each bind so that it captures this item's marsInfo, not
        // that of the item the recycled holder last showed.
        marsAvatarLayout.setOnQuickClickListener {
            UserHomePageActivity.start(it.context, circleInfo?.marsInfo)
        }
        val marsNicknameLayout = helper.getView<MarsNicknameLayout>(R.id.marsNicknameLayout)
        marsNicknameLayout.bind(circleInfo?.marsInfo, item.role)
        val textContentLayout = helper.getView<CircleTextContentLayout>(R.id.circleTextContentLayout)
        // The text gets the screen width less 78dp, e.g. 1080px - 78 * 3 = 846px at density 3.
        textContentLayout.bind(circleInfo, ScreenUtils.getScreenWidth() - 78.dpToPx())
        val mediaLayout = helper.getView<CircleMediaLayout>(R.id.circleMediaLayout)
        mediaLayout.bindMedia(circleInfo)
        val groupDetailLayout = helper.getView<EnenZoneShareGroupLayout>(R.id.enenZoneShareGroupLayout)
        groupDetailLayout.bindGroupShare(circleInfo?.gId, circleInfo?.groupChatInfo)
        val dateTv = helper.getView<TextView>(R.id.circleDateTv)
        dateTv.text = item.showDateText
        val likeActView = helper.getView<CircleLikeNumberLayout>(R.id.circleLikeNumberLayout)
        likeActView.setCircleInfoData(circleInfo)
        val commentActView = helper.getView<CircleCommentNumberLayout>(R.id.circleCommentNumberLayout)
        commentActView.setCircleInfoData(circleInfo)
        val adView = helper.getView<CircleAdImageView>(R.id.circleAdImageView)
        adView.setData(circleInfo?.topicAdSet)
        val lastTimeSeeTipsTv = helper.getView<TextView>(R.id.lastTimeSeeTipsTv)
        // Both branches are needed, because a recycled row would otherwise keep the tip visible
        // from an earlier last-page item.
        if (item.isLastPage()) {
            lastTimeSeeTipsTv.setVisible()
        } else {
            lastTimeSeeTipsTv.setGone()
        }
        val shareImageView = helper.getView<CircleShareImageView>(R.id.circleShareImageView)
        // The share view receives the whole item rather than circleInfo.
        shareImageView.setData(item)
        val groupActView = helper.getView<EnenZoneGroupActView>(R.id.enenZoneGroupActView)
        groupActView.setData(item.actData)
    }

}
