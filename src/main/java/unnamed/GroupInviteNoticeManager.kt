/*
 * Turns socket pushes about group invites and group activity starts into overlay notices on the
 * top activity. Each dispatch method drops a null payload and posts the work to the main thread.
 * There the payload is parsed, the matching record is fetched through requestWithoutOwner, and on
 * success the result goes to the show method. The show methods skip GroupChatActivity and add at
 * most one notice view per window, found again by its fixed view id.
 */
package unnamed

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import com.cyvaza.aichat.data.bo.group.GroupActShowInfoDataBo
import com.cyvaza.aichat.data.bo.group.GroupActStartSocketBo
import com.cyvaza.aichat.data.bo.group.GroupExpUserInviteBo
import com.cyvaza.aichat.data.bo.group.GroupExpandSocketBo
import com.cyvaza.aichat.data.bo.socket.SocketData
import com.cyvaza.aichat.ui.activity.group.GroupChatActivity
import com.cyvaza.common.bo.HttpResult
import com.wetoo.aichat.R

object GroupInviteNoticeManager {

    private val mainHandler = Handler(Looper.getMainLooper())

    fun dispatchExpandSocket(data: SocketData?) {
        if (data == null) {
            return
        } else {
            // Handling is posted to the main looper so the request and the later view changes
            // start on the UI thread, whatever thread calls this.
            mainHandler.post {
                handleExpandSocket(data)
            }
        }
    }

    private fun handleExpandSocket(data: SocketData) {
        // If toObj yields null for this payload, no request is made.
        data.data.toObj<GroupExpandSocketBo>()?.also { expandSocketBo ->
            requestWithoutOwner<HttpResult<GroupExpUserInviteBo>> {
                loader = { GroupChatApiRequest.getRecordQuery(expandSocketBo.giotId) }
                onSuccess {
                    // With no tracked top activity the fetched invite is dropped.
                    val topActivity = ActivityTracker.getTopActivityRef() ?: return@onSuccess
                    GroupInviteNoticeManager.showInviteNotice(topActivity, it.data)
                }
                onError { code, msg ->

                }
            }
        }
    }

    fun dispatchActStart(data: SocketData?) {
        if (data == null) {
            return
        } else {
            mainHandler.post {
                handleActStartSocket(data)
            }
        }
    }

    private fun handleActStartSocket(data: SocketData) {
        // Same flow as the expand socket, keyed by garId instead of giotId.
        data.data.toObj<GroupActStartSocketBo>()?.also { startSocketBo ->
            requestWithoutOwner<HttpResult<GroupActShowInfoDataBo>> {
                loader = { GroupChatApiRequest.getGroupActShowInfo(startSocketBo.garId) }
                onSuccess {
                    val topActivity = ActivityTracker.getTopActivityRef() ?: return@onSuccess
                    GroupInviteNoticeManager.showActNotice(topActivity, it.data)
                }
                onError { code, msg ->

                }
            }
        }
    }

    /**
     * 显示邀请通知
     */
    fun showInviteNotice(activity: Activity, inviteBo: GroupExpUserInviteBo) {
        // A result above zero means no notice; only zero or negative values go on to show one.
        if (inviteBo.result > 0) {
            return
        }
        // No overlay is added while the group chat screen itself is on top.
        if (activity is GroupChatActivity) {
            return
        }
        val decorView = activity.window.decorView as ViewGroup
        val inviteView = decorView.findViewById<GroupInviteNoticeView>(R.id.group_invite_notice_view)
        // A view already holding this id means a notice is still showing, so the new data is
        // dropped rather than replacing it.
        if (inviteView == null) {
            val noticeView = GroupInviteNoticeView(activity)
            // The id is set before attaching so the lookup above finds this view on the next call.
            noticeView.id = R.id.group_invite_notice_view
            noticeView.showIn(decorView)
            noticeView.setData(inviteBo)
            noticeView.showWithAutoDismiss(decorView)
        }
    }

    /**
     * 显示群活动通知
     * @param activity 需要显示在哪个ACT上
     * @param showGroupActInfo 后台返回数据
     */
    fun showActNotice(activity: Activity, showGroupActInfo: GroupActShowInfoDataBo) {
        if (activity is GroupChatActivity) {
            return
        }
        val decorView = activity.window.decorView as ViewGroup
        val actInfoView = decorView.findViewById<GroupActNoticeView>(R.id.group_act_notice_view)
        // Same single-instance rule as the invite notice, using its own view id so both notices
        // can show together.
        if (actInfoView == null) {
            val infoView = GroupActNoticeView(activity)
            infoView.id = R.id.group_act_notice_view
            infoView.show(decorView)
            infoView.groupActInfo = showGroupActInfo
            infoView.showWithAutoDismiss(decorView)
        }
    }
}
