/*
 * Renders a tappable share card for a group or a group activity, built from the inflated layout
 * and restyled from XML attributes. The constructor applies the cover size, title and description
 * text sizes, content padding and cover corner radius once. bindGroupShare is the central binder:
 * with group info it fills the title, member text and avatar and opens the group chat on tap;
 * without it, it either shows a "does not exist" placeholder or hides the card, depending on cid.
 * setShareData hides the card for a null bo and otherwise delegates to bindGroupShare. setData
 * fills the same three views for an activity.
 */
package com.cyvaza.aichat.ui.activity.zone.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.cyvaza.aichat.data.bo.group.GroupActInfoBo
import com.cyvaza.aichat.data.bo.group.GroupChatInfoBo
import com.cyvaza.aichat.data.bo.zone.ShareGroupToZoneBo
import com.cyvaza.aichat.ui.activity.group.GroupChatActivity
import com.makeramen.roundedimageview.RoundedImageView
import com.wetoo.aichat.R
import unnamed.EventTracker
import unnamed.ViewIds
import unnamed.dpToPx
import unnamed.TimeFormatter3
import unnamed.gone
import unnamed.loadImageSimple
import unnamed.setOnQuickClickListener
import unnamed.visible

class EnenZoneShareGroupLayout : FrameLayout {

    /**
     * Only this two-argument constructor exists, so the view is built from XML or with explicit
     * attrs; each dimension falls back to a dp default converted to pixels when the attribute is
     * absent.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_group_share_enen_zone_layout, this)

        context.obtainStyledAttributes(attrs, R.styleable.CircleShareEnenZoneLayout).apply {
            val titleTextSize = getDimensionPixelSize(
                4,
                13.dpToPx()
            )
            val descTextSize = getDimensionPixelSize(
                1,
                11.dpToPx()
            )
            val mediaIconSize = getDimensionPixelSize(
                2,
                54.dpToPx()
            )
            val shareLayoutPadding = getDimensionPixelSize(
                3,
                8.dpToPx()
            )
            val shareLayoutRadius = getDimensionPixelSize(
                0,
                8.dpToPx()
            )
            // Recycling after all five reads is safe because the values are already held in locals
            // that the later view setup uses.
            recycle()

            // 圈子封面
            findViewById<RoundedImageView>(ViewIds.circleMediaIconIv).let { circleMediaIconIv ->
                (circleMediaIconIv.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    width = mediaIconSize
                    height = mediaIconSize
                    // Reassigning layoutParams, instead of only mutating width and height, makes
                    // the view request a new layout with the new size.
                    circleMediaIconIv.layoutParams = this
                }
            }
            // 标题
            findViewById<TextView>(ViewIds.circleTitleTv).let { titleTv ->
                titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize.toFloat())
            }
            // 描述
            findViewById<TextView>(ViewIds.circleDescTv).let { descTv ->
                descTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, descTextSize.toFloat())
            }
            //内边距
            findViewById<RelativeLayout>(ViewIds.circleShareContentLayout).let { circleShareContentLayout ->
                circleShareContentLayout.setPadding(
                    shareLayoutPadding, shareLayoutPadding, shareLayoutPadding,
                    shareLayoutPadding
                )
            }
            // 圆角
            findViewById<RoundedImageView>(ViewIds.circleMediaIconIv).let { circleMediaIconIv ->
                circleMediaIconIv.cornerRadius = shareLayoutRadius.toFloat()
            }
        }

    }

    /**
     * 根据链接或者分享绑定数据
     * @param cid 上报用的id，无圈子信息且大于0时显示不存在提示
     * @param groupChatInfo 圈子信息
     * */
    fun bindGroupShare(cid: Long?, groupChatInfo: GroupChatInfoBo?) {
        if (null != groupChatInfo) {
            visible()
            // 标题
            findViewById<TextView>(ViewIds.circleTitleTv).apply {
                // The group name is embedded in a fixed sentence, so the title shows a sentence
                // rather than only the bare name.
                text = "我正在参加 ${groupChatInfo.name} 快来跟我一起玩吧！"
            }
            // 成员数*，在线人数*
            findViewById<TextView>(ViewIds.circleDescTv).apply {
                text = groupChatInfo.getMemberAAudienceUserDescText()
                // Made visible again because the placeholder branch hides this view and the card
                // may be rebound.
                visible()
            }
            // 封面
            findViewById<RoundedImageView>(ViewIds.circleMediaIconIv).apply {
                loadImageSimple(
                    data = groupChatInfo.avatar,
                    placeholder = R.drawable.group_default_avatar_ic,
                    fallback = R.drawable.group_default_avatar_ic
                )
            }
            setOnQuickClickListener {
                // 圈子
                GroupChatActivity.startGroupChat(context, groupChatInfo)
                // cid is reported as given, so it may be null here even though the group opens.
                EventTracker.reportStatusGroupLinkTap(cid)
            }
        } else {
            // A null cid counts as 0. For example, cid 5 shows the placeholder, while cid null, 0
            // or -1 hides the whole card.
            if (0L < (cid ?: 0L)) {
                visible()
                // 标题
                findViewById<TextView>(ViewIds.circleTitleTv).apply {
                    text = "该基地不存在"
                }
                // 描述
                findViewById<TextView>(ViewIds.circleDescTv).apply {
                    text = ""
                    // The text is cleared as well as hidden, so no earlier member text shows if
                    // the view is later made visible by other code.
                    gone()
                }
                // 封面
                findViewById<RoundedImageView>(ViewIds.circleMediaIconIv).apply {
                    setImageResource(R.drawable.ic_image_error_400)
                }
            } else {
                gone()
            }
            // Replacing the listener with an empty one stops a reused card from still opening a
            // group bound earlier.
            setOnQuickClickListener { }
        }
    }

    /**
     * Only the title, description text and cover change here; the click listener and the
     * description's visibility stay as a previous bind left them.
     */
    fun setData(groupChatActInfo: GroupActInfoBo) {
        visible()
        // 标题
        findViewById<TextView>(ViewIds.circleTitleTv).apply {
            text = groupChatActInfo.title.toString()
        }
        // 开始时间
        findViewById<TextView>(ViewIds.circleDescTv).apply {
            text = "活动开始时间：${TimeFormatter3.formatTimestamp(groupChatActInfo.startTime, "yyyy-MM-dd HH:mm")}"
        }
        // 封面
        findViewById<RoundedImageView>(ViewIds.circleMediaIconIv).apply {
            // Unlike the group avatar, no placeholder or fallback drawable is given here.
            loadImageSimple(data = groupChatActInfo.image)
        }
    }

    fun setShareData(bo: ShareGroupToZoneBo?) {
        if (null == bo) {
            gone()
            return
        }
        //根据分享圈子内容进行绑定
        bindGroupShare(1L, bo.groupChatInfo)

    }
}
