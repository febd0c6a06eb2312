package unnamed

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvaza.aichat.data.bo.group.GroupMemberInfoDataBo
import com.cyvaza.aichat.data.bo.group.GroupMemberOnlineBo
import com.cyvaza.aichat.ui.activity.group.GroupChatInfoActivity
import com.cyvaza.aichat.ui.activity.group.SearchGroupMemberActivity
import com.cyvaza.aichat.ui.activity.zone.UserHomePageActivity
import com.cyvaza.aichat.widget.MarsAvatarView
import com.cyvaza.common.base.CommonConfirmDialog
import com.cyvaza.common.base.adapter.SimpleAdapter
import com.cyvaza.common.widget.MultiStateView
import com.cyvaza.common.bo.HttpResult
import com.wetoo.aichat.R
import de.hdodenhof.circleimageview.CircleImageView

/**
 * 群成员界面
 * */
class GroupMemberLayout(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Set only through setGroupInfo. While it is null, the search click opens nothing, and the
     * requests below pass null to GroupChatApiRequest.
     */
    private var groupId: Long? = null
    /**
     * Chooses which action buttons a row shows in the bind listener. The value 3 takes its own
     * branch; every other value, including null, takes the else branch.
     */
    private var groupType: Int? = null
    /**
     * Holds the list that every update method below changes in place before it calls
     * notifyDataSetChanged, so all row changes go through this one instance.
     */
    private val adapter: SimpleAdapter<GroupMemberInfoDataBo>

    /**
     * Runs only after a kick request succeeds, once the member has been removed from the adapter,
     * so the host can update its own state.
     */
    var onKickGroupClick: ((member: GroupMemberInfoDataBo) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_group_member_list_layout, this)
        // The tracking event is reported on every tap, even when groupId or groupType is still
        // null and no screen opens.
        findViewById<TextView>(R.id.searchMemberTv)!!.setOnQuickClickListener {
            groupId?.let { id ->
                groupType?.let { type ->
                    SearchGroupMemberActivity.start(context, id, type)
                }
            }
            EventTracker.reportGroupMembersPopupSearchTap()
        }
        // The adapter starts empty; setGroupMemberData later swaps in the real list with
        // setNewData.
        val dataList = mutableListOf<GroupMemberInfoDataBo>()
        adapter = findViewById<RecyclerView>(R.id.recyclerView).setupSimpleAdapter(
            R.layout.adapter_item_apply_join_group_layout, dataList
        ) {
            // Each bind sets every view and listener again, so a recycled row never keeps the
            // state or the captured itemData of an earlier member.
            setItemBindListener { holder, itemData ->
                val isOnline = itemData.isOnline()
                val memberInfo = itemData.memberInfo
                holder.getView<CircleImageView>(R.id.onlineStatusIv)
                    .setImageResource(if (isOnline) R.color.color4BD863 else R.color.colorCDCDCD)

                val lastSendTimeTv = holder.getView<TextView>(R.id.lastSendDescTv)
                val lastSendTimeText = itemData.getLastSendTimeText()
                lastSendTimeTv.text = lastSendTimeText
                // An empty or null text hides the view entirely, so rows without a last-send time
                // take no space for it.
                if (TextUtils.isEmpty(lastSendTimeText)) {
                    lastSendTimeTv.gone()
                } else {
                    lastSendTimeTv.visible()
                }

                holder.getView<MarsAvatarView>(R.id.userAvatarIv)
                    .bindMarsInfo(itemData.memberInfo.marsInfo)
                //姓名
                holder.getView<TextView>(R.id.userNameTv).run {
                    text = itemData.memberInfo.showNameText
                    setTextColor(
                        AppContext.getColor(
                            if (isOnline) R.color.color121212 else R.color.color767676
                        )
                    )
                }
                val removeTv = holder.getView<ImageView>(R.id.removeBtnTv)
                // Removing goes through a confirm dialog first, and only its positive button calls
                // kickMember.
                removeTv.setOnQuickClickListener {
                    showRemoveDialog(itemData)
                }
                val stateBtn = holder.getView<ImageView>(R.id.speakDisabledBtnTv)
                stateBtn.setOnQuickClickListener {
                    // The same button toggles. A member who can send gets the mute confirm dialog;
                    // a muted member is unmuted at once with no dialog, because setGroupSend works
                    // out the opposite state itself.
                    if (itemData.memberInfo.isCanSendMessage()) {
                        showMuteDialog(itemData)
                    } else {
                        //启用
                        setGroupSend(itemData)
                    }
                }
                val managerBtn = holder.getView<ImageView>(R.id.managerBtnTv)
                managerBtn.setOnQuickClickListener {
                    showManagerDialog(itemData)
                }
                // With groupType 3, every member except the one isGroupMaster matches gets all
                // three buttons. In any other case, members who are master or manager get none,
                // and the rest get remove and mute but never the manager button.
                when (groupType) {
                    3 -> {
                        //群主
                        if (memberInfo.isGroupMaster()) {
                            removeTv.gone()
                            stateBtn.gone()
                            managerBtn.gone()
                        } else {
                            removeTv.visible()
                            stateBtn.visible()
                            managerBtn.visible()
                        }
                    }
                    else -> {
                        //群主或管理员
                        if (memberInfo.isGroupMaster() || memberInfo.isGroupManager()) {
                            removeTv.gone()
                            stateBtn.gone()
                            managerBtn.gone()
                        } else {
                            removeTv.visible()
                            stateBtn.visible()
                            managerBtn.gone()
                        }
                    }
                }
                //是否管理员
                managerBtn.isSelected = memberInfo.isGroupManager()
                //是否禁言
                stateBtn.isSelected = memberInfo.isCanSendMessage().not()

                holder.getView<RelativeLayout>(R.id.itemLayout).setOnQuickClickListener {
                    UserHomePageActivity.start(context, itemData.memberInfo.marsInfo)
                    val gId = itemData.memberInfo.gId
                    EventTracker.reportGroupTopAvatarTap(gId, gId)
                }
            }
        }
    }

    private fun setGroupManage(itemData: GroupMemberInfoDataBo) {
        LoadingDialog.show("")
        // Requests the opposite of the current role. A manager sends 0; anyone else sends 1.
        val type = if (itemData.memberInfo.isGroupManager()) 0 else 1
        requestWithoutOwner<HttpResult<Any>> {
            loader = {
                GroupChatApiRequest.setMemberType(
                    groupId, itemData.memberInfo.marsInfo?.uId, type
                )
            }
            // The local role is changed only after the server accepts: type 1 stores role 2, type
            // 0 stores role 1. The row then redraws its manager icon.
            onSuccess = {
                LoadingDialog.dismiss()
                itemData.memberInfo.role = if (type == 1) 2 else 1
                adapter.notifyDataSetChanged()
                showToast("设置成功")
            }
            onError = { _, msg ->
                LoadingDialog.dismiss()
                showToast(msg)
            }
        }
    }

    private fun setGroupSend(itemData: GroupMemberInfoDataBo) {
        LoadingDialog.show("")
        // Sends the opposite of the current permission. A member who can send sends 1; a muted
        // member sends 0. The same value is written locally on success.
        val state = if (itemData.memberInfo.isCanSendMessage()) 1 else 0
        requestWithoutOwner<HttpResult<Any>> {
            loader = {
                //修改用户状态
                GroupChatApiRequest.setGroupSend(
                    groupId, itemData.memberInfo.marsInfo?.uId, state
                )
            }
            onSuccess = {
                LoadingDialog.dismiss()
                itemData.memberInfo.setMemberStatusData(state)
                adapter.notifyDataSetChanged()
            }
            onError = { _, msg ->
                LoadingDialog.dismiss()
                showToast(msg)
            }
        }
    }

    fun kickMember(item: GroupMemberInfoDataBo) {
        LoadingDialog.show("")
        requestWithoutOwner<HttpResult<Any>> {
            loader = {
                GroupChatApiRequest.getKickMember(
                    groupId, item.memberInfo.marsInfo?.uId
                )
            }
            // The loading dialog is closed only here, not in onSuccess or onError as in the other
            // requests.
            onFinish = { LoadingDialog.dismiss() }
            // The item is removed by identity from the adapter's own list, so the object passed in
            // must be the one the adapter holds.
            onSuccess = {
                adapter.data.remove(item)
                adapter.notifyDataSetChanged()
                onKickGroupClick?.invoke(item)
            }
            onError = { _, msg -> showToast(msg) }
        }
    }

    fun updateNameMark(uid: Long, nameMark: String?) {
        // Only the first member with a matching uId is updated. If none matches, nothing changes
        // and the list is not redrawn.
        adapter.data?.find {
            it.memberInfo.uId == uid
        }?.let { groupMember ->
            groupMember.memberInfo?.nameMark = nameMark
            adapter.notifyDataSetChanged()
        }
    }

    fun updateOnlineStatus(uid: Long, status: Int) {
        adapter.data?.find {
            it.memberInfo.uId == uid
        }?.memberInfo?.onlineStatus = status
        // Resorts and redraws even when no member matched the uid.
        adapter.data.sortMembers()
        adapter.notifyDataSetChanged()
    }

    /**
     * Must be called before the search click, the requests or the invite dialog can use a real
     * group.
     */
    fun setGroupInfo(groupId: Long?, groupType: Int?) {
        this.groupId = groupId
        this.groupType = groupType
    }

    fun showContentState() {
        findViewById<MultiStateView>(R.id.multiStateView)!!.showContent()
    }

    fun showEmptyState() {
        findViewById<MultiStateView>(R.id.multiStateView)!!.showEmpty(
            R.drawable.ic_empty_user_icon_120, "暂时没有嘉宾哦，邀请朋友来玩吧"
        )
        // The share button sits inside the empty view, so its listener is attached each time the
        // empty state is shown.
        findViewById<MultiStateView>(R.id.multiStateView)!!.emptyView?.findViewById<TextView>(R.id.shareBtnTv)
            ?.setOnQuickClickListener {
                showQuitGroupDialog()
            }
    }

    fun showMuteDialog(itemData: GroupMemberInfoDataBo) {
        GroupChatInfoActivity.createConfirmDialog(
            context, "禁言", "设置禁言后，该成员将无法在该基地内发送任何消息。", "取消", "确定禁言", {
                setGroupSend(itemData)
            }
        ).show()
    }

    private fun showQuitGroupDialog() {
        val context = context
        GroupInviteFriendsDialog(context, groupId).show()
    }

    fun setGroupMemberData(list: MutableList<GroupMemberInfoDataBo>?) {
        // Sorting happens before the adapter takes the list. A null list skips the sort, and
        // emptiness is then judged from adapter.data after setNewData.
        list.sortMembers()
        adapter.setNewData(list)
        val isEmpty = adapter.data.isNullOrEmpty()
        if (isEmpty) {
            showEmptyState()
        } else {
            showContentState()
        }
    }

    /**
     * A null or empty list returns early and changes nothing. Otherwise each member missing from
     * the list has onlineStatus set to 0, while its lastSendTime is kept.
     */
    fun setGroupMemberOnlineData(list: List<GroupMemberOnlineBo>?) {
        if (list.isNullOrEmpty()) {
            return
        }
        adapter.data?.forEach {
            val find = list.find { innerItem -> innerItem.uId == it.memberInfo.uId }
            if (find != null) {
                it.memberInfo.onlineStatus = find.onlineStatus
                it.memberInfo.lastSendTime = find.lastSendTime
            } else {
                it.memberInfo.onlineStatus = 0
            }
        }
        adapter.data.sortMembers()
        adapter.notifyDataSetChanged()
    }

    /**
     * Same merge as setGroupMemberOnlineData, except members missing from the list keep their old
     * status.
     */
    fun setGroupMemberOnlineKeepData(list: List<GroupMemberOnlineBo>?) {
        if (list.isNullOrEmpty()) {
            return
        }

        adapter.data?.forEach {
            val find = list.find { innerItem -> innerItem.uId == it.memberInfo.uId }
            if (find != null) {
                it.memberInfo.onlineStatus = find.onlineStatus
                it.memberInfo.lastSendTime = find.lastSendTime
            }
        }
        adapter.data.sortMembers()
        adapter.notifyDataSetChanged()
    }

    fun showManagerDialog(itemData: GroupMemberInfoDataBo) {
        // The dialog text depends on whether the member is already a manager. setGroupManage makes
        // the same check again when it runs.
        val v = itemData.isGroupManager()
        val dialog = CommonConfirmDialog(context)
        dialog.setDialogTitle("管理员设置")
        dialog.setContent(if (v) "取消管理员后，管理员将降为普通嘉宾" else "设置管理员后，该成员将拥有一些对基地操作的权限")
        dialog.setCancelText("取消")
        dialog.setOkText("确定")
        dialog.setCancelableFlag(false)
        dialog.setPositiveListener {
            setGroupManage(itemData)
        }
        dialog.show()
    }

    private fun showRemoveDialog(itemData: GroupMemberInfoDataBo) {
        GroupChatInfoActivity.createConfirmDialog(
            context, "移出", "移出成员即该成员降为观众身份是否将该用户移出？", "取消", "确定移出", {
                kickMember(itemData)
            }
        ).show()
    }

    //在线状态优先，其次按最后发言时间倒序
    private fun MutableList<GroupMemberInfoDataBo>?.sortMembers() {
        // Two sorts in a row. The second one, by onlineStatus, decides the final order, and
        // because Kotlin's sort is stable, members with equal status keep the lastSendTime order
        // from the first. For example, statuses 0,1,1 with times 5,9,3 end up as 1(9), 1(3), 0(5).
        this?.sortByDescending {
            it.memberInfo.lastSendTime
        }
        this?.sortByDescending {
            it.memberInfo.onlineStatus
        }
    }

    private fun showToast(any: Any?) {
        // any.toString() turns a null message into the text "null".
        if (context != null) ToastUtils.show(context, any.toString())
    }

    /**
     * Updates the first member with a matching uid, then resorts so that a new send time can move
     * the row up among members with the same status.
     */
    fun updateLastSendTime(uid: Long, lastSendTime: Long) {
        adapter.data?.find {
            it.memberInfo.uId == uid
        }?.memberInfo?.lastSendTime = lastSendTime
        adapter.data.sortMembers()
        adapter.notifyDataSetChanged()
    }
}
