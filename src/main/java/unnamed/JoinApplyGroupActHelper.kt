/*
 * Opens the group join-apply dialog, backed by greetings kept in one list shared by the whole
 * process. The first call, or any call while that list is empty, fetches greetings behind a
 * loading indicator and fills the list; later calls show the dialog at once from the cached list.
 * Each shown dialog gets a dismiss listener that, after a submitted greeting, shows a success
 * toast and opens the group chat.
 */
package unnamed

import android.content.Context
import android.content.DialogInterface
import com.cyvaza.aichat.data.bo.group.GroupJoinGreetDataBo
import com.cyvaza.aichat.ui.activity.group.GroupChatActivity
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import com.wetoo.aichat.R

object JoinApplyGroupActHelper {
    /**
     * Shared by all callers and only replaced by a non-empty server result, so once filled it is
     * never emptied here.
     */
    private val groupJoinGreets = mutableListOf<GroupJoinGreetDataBo>()

    fun showOrLoadJoinDialog(context: Context, groupId: Long?, inviteType: Int?, replaceUid: Long?,
        callback: ((JoinApplyGroupDialog) -> Unit)? = null) {
        if (ListUtils.isNotEmpty(groupJoinGreets)) {
            showJoinDialog(context, groupId, inviteType, replaceUid, callback)
        } else {
            loadData(context, groupId, inviteType, replaceUid, callback)
        }
    }

    fun showJoinDialog(context: Context, groupId: Long?, inviteType: Int?, replaceUid: Long?,
        callback: ((JoinApplyGroupDialog) -> Unit)?) {
        val dialog = JoinApplyGroupDialog(context, groupJoinGreets, groupId, inviteType, replaceUid)
        // Only the dismissal after a sent greeting shows the success toast and opens the group
        // chat; closing it otherwise (close button, back, outside) does nothing more.
        dialog.setOnDismissListener {
            onDialogDismiss(context, groupId, it)
        }
        // The callback runs before show, so callers can configure the dialog before it becomes
        // visible.
        callback?.invoke(dialog)
        dialog.show()
    }

    fun loadData(context: Context, groupId: Long?, inviteType: Int?, replaceUid: Long?,
        callback: ((JoinApplyGroupDialog) -> Unit)?) {
        LoadingDialog.show()
        requestWithoutOwner<HttpResult<HttpListBo<GroupJoinGreetDataBo>>>({
            setLoader { GroupChatApiRequest.getGroupJoinGreetList() }
            setOnFinish { LoadingDialog.dismiss() }
            setOnSuccess {
                val list = it.data.list
                // An empty or null result keeps the previous cache, and the dialog opens only
                // when there are greetings to show.
                if (ListUtils.isNotEmpty(list)) {
                    groupJoinGreets.clear()
                    groupJoinGreets.addAll(list!!)
                }

                if (ListUtils.isNotEmpty(groupJoinGreets)) {
                    showJoinDialog(context, groupId, inviteType, replaceUid, callback)
                }
            }
            // On failure no dialog opens and the error message is toasted; a null message shows as
            // the text null.
            setOnError { _, msg ->
                ToastUtils.showText(context, msg.toString())
            }
        })
    }

    private fun onDialogDismiss(context: Context, groupId: Long?, dialog: DialogInterface) {
        // The cast holds because showJoinDialog sets this listener only on a JoinApplyGroupDialog.
        if (!(dialog as JoinApplyGroupDialog).isSubmitted) return
        ToastUtils.showToast(context, R.string.follow_group_act_success_toast_txt)
        GroupChatActivity.startGroupChatWithId(context, groupId, source = "dialog_page_follow_act_succ_key")
    }
}
