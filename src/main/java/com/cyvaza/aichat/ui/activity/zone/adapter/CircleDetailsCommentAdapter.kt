/*
 * Binds each comment row in a post's detail view: avatar, bold nickname, date, styled text and a
 * per-row more-menu button. Tapping the avatar opens the commenter's home page. Tapping the menu
 * builds a list dialog whose entries depend on whether the post and the comment belong to the
 * current user. The callback supplies the current post info, and it is read only when delete is
 * chosen, so the comment count handed to the delete dialog is the post's value at that moment.
 */
package com.cyvaza.aichat.ui.activity.zone.adapter

import android.content.Context
import android.graphics.Typeface
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.aichat.data.bo.zone.CircleInfoBo
import com.cyvaza.aichat.data.bo.zone.CommentDataBo
import com.cyvaza.aichat.ui.activity.common.ReportActivity
import com.cyvaza.aichat.ui.activity.zone.UserHomePageActivity
import com.cyvaza.aichat.ui.activity.zone.widget.MarsNicknameLayout
import com.cyvaza.aichat.widget.MarsAvatarView
import com.cyvaza.common.base.adapter.BaseSimpleAdapter
import com.cyvaza.xuecheng.common.dialog.CommonListMoreDialog
import com.wetoo.aichat.R
import unnamed.EnenZoneHelper
import unnamed.createGrayItem
import unnamed.setOnQuickClickListener

/**
 * 动态详情-评论
 */
class CircleDetailsCommentAdapter(val context: Context, val onGetDataCallback: OnGetDataCallback,
                                  datas: MutableList<CommentDataBo>): BaseSimpleAdapter<CommentDataBo>(R.layout.adapter_item_circle_details_comment_layout, datas)  {
    /**
     * Lets the hosting screen provide the post being viewed; the adapter asks for it on demand
     * instead of keeping its own copy.
     */
    interface OnGetDataCallback {
        fun getCircleInfo(): CircleInfoBo?
    }

    override fun convert(helper: BaseViewHolder, item: CommentDataBo) {
        val marsAvatarLayout = helper.getView<MarsAvatarView>(R.id.marsAvatarLayout)
        marsAvatarLayout.bindMarsInfo(item.marsInfo)
        // Listeners are reassigned on every bind because view holders are recycled; each closure
        // captures this row's item.
        marsAvatarLayout.setOnQuickClickListener(){
            UserHomePageActivity.start(it.context, item.marsInfo)
        }
        val marsNicknameLayout = helper.getView<MarsNicknameLayout>(R.id.marsNicknameLayout)
        marsNicknameLayout.bind(item.marsInfo)
        marsNicknameLayout.setTextColor(R.color.color121212)
        marsNicknameLayout.setTypeface(Typeface.DEFAULT_BOLD)
        helper.getView<TextView>(R.id.circleDateTv).text = item.getShowDateText()
        helper.getView<TextView>(R.id.textContentTv).text = item.getContentStyleText()
        helper.getView<ImageView>(R.id.moreMenuIv).setOnQuickClickListener {
            showMoreMenu(item)
        }
    }

    private fun showMoreMenu(item: CommentDataBo) {
        val circleSelf: Boolean = item.isSelfCircle() // 当前动态 是否我的
        val commentSelf: Boolean = item.isSelfComment() // 当前回复 是否我的
        val data: MutableList<CommonListMoreDialog.ListItem> = ArrayList()
        // The two checks are independent. Someone else's comment on my post offers report and
        // delete, my own comment offers only delete, and someone else's comment on someone else's
        // post offers only report, so the list always has at least one entry.
        if (!commentSelf) { // 不是自己的评论，可以举报
            data.add(createGrayItem("举报") {
                it.dismiss()
                ReportActivity.startCommentReport(context, item.commentInfo.cmtId)
            })
        }
        if (circleSelf || commentSelf) { // 自己的动态/评论，可以删除
            data.add(createGrayItem("删除") {
                it.dismiss()
                // The comment count comes from the callback when the user taps delete and is null
                // if the host returns no post.
                EnenZoneHelper.showDeleteCommentDialog(context, item.commentInfo.cmtId, item.commentInfo.ctrId,
                    onGetDataCallback?.getCircleInfo()?.commentNum)
            })
        }
        CommonListMoreDialog(context, data, R.color.colorD8D8D8).showDefaultStyle()
    }
}
