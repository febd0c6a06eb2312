/*
 * Builds a list dialog of moderation actions that a group owner or admin can take on one member,
 * then carries out whichever action is tapped. createListDialog checks the caller's role and the
 * target's role, and the add*Item methods fill the list. Each item closes the list and usually
 * opens a confirm dialog, whose positive button sends a GroupChatApiRequest through
 * requestWithoutOwner. On success, the request may change the shared member object and then calls
 * the matching on* callback, which is read at that moment. A LoadingDialog is shown before each
 * request and hidden on success, error or finish.
 */
package unnamed

import android.content.Context
import com.cyvaza.aichat.data.bo.group.GroupMemberInfoBo
import com.cyvaza.aichat.ui.activity.group.GroupChatInfoActivity
import com.cyvaza.common.base.CommonConfirmDialog
import com.cyvaza.xuecheng.common.dialog.CommonListMoreDialog

class GroupMemberHelper(
    val context: Context, val groupId: Long?,
    private val role: Int?, val member: GroupMemberInfoBo?,
    private val showAtAction: Boolean = true
) {
    //@ta操作结果
    var onAtTa: ((GroupMemberInfoBo) -> Unit)? = null

    //禁言
    var onSendChanged: ((GroupMemberInfoBo) -> Unit)? = null

    //设置管理员
    var onManageChanged: ((GroupMemberInfoBo) -> Unit)? = null

    //移出基地
    var onKicked: ((GroupMemberInfoBo?) -> Unit)? = null

    //拉黑
    var onBlacklisted: ((GroupMemberInfoBo?) -> Unit)? = null

    fun createListDialog(): CommonListMoreDialog? {
        // These early returns let the code below, including the item lambdas, use groupId, role
        // and member as non-null.
        groupId ?: return null
        role ?: return null
        member ?: return null
        if (role < 1) return null
        val actionList = ArrayList<CommonListMoreDialog.ListItem>()
        if (isRoleOwner) {
            // 被操作人不是观众时才处理
            if (member.role > 0) {
                addSetManagerItem(actionList)
                addMuteItem(actionList)
                addBlackItem(actionList)
                addKickItem(actionList)
            }
        } else if (isRoleAdmin) {
            // 角色为管理员时，且被操作人不是群主或者群管理员，被操作人不是观众
            if (!member.isGroupMaster() && !member.isGroupManager() && member.role > 0) {
                addMuteItem(actionList)
                addBlackItem(actionList)
                addKickItem(actionList)
            }
        }
        if (showAtAction) {
            // @TA is added last, so it always follows any moderation items.
            actionList.add(createItem("@TA") {
                it.dismiss()
                onAtTa?.invoke(member)
            })
        }
        return CommonListMoreDialog(
            context,
            actionList,
            com.wetoo.aichat.R.color.colorD8D8D8
        ).apply { this.showDefaultStyle() }
    }

    /**
     * Role codes as this class reads them: 3 means owner and 2 means admin. Any other value is
     * neither.
     */
    val isRoleOwner: Boolean
        get() = role == 3
    val isRoleAdmin: Boolean
        get() = role == 2


    fun addSetManagerItem(list: MutableList<CommonListMoreDialog.ListItem>) {
        // The label is based on the member's role at build time: role 2 shows the cancel text and
        // every other role shows the set text.
        list.add(createItem(if (member!!.role == 2) "取消管理员" else "设为管理员") {
            it.dismiss()
            showManageDialogAction()
        })
    }
    
    private fun showManageDialogAction() {
        val isAlreadyAdmin = member!!.isGroupManager()
        val dialog = CommonConfirmDialog(context)
        dialog.setDialogTitle("管理员设置")
        dialog.setContent(if (isAlreadyAdmin) "取消管理员后，管理员将降为普通嘉宾" else "设置管理员后，该成员将拥有一些对基地操作的权限")
        dialog.setCancelText("取消")
        dialog.setOkText("确定")
        // The dialog cannot be dismissed this way, so the user must pick cancel or confirm.
        dialog.setCancelableFlag(false)
        dialog.setPositiveListener(object : CommonConfirmDialog.ConfirmListener {
            override fun onClick(dialog: CommonConfirmDialog) {
                //设置或取消管理员
                setGroupManageAction()
            }
        })
        dialog.show()
    }
    
    private fun setGroupManageAction() {
        LoadingDialog.show("")
        // 请求成功之后是否设置为管理员，如果失败，则应该维持原有状态
        val isSetAdmin = !member!!.isGroupManager()
        val type = if (isSetAdmin) 1 else 0
        requestWithoutOwner {
            loader = { GroupChatApiRequest.setMemberType(groupId, member.marsInfo?.uId, type) }
            onSuccess = {
                LoadingDialog.hide()
                if (isSetAdmin) {
                    member.role = 2
                } else {
                    member.role = 1 // 取消管理员
                }
                onManageChanged?.invoke(member)
                ToastUtils.show(context, "设置成功")
            }
            onError = { _, msg -> LoadingDialog.hide(); ToastUtils.show(context, msg.toString()) }
        }
    }

    fun addMuteItem(list: MutableList<CommonListMoreDialog.ListItem>) {
        // While the member can send messages, the tap mutes them only after a confirm dialog.
        // Unmuting skips the dialog and goes straight to the request.
        list.add(createItem(if (member!!.isCanSendMessage()) "禁言" else "取消禁言") {
            it.dismiss()
            if (member.isCanSendMessage()) {
                showMuteDialogAction()
            } else {
                setGroupSendAction()
            }
        })
    }
    
    private fun showMuteDialogAction() {
        GroupChatInfoActivity.createConfirmDialog(
            context,
            "禁言",
            "设置禁言后，该成员将无法在该基地内发送任何消息。",
            "取消",
            "确定禁言",
            { setGroupSendAction() }
        ).show()
    }
    
    private fun setGroupSendAction() {
        LoadingDialog.show("")
        // The flag is read from the state before the request, and that same value is stored into
        // memberStatus.sendSet on success.
        val isSendMessage = if (member!!.isCanSendMessage()) 1 else 0
        // Unlike the manager change, success here shows no toast. If memberStatus is null, nothing
        // is stored, but onSendChanged still fires.
        requestWithoutOwner {
            loader = { GroupChatApiRequest.setGroupSend(groupId, member.marsInfo?.uId, isSendMessage) }
            onSuccess = {
                LoadingDialog.hide()
                member.memberStatus?.sendSet = isSendMessage
                onSendChanged?.invoke(member)
            }
            onError = { _, msg -> LoadingDialog.hide(); ToastUtils.show(context, msg.toString()) }
        }
    }



    fun addKickItem(list: MutableList<CommonListMoreDialog.ListItem>) {
        val item = createItem("移出基地") {
            it.dismiss()
            showKickDialogAction()
        }
        // The warning color overrides the gray that createItem sets, which marks this item as the
        // removal action.
        item.color = com.wetoo.aichat.R.color.list_dialog_item_warn_text
        list.add(item)
    }
    
    private fun showKickDialogAction() {
        GroupChatInfoActivity.createConfirmDialog(
            context,
            "移出基地",
            "移出成员即该成员降为观众身份是否将该用户移出？",
            "取消",
            "确定移出",
            { kickGroupAction() }
        ).show()
    }
    
    /**
     * Loading is hidden through onFinish rather than in each branch. The member object is not
     * changed locally; onKicked receives it as it is.
     */
    private fun kickGroupAction() {
        LoadingDialog.show("")
        requestWithoutOwner {
            loader = { GroupChatApiRequest.getKickMember(groupId, member?.marsInfo?.uId) }
            onFinish = { LoadingDialog.hide() }
            onSuccess = { onKicked?.invoke(member) }
            onError = { _, msg -> ToastUtils.show(context, msg.toString()) }
        }
    }

    fun addBlackItem(list: MutableList<CommonListMoreDialog.ListItem>) {
        list.add(createItem("拉黑") {
            it.dismiss()
            showBlackDialogAction()
        })
    }
    
    private fun showBlackDialogAction() {
        // A null nickName becomes the literal text "null", which is then shown and highlighted.
        val name = member?.marsInfo?.nickName.toString()
        val pt = SpanTextBuilder("拉黑 $name 后，该用户将无法进入基地")
        // findText locates the name inside the sentence, so only the name is colored.
        pt.setForegroundColor(com.wetoo.aichat.R.color.color00D8C5, pt.findText(name))
        DialogUtils.showDangerDialog(
            context,
            "拉黑",
            pt.spannableStringBuilder,
            "确定拉黑",
            "不用了",
            object : CommonConfirmDialog.ConfirmListener {
                override fun onClick(dialog: CommonConfirmDialog) {
                    addBlackGroup()
                }
            }
        )
    }
    
    /**
     * This method is public, so it can run without the confirm dialog. member must be non-null
     * here, or the !! throws.
     */
    fun addBlackGroup() {
        LoadingDialog.show("")
        requestWithoutOwner {
            loader = { GroupChatApiRequest.addGroupBlack(groupId, member!!.marsInfo?.uId) }
            onFinish = { LoadingDialog.hide() }
            onSuccess = { onBlacklisted?.invoke(member) }
            onError = { _, msg -> ToastUtils.show(context, msg.toString()) }
        }
    }

    /**
     * Every item gets the same gray color and 17f text size. Callers may change the color
     * afterwards, as addKickItem does.
     */
    fun createItem(title: String, listener: (CommonListMoreDialog) -> Unit): CommonListMoreDialog.ListItem {
        return CommonListMoreDialog.createItem(title, com.wetoo.aichat.R.color.color_gray_100, 17f, listener)
    }
}
