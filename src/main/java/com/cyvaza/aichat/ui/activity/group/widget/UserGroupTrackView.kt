/*
 * Shows a dismissible card with a group member's avatar and nickname, and opens that user's home
 * page when tapped. showGroupMember checks the ids, then takes the member from GroupMemberManager
 * if it has one, or else requests it over HTTP and stores a successful result back into
 * GroupMemberManager before binding. The current member lives in mGroupMemberInfoBo, which both
 * bindViews and the tap handler read.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cyvaza.aichat.data.bo.group.GroupMemberInfoBo
import com.cyvaza.aichat.ui.activity.zone.UserHomePageActivity
import com.cyvaza.aichat.widget.MarsAvatarView
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import com.wetoo.aichat.R
import unnamed.Analytics
import unnamed.GroupChatApiRequest
import unnamed.GroupMemberManager
import unnamed.Logger
import unnamed.ViewIds
import unnamed.httpRequest
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible

class UserGroupTrackView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * Null until a lookup succeeds; a tap before then passes a null marsInfo to
     * UserHomePageActivity.start.
     */
    private var mGroupMemberInfoBo: GroupMemberInfoBo? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_user_group_track_layout, this)
        setBackgroundResource(R.drawable.shape_f5f5f5_corner_12)
        // Hidden until bindViews has a member; the close button only hides the card and keeps
        // mGroupMemberInfoBo, so a later showGroupMember call can show it again.
        this.setGone()
        findViewById<ImageView>(ViewIds.groupTrackCloseBtn).setOnQuickClickListener {
            this@UserGroupTrackView.setGone()
        }
        this.setOnQuickClickListener {
            UserHomePageActivity.start(context, mGroupMemberInfoBo?.marsInfo)
            Analytics.trackEvent("6_t_group_user_track_popup_tap")
        }
    }

    /**
     * Returns without calling ma when either id is null or not positive; otherwise ma gets the
     * first member in the response list, or null on an empty list or a request error.
     */
    private fun loadGroupMemberInfoData(gId: Long?, uId: Long?, ma: ((GroupMemberInfoBo?) -> Unit)?) {
        if (gId == null || uId == null) {
            return
        }
        if (gId <= 0L || uId <= 0L) {
            return
        }
        Logger.log("加载群成员信息：gId = $gId， uId = $uId")
        httpRequest<HttpResult<HttpListBo<GroupMemberInfoBo>>>({
            loader { GroupChatApiRequest.getGroupMemberInfo(gId, arrayListOf(uId)) }
            onSuccess {
                Logger.log("onSuccess()")
                val groupMemberInfoBo = it.data.list?.firstOrNull()
                if (groupMemberInfoBo != null) {
                    GroupMemberManager.saveMemberInfo(groupMemberInfoBo)
                }
                ma?.invoke(groupMemberInfoBo)
            }
            onError { _, e ->
                Logger.log("onError() - error = $e")
                ma?.invoke(null)
            }
        })
    }

    fun showGroupMember(gId: Long?, uId: Long?) {
        Logger.log("gId=$gId --> uId=$uId")
        // Ids of 0 or below are treated like null and hide the card.
        if (gId == null || gId <= 0L || uId == null || uId <= 0L) {
            this.setGone()
            return
        }
        mGroupMemberInfoBo = GroupMemberManager.getMemberInfoOrFetch(gId, uId, false)
        Logger.log("mGroupMemberInfoBo: $mGroupMemberInfoBo")
        if (mGroupMemberInfoBo != null) {
            bindViews()
        } else {
            // The callback stores the result even when it is null; bindViews then returns early,
            // so a failed or empty lookup leaves the card's visibility unchanged.
            loadGroupMemberInfoData(gId, uId) {
                mGroupMemberInfoBo = it
                bindViews()
            }
        }
    }

    private fun bindViews() {
        val groupMemberInfoBo = mGroupMemberInfoBo ?: return
        this.setVisible()
        findViewById<MarsAvatarView>(ViewIds.groupTrackMarsAvatarView).setAvatar(
            groupMemberInfoBo.marsInfo?.avatar,
        )
        findViewById<TextView>(ViewIds.groupTrackNameTv).text = mGroupMemberInfoBo?.marsInfo?.nickName
    }

}
