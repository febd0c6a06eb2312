/*
 * Binds one chat session row: the avatar, name, last message text, time and unread count, plus tap
 * and long-press handling. A session is treated as a stranger session when uIdDialog is -9998 and
 * dialogKey is empty. Such rows get a fixed placeholder avatar, open StrangerSessionActivity on
 * tap and ignore long-press. For other rows, MarsInfoManager may fill in the avatar later, and a
 * view tag keeps a late result from landing on a recycled row.
 */
package unnamed

import android.app.Activity
import android.text.TextUtils
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.cyvaza.aichat.data.db.IMManager
import com.cyvaza.aichat.data.db.entities.DBSession
import com.cyvaza.aichat.ui.activity.im.ChatMessageActivity
import com.cyvaza.aichat.ui.activity.im.StrangerSessionActivity
import com.cyvaza.aichat.widget.MarsAvatarView
import com.wetoo.aichat.R

class SessionAdapter(val activity: Activity) : ViewHolderCallback<DBSession> {

    override fun bindItem(helper: BaseViewHolder, item: DBSession) {
        val isStrangerSession = isStrangerSession(item)

        val marsAvatarView = helper.getView<MarsAvatarView>(R.id.marsAvatarView)
        val uIdDialog = item.uIdDialog ?: 0L
        // The tag is written before any lookup starts, so a late callback compares against the
        // latest binding; a null uIdDialog is stored as 0.
        marsAvatarView.setTag(R.id.marsAvatarView, uIdDialog)
        if (isStrangerSession) {
            marsAvatarView.setAvatar(item.showPhoto, false, R.drawable.ic_im_stranger_avatar_icon)
        } else {
            marsAvatarView.setAvatar(item.showPhoto, item.showType == 1)
            // Lookup runs only for positive uids, with getFromNet = false; on failure nothing
            // happens and the avatar set above stays.
            if (uIdDialog > 0) {
                MarsInfoManager.getMarsInfo(uIdDialog, object : MarsInfoManager.MarsInfoCallback {
                    override fun onSuccess(marsInfoBo: MarsInfoBo) {
                        // The view may have been recycled for another session meanwhile
                        val tagUid = marsAvatarView.getTag(R.id.marsAvatarView) as Long
                        Logger.log("${tagUid} --> ${item.showName}")
                        if (tagUid == uIdDialog) {
                            marsAvatarView.bindMarsInfo(marsInfoBo)
                        }
                    }

                    override fun onFailure(state: Int, msg: String?) {
                    }
                }, getFromNet = false)
            }
        }
        val tvNameView = helper.getView<TextView>(R.id.tvNameView)
        tvNameView.text = item.showName
        helper.getView<TextView>(R.id.tvMessageView).text = item.text

        val tvTimeView = helper.getView<TextView>(R.id.tvTimeView)
        // A time of 0 or less hides the time field.
        if (item.time > 0) {
            tvTimeView.setVisible()
            tvTimeView.text = TimeFormatter3.formatDateWithTime(item.time)
        } else {
            tvTimeView.setInvisible()
        }

        val tvUnreadCount = helper.getView<TextView>(R.id.tvUnreadCount)
        val unreadCount = item.unread_count
        // A count of 0 or less hides the badge; a positive count is converted to Long for
        // DisplayFormatUtil.formatCount.
        if (unreadCount > 0) {
            tvUnreadCount.setVisible()
            tvUnreadCount.text = DisplayFormatUtil.formatCount(unreadCount.toLong())
        } else {
            tvUnreadCount.setInvisible()
        }

        // The activity-session check runs before the office check, so a session matching both
        // records only the activity tap event; either way the chat opens by dialogKey.
        helper.itemView.setOnQuickClickListener {
            if (isStrangerSession) {
                StrangerSessionActivity.start(activity)
            } else {
                Logger.log("dialogKey: ${item.dialogKey} ---> uIdDialog: ${item.uIdDialog}")
                if (IMManager.isActSession(item.uIdDialog)) {
                    AnalyticsEventTracker.trackChatListActivityLordTap()
                } else if (IMManager.isOfficeSessionKey(item.dialogKey)) {
                    AnalyticsEventTracker.trackChatListCustomerServicesTap()
                }
                ChatMessageActivity.start(activity, item.dialogKey)
            }
        }
        // Returning true consumes the long-press, so stranger and office sessions do nothing.
        // Other sessions get ImSessionOperatePopWindow, anchored to the pressed view.
        helper.itemView.setOnLongClickListener {
            if (isStrangerSession) {
                return@setOnLongClickListener true
            }
            if (IMManager.isOfficeSessionKey(item.dialogKey)) {
                return@setOnLongClickListener true
            }
            val actionSheet = ImSessionOperatePopWindow(it.context, item, helper.itemView)
            actionSheet.show(it)
            true
        }
        tvNameView.maxWidth = Integer.MAX_VALUE
    }

    /**
     * Both conditions are required: a uid of -9998 with a non-empty dialogKey is not a stranger
     * session, and a null uid never is.
     */
    fun isStrangerSession(session: DBSession): Boolean {
        val uIdDialog = session.uIdDialog
        return uIdDialog != null && uIdDialog == -9998L
                && TextUtils.isEmpty(session.dialogKey)
    }
}
