/*
 * Pages a group's watcher list from the server into a bottom-sheet panel, showing each watcher's
 * avatar, name and optional activity time, with a row menu to invite them to speak or to blacklist
 * them. Paging is cursor-based: loadData sends the stored nextCursor, appendData stores the
 * returned cursor and ends load-more when it is empty, and the loading flag drops overlapping
 * requests. memberCount decides whether the menu icon and the invite item appear, and
 * setMemberCount rebinds the rows when it changes. Secondary dialogs hide the host sDialog, then
 * either dismiss it (info card) or show it again when they close (menu).
 */
package unnamed

import com.cyvaza.common.bo.HttpResult
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.group.GroupMemberInfoBo
import com.cyvaza.aichat.data.bo.group.GroupWatcherDataBo
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.cyvaza.aichat.widget.MarsAvatarView
import com.cyvaza.common.base.BaseBottomDialog
import com.cyvaza.common.base.CommonConfirmDialog
import com.cyvaza.common.base.adapter.SimpleAdapter
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.widget.MultiStateView
import com.wetoo.aichat.R

/**
 * 围观用户列表
 */
class GroupWatcherListLayout(
    context: Context,
    private val groupId: Long?,
    memberCount: Int?,
    val sDialog: BaseBottomDialog,
    val bottomPadding: Int = ListUtils.dpToPx(16),
) : FrameLayout(context) {

    /**
     * Holds the loaded rows. Removals and page loads change adapter.data directly, so the
     * empty-state checks read it.
     */
    private val adapter: SimpleAdapter<GroupWatcherDataBo>
    /**
     * Cursor from the last successful page, sent as "next" on the following request. Null or empty
     * means no more pages.
     */
    private var nextCursor: String? = null
    /**
     * Set before a request and cleared in setOnFinish, so retries and load-more triggers during a
     * request are ignored.
     */
    private var loading = false
    /**
     * A null constructor value becomes 0, which hides every row menu until setMemberCount raises
     * it.
     */
    private var memberCount = 0

    init {
        // Inflates into this FrameLayout. The findViewById calls below depend on it running first.
        LayoutInflater.from(context).inflate(R.layout.view_recyclerview_layout, this)
        this.memberCount = memberCount ?: 0
        // 内容下边距
        findViewById<RecyclerView>(ViewIds.recyclerView).setPadding(0, 0, 0, bottomPadding)
        // 列表
        adapter = findViewById<RecyclerView>(ViewIds.recyclerView).setupSimpleAdapter(
            R.layout.adapter_item_watcher_list_layout,
            mutableListOf()
        ) {
            setItemBindListener { helper, item ->
                helper.getView<MarsAvatarView>(R.id.avatarIv).bindMarsInfo(item.marsInfo)
                // 用户名
                helper.getView<TextView>(R.id.userNameTv).text = item.marsInfo?.nickName
                // 活跃时间
                helper.getView<TextView>(R.id.activeTimeTv).apply {
                    text = item.activityTimeText
                    // An empty or null activity text hides the view, so the row shows no blank
                    // line.
                    if (TextUtils.isEmpty(item.activityTimeText)) {
                        gone()
                    } else {
                        visible()
                    }
                }
                // 菜单
                val menuIv = helper.getView<ImageView>(R.id.moreBtn)
                // 成员数大于1时才显示菜单
                if(hasMultipleMembersCheck()){
                    menuIv.visible()
                }else{
                    menuIv.gone()
                }
                menuIv.setOnQuickClickListener {
                    showWatcherMenu(item)
                }
            }
        }
        // A tap opens the info card for that watcher. Rows whose marsInfo is null do nothing.
        adapter.setOnItemClickListener { _, _, position ->
            val info = adapter.data?.get(position)
            info?.marsInfo?.let { bo ->
                showMarsActionDialog(bo)
            }
        }
        // 加载更多
        adapter.setOnLoadMoreListener({
            // A non-empty cursor fetches the next page. Otherwise load-more is closed so its
            // footer stops waiting.
            if (!TextUtils.isEmpty(nextCursor)) {
                loadData()
            } else {
                adapter.loadMoreEnd()
            }
        }, findViewById<RecyclerView>(ViewIds.recyclerView))
        // isFirst switches the MultiStateView to its loading state before the request.
        loadData(true)

        // 状态布局
        findViewById<MultiStateView>(ViewIds.multiStateView).apply {
            // Both the error and empty views retry with a full first-load request.
            errorView?.setOnQuickClickListener {
                loadData(true)
            }
            emptyView?.setOnQuickClickListener {
                loadData(true)
            }
        }
    }

    /**
     * True only for 2 or more. For example, a count of 1 gives false, which hides the menu icon
     * and the invite item.
     */
    fun hasMultipleMembersCheck(): Boolean{
        return memberCount > 1
    }

    /**
     * 设置成员数
     */
    fun setMemberCount(memberCount: Int) {
        // Rebinds all rows only when the count really changes, so the menu visibility in each row
        // is refreshed.
        if (this.memberCount != memberCount) {
            this.memberCount = memberCount
            adapter.notifyDataSetChanged()
        }
    }
    /**
     * 添加数据
     */
    private fun appendData(result: List<GroupWatcherDataBo>?, nextCursor: String?) {
        // The cursor is stored even when the page has no items.
        this.nextCursor = nextCursor
        if (result != null && ListUtils.isNotEmpty(result)) {
            adapter.addData(result)
        }
        // An empty cursor calls loadMoreEnd. Otherwise loadMoreComplete lets the next scroll call
        // the load-more listener again.
        if (TextUtils.isEmpty(nextCursor)) {
            adapter.loadMoreEnd()
        } else {
            adapter.loadMoreComplete()
        }
    }

    /**
     * 添加到黑名单确认弹窗
     */
    private fun showBlacklistConfirm(b: GroupWatcherDataBo) {
        val name = b.marsInfo.nickName
        val msg = "拉黑 ${name} 后，该用户将无法进入基地"
        val textStylePhrase = SpanTextBuilder(msg)
        // The nickname inside the message gets the accent color. The same name string is used as
        // the span target.
        textStylePhrase.setColor(R.color.color00D8C5, name)
        context.showDangerDialog(
            "拉黑", textStylePhrase.spannableStringBuilder,
            "确定拉黑", "不用了",
            object : CommonConfirmDialog.ConfirmListener {
                override fun onClick(dialog: CommonConfirmDialog) {
                    // Only runs the request. The watcher's row stays in the list afterwards.
                    addBlackGroup(b)
                }
            }
        )

    }

    /**
     * 展示内容
     */
    private fun showContent() {
        findViewById<MultiStateView>(ViewIds.multiStateView).showContent()
    }

    /**
     * 展示空状态
     */
    private fun showEmptyHint() {
        findViewById<MultiStateView>(ViewIds.multiStateView).showEmpty(
            R.drawable.ic_empty_user_icon_120,
            "暂时没有人在围观哦，去分享一下吧"
        )
        // The share button lives inside the empty view, so its listener is set again each time the
        // empty state is shown.
        findViewById<MultiStateView>(ViewIds.multiStateView).emptyView?.findViewById<TextView>(R.id.shareBtnTv)?.let { tvBtn ->
            tvBtn.setOnQuickClickListener {
                openShareDialog()

            }
        }
    }

    /**
     * 展示错误状态
     */
    private fun showError() {
        findViewById<MultiStateView>(ViewIds.multiStateView).showError()
    }

    /**
     * 打开分享弹窗
     */
    private fun openShareDialog() {

        val shareInviteHelper = GroupInviteFriendsDialog(context, groupId)
        shareInviteHelper.show()

    }

    /**
     * 展示加载状态
     */
    private fun showLoading() {
        findViewById<MultiStateView>(ViewIds.multiStateView).showLoading()
    }

    /**
     * 显示用户信息弹窗
     */
    fun showMarsActionDialog(bo: MarsInfoBo) {
        // Uses cached or fetched member info. If that is null, a placeholder is built, which is
        // itself null when groupId is null.
        var memberInfo = GroupMemberManager.getMemberInfoOrFetch(groupId, bo.uId, true)
        if (memberInfo == null) {
            memberInfo = createMemberInfo(bo)
        }
        // A null groupId is passed as 0. The mode argument is 3 while the voice room is live and 2
        // otherwise.
        val cardDialog = MarsInfoCardDialog(
            context, bo,
            groupId ?: 0L, true,
            GroupVoiceLiveManager.getRoomGmrrId(),
            if (GroupVoiceLiveManager.isRoomLive()) 3 else 2, memberInfo
        )
        // After a selection, member info is read again and posted as a GroupAtMemberEvent on the
        // "group_at_member_event" channel, falling back to the placeholder.
        cardDialog.onSelectCallback = {
            //返回最新的群成员数据
            val newMemberInfo = GroupMemberManager.getMemberInfoOrFetch(groupId, bo.uId)
            LiveEventBus.get(
                "group_at_member_event",
                GroupAtMemberEvent::class.java
            )
                .post(
                    GroupAtMemberEvent(
                        groupId,
                        newMemberInfo ?: createMemberInfo(bo)
                    )
                )
        }
        // The host sheet is dismissed rather than hidden, so it does not return after the card
        // closes.
        sDialog.dismiss()
        cardDialog.show()
    }

    /**
     * 展示围观用户弹窗
     */
    fun showWatcherMenu(b: GroupWatcherDataBo) {
        // The invite item appears only with more than one member and when b.isCanInvite is true.
        // The blacklist item is always added.
        var dialog = context.listDialog {
            // 邀请发言
            if(hasMultipleMembersCheck() &&  b.isCanInvite){
                addItem("邀请发言") {
                    upGroupInvite(b)
                }
            }
            // 拉黑
            addWarnItem("拉黑") {
                showBlacklistConfirm(b)
            }
        }
        // Shows the host sheet again when the menu closes, pairing with the hide call below.
        dialog.setOnDismissListener {
            sDialog.show()
        }

        // 打开二级弹窗前，主弹窗先隐藏
        sDialog.hide()

    }


    /**
     * 邀请发言
     */
    private fun upGroupInvite(b: GroupWatcherDataBo?){
        if(b == null){
            return
        }
        LoadingDialog.show("正在处理")
        // Sends removeGroupUser with the watcher's uId. On success the row is removed locally,
        // without reloading.
        httpRequest<HttpResult<Any>> {
            setLoader {
                GroupChatApiRequest.removeGroupUser(groupId, b?.marsInfo?.uId)
            }
            setOnSuccess {
                LoadingDialog.dismiss()
                adapter.data?.remove(b)
                adapter.notifyDataSetChanged()
                //移除到末尾判断是否显示空
                if(adapter.data?.isEmpty() == true){
                    if (TextUtils.isEmpty(nextCursor)) {
                        showEmptyHint()
                    } else {
                        loadData()
                    }
                }
            }
            setOnError{ code, errorResult->
                LoadingDialog.dismiss()
                // The toast appears only when the error result is non-null.
                errorResult?.let {
                    context?.let { it1 -> it1.showToast(it) }
                }
            }
        }
    }

    /**
     * 加入黑名单
     */
    private fun addBlackGroup(b: GroupWatcherDataBo) {
        LoadingDialog.show("")
        // LoadingDialog is dismissed in setOnFinish, which covers both success and error. The row
        // is not removed on success.
        httpRequest<HttpResult<Any>> {
            setLoader {
                GroupChatApiRequest.addGroupBlack(groupId, b.marsInfo?.uId)
            }
            setOnFinish {
                LoadingDialog.dismiss()
            }
            setOnSuccess {
                context.showToast("拉黑成功")
            }
            setOnError { _, message ->
                context.showToast(message.toString())
            }
        }
    }

    /**
     * 加载数据
     */
    private fun loadData(isFirst: Boolean = false) {
        // Returns right away while a request is in flight, so load-more and retry triggers cannot
        // stack.
        if (loading) {
            return
        }
        loading = true
        if (isFirst) {
            showLoading()
        }
        httpRequest<HttpResult<HttpListBo<GroupWatcherDataBo>>> {
            setLoader {
                // Sends the group id as "gId" and the current cursor as "next". A null cursor
                // requests the first page.
                val pageParams = PageParams()
                pageParams.put("gId", groupId)
                pageParams.put("next", nextCursor)
                GroupChatApiRequest.getGroupWatcherList(pageParams)
            }

            setOnFinish {
                loading = false
            }
            setOnSuccess {
                appendData(it.data.list, it.data.next)
                // The state is chosen from all loaded rows. An empty first page shows the empty
                // hint, while an empty later page keeps the content.
                if (adapter.data.isNullOrEmpty()) {
                    showEmptyHint()
                } else {
                    showContent()
                }
            }
            setOnError { _, _ ->
                if (adapter.data.isNullOrEmpty()) {
                    showError()
                } else {
                    adapter.loadMoreFail()
                }
            }
        }
    }

    /**
     * Builds a placeholder member from the bo's uId and the groupId, with zero and empty defaults.
     * Returns null when groupId is null.
     */
    private fun createMemberInfo(bo: MarsInfoBo): GroupMemberInfoBo? {
        if (groupId != null) {
            return GroupMemberInfoBo(bo.uId, groupId, 0, "", 0, bo, null, null, 0, 0L)
        }
        return null
    }

}
