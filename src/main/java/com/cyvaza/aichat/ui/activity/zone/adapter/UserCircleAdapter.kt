/*
 * Binds rows of a user's circle list, where each post shows its text, media, shared group, like
 * and comment counts and ad image. The nickname appears only when isAutoPublish() is true, and
 * privateTypeIv only for private posts. A day and month date tag is shown only when the post's
 * year-month-day text differs from that of the row above.
 */
package com.cyvaza.aichat.ui.activity.zone.adapter

import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.aichat.data.bo.zone.CircleDataBo
import com.cyvaza.aichat.ui.activity.zone.widget.CircleAdImageView
import com.cyvaza.aichat.ui.activity.zone.widget.CircleCommentNumberLayout
import com.cyvaza.aichat.ui.activity.zone.widget.CircleLikeNumberLayout
import com.cyvaza.aichat.ui.activity.zone.widget.CircleMediaLayout
import com.cyvaza.aichat.ui.activity.zone.widget.CircleTextContentLayout
import com.cyvaza.aichat.ui.activity.zone.widget.EnenZoneShareGroupLayout
import com.cyvaza.aichat.ui.activity.zone.widget.MarsNicknameLayout
import com.wetoo.aichat.R

import unnamed.ScreenUtils
import unnamed.dpToPx
import unnamed.setGone
import unnamed.setVisible
import androidx.recyclerview.widget.RecyclerView

class UserCircleAdapter(recyclerView: RecyclerView) : BaseCircleAdapter(0, null, recyclerView) {

    override fun convert(helper: BaseViewHolder, item: CircleDataBo) {
        // indexOf scans the data list from the start using equals, so the work grows with the
        // list, and an item equal to an earlier entry gets that entry's index.
        var indexPosition = data.indexOf(item)
        val circleInfo = item.circleInfo
        val marsNicknameLayout = helper.getView<MarsNicknameLayout>(R.id.marsNicknameLayout)
        // The nickname is bound even when it will be hidden, so it holds current data whenever it
        // becomes visible.
        marsNicknameLayout.bind(circleInfo?.marsInfo)
        if (circleInfo?.isAutoPublish() == true) {
            marsNicknameLayout.setVisible()
        } else {
            marsNicknameLayout.setGone()
        }
        val textContentLayout = helper.getView<CircleTextContentLayout>(R.id.circleTextContentLayout)
        // Text width is the screen width less 30dp, e.g. 1080px - 90px = 990px at density 3.
        textContentLayout.bind(circleInfo, ScreenUtils.getScreenWidth() - 30.dpToPx())
        val mediaLayout = helper.getView<CircleMediaLayout>(R.id.circleMediaLayout)
        mediaLayout.bindMedia(circleInfo)
        val groupDetailLayout = helper.getView<EnenZoneShareGroupLayout>(R.id.enenZoneShareGroupLayout)
        groupDetailLayout.bindGroupShare(circleInfo?.gId, circleInfo?.groupChatInfo)
        val dateTagLayout = helper.getView<LinearLayout>(R.id.dateTagLayout)
        // Day and month texts are set before the tag's visibility is decided, so they stay current
        // even on hidden tags.
        helper.getView<TextView>(R.id.dateDayTv).text = item.dateDayText
        helper.getView<TextView>(R.id.dateMonthTv).text = item.dateMonthText

        val privateTypeIv = helper.getView<ImageView>(R.id.privateTypeIv)
        if (item.isPrivateCircle()) {
            privateTypeIv.setVisible()
        } else {
            privateTypeIv.setGone()
        }
        val likeActView = helper.getView<CircleLikeNumberLayout>(R.id.circleLikeNumberLayout)
        likeActView.setCircleInfoData(circleInfo)
        val commentActView = helper.getView<CircleCommentNumberLayout>(R.id.circleCommentNumberLayout)
        commentActView.setCircleInfoData(circleInfo)
        val adView = helper.getView<CircleAdImageView>(R.id.circleAdImageView)
        adView.setData(circleInfo?.topicAdSet)

        // The date tag is shown only on the first item of each day
        if (indexPosition == 0) {
            dateTagLayout.setVisible()
        } else {
            indexPosition -= 1
            // Only the directly previous row is compared, so the list must be ordered by date to
            // get one tag per day; e.g. rows dated 5th, 5th, 6th show tags on the first and third.
            // TextUtils.equals counts two null dates as equal, which hides the tag.
            if (TextUtils.equals(getData().get(indexPosition).circleInfo?.getYMDDateText(), circleInfo?.getYMDDateText())) {
                dateTagLayout.setGone()
            } else {
                dateTagLayout.setVisible()
            }
        }
    }


}
