/*
 * Bottom dialog, pinned to the top, that shows a group's featured messages and loads further pages
 * with a server cursor. loadLatest clears the cursor and fetches the first page. Scrolling near
 * the top fetches the next page, which is put in front of what is already loaded. Each page
 * request also fetches member info for senders that GroupMemberManager does not know yet. Four
 * LiveEventBus observers are registered in init and removed in dismiss; they handle removals,
 * image viewing, close requests and message updates. isLoading allows only one request at a time.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.aichat.ui.activity.common.ShowMediaActivity
import com.cyvaza.common.base.BaseBottomDialog
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import com.cyvaza.common.widget.MultiStateView
import com.wetoo.aichat.R

class GroupFeaturedMsgDialog(
    private val sContext: Context,
    val groupId: Long?,
    private val dialogKey: String?,
    private val featuredCount: Int?
) : BaseBottomDialog(sContext) {

    /**
     * Cursor for the next page as returned by the server; when it is null or empty, the scroll
     * listener stops asking for more.
     */
    private var nextCursor: String? = null
    /**
     * Set while a request is in flight; getGroupFeaturedMsgPrevList returns early while it is
     * true, and onFinish clears it.
     */
    private var isLoading = false
    /**
     * The adapter is given this list as its items, so every change here must be followed by an
     * adapter notify call.
     */
    private val messageList: MutableList<IMMessageBo> = ArrayList()
    private val layoutManager: LinearLayoutManager
    private val adapter: MessageListAdapter

    /**
     * The observers are kept in fields so that dismiss can remove the same instances that were
     * passed to observeForever.
     */
    private val featuredRemovedObserver = Observer<FeaturedRemovedEvent> { onFeaturedRemoved(it) }
    private val showImageEventObserver = Observer<ChatImageAllEvent> { onShowImageEvent(it) }
    private val closeEventObserver = Observer<CloseFeatureMsgDialogEvent> { onCloseEvent(it) }
    private val notifyMessageObserver = Observer<IMMessageBo> { onNotifyMessage(it) }

    init {
        // Full-screen window with no dim and no animation that draws under a transparent status
        // bar; showAt adds top padding to move the content below the anchor.
        window?.apply {
            setDimAmount(0f)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            val params = attributes
            params.windowAnimations = 0
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.TRANSPARENT
        }

        layoutManager = LinearLayoutManager(context)
        niceMsgRecyclerView.layoutManager = layoutManager
        adapter = MessageListAdapter()
        adapter.items = messageList
        niceMsgRecyclerView.adapter = adapter

        // Tapping the root layout, including its top padding, closes the dialog.
        contentRootLayout.setOnQuickClickListener {
            dismiss()
        }
        // On each change of scroll state, if the first visible item is at index 2 or less and a
        // cursor remains, the next page is requested. For example, first visible 1 with cursor "c"
        // sends a request; the isLoading flag drops repeated triggers.
        niceMsgRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                Logger.d("firstVisibleItemPosition: $firstVisibleItemPosition")
                if (firstVisibleItemPosition <= 2 && !nextCursor.isNullOrEmpty()) {
                    Logger.d("加载上一页数据")
                    getGroupFeaturedMsgPrevList()
                }
            }
        })
        // The empty view and the error view both retry from the first page.
        multiStateView.emptyView?.run {
            setOnQuickClickListener {
                loadLatest()
            }
        }
        multiStateView.errorView?.run {
            setOnQuickClickListener {
                loadLatest()
            }
        }
        // Loading starts in the constructor, before the dialog is shown.
        loadLatest()
        // observeForever is not tied to a lifecycle, so these observers stay registered until
        // dismiss removes them.
        LiveEventBus.get("featured_group_msg_event", FeaturedRemovedEvent::class.java)
            .observeForever(featuredRemovedObserver)
        LiveEventBus.get("show_chat_image_all_event", ChatImageAllEvent::class.java)
            .observeForever(showImageEventObserver)
        LiveEventBus.get("close_feature_msg_dialog_key", CloseFeatureMsgDialogEvent::class.java)
            .observeForever(closeEventObserver)
        LiveEventBus.get("notify_feature_msg_key", IMMessageBo::class.java)
            .observeForever(notifyMessageObserver)
    }

    private fun onCloseEvent(event: CloseFeatureMsgDialogEvent) {
        // Close events for other groups are ignored.
        if (event.gId.isSameGroup()) {
            dismiss()
        }
    }

    private fun onShowImageEvent(event: ChatImageAllEvent) {
        // Opens the viewer with the dialog's whole message list, but only for quality 1 events of
        // this group.
        if (event.groupId.isSameGroup() && event.quality == 1) {
            ShowMediaActivity.openMessageImages(context, messageList, event.item)
        }
    }

    private fun onFeaturedRemoved(event: FeaturedRemovedEvent) {
        // Removes the message by equality; if it is not in the list, nothing changes, but the
        // adapter is still refreshed.
        messageList.remove(event.message)
        adapter.notifyDataSetChanged()
    }

    private fun onNotifyMessage(bo: IMMessageBo) {
        // Refreshes all rows, then scrolls to the end only if the notified message equals the last
        // one shown.
        adapter.notifyDataSetChanged()
        if (messageList.lastOrNull() == bo) {
            niceMsgRecyclerView.smoothScrollToPosition(messageList.size - 1)
        }
    }

    private fun loadLatest() {
        multiStateView.showLoading()
        getGroupFeaturedMsgPrevList(true)
    }

    /**
     * Stores the new cursor, tags each message with this dialog's group id and merges the page
     * into messageList in reversed order. A refresh appends the page and scrolls to the end. A
     * paged load inserts at index 0 and notifies only that range: a 20-item page becomes positions
     * 0–19, and the earlier items shift down by 20.
     */
    private fun updateList(refresh: Boolean, result: HttpResult<HttpListBo<IMMessageBo>>) {
        // The cursor is replaced even when the page is empty.
        nextCursor = result.data.next
        val list = result.data.list

        //填充群组id
        fillGroupIds(list)

        if (!list.isNullOrEmpty()) {
            val list = list.reversed()
            if (refresh) {
                messageList.addAll(list)
                niceMsgRecyclerView.scrollToPosition(messageList.size - 1)
                adapter.notifyDataSetChanged()
            } else {
                messageList.addAll(0, list)
                adapter.notifyItemRangeInserted(0, list.size)
            }
        }
    }

    /**
     * Overwrites each message's groupId with the dialog's groupId; a null list is skipped.
     */
    private fun fillGroupIds(list: List<IMMessageBo>?) {
        list?.forEach { msg ->
            msg.groupId = groupId
        }
    }

    /**
     * Pads the content so it starts below the anchor: the anchor's height, plus the status bar
     * height (0 above API 28), plus 48dp; then shows the dialog. For example, on API 29 a 150px
     * anchor gives 150 + 0 + 48dp.
     */
    fun showAt(anchor: View) {
        val statusBarHeight =
            if ((Build.VERSION.SDK_INT > 28)) 0 else StatusBarUtils.getStatusBarHeight(sContext)
        val paddingTop = anchor.height + statusBarHeight + 48.dpToPx()
        contentRootLayout.setPadding(0, paddingTop, 0, 0)

        super.show()
    }

    /**
     * Unregisters all four observers after dismissing, so every path that closes through dismiss,
     * including the close event, detaches them.
     */
    override fun dismiss() {
        super.dismiss()
        LiveEventBus.get("featured_group_msg_event", FeaturedRemovedEvent::class.java)
            .removeObserver(featuredRemovedObserver)
        LiveEventBus.get("show_chat_image_all_event", ChatImageAllEvent::class.java)
            .removeObserver(showImageEventObserver)
        LiveEventBus.get("close_feature_msg_dialog_key", CloseFeatureMsgDialogEvent::class.java)
            .removeObserver(closeEventObserver)
        LiveEventBus.get("notify_feature_msg_key", IMMessageBo::class.java)
            .removeObserver(notifyMessageObserver)
    }

    /**
     * Returns the distinct sender ids above 0 whose member info GroupMemberManager lacks for this
     * group. It returns null when there is no group id or the page is empty, and an empty list
     * when every sender is known. For example, senders [5, 5, 0, 7] with 7 known give [5].
     */
    private fun collectSenderIds(list: List<IMMessageBo>?): List<Long>? {
        if (groupId == null) {
            return null
        }
        return if (list.isNullOrEmpty()) {
            null
        } else {
            val senderIds: MutableList<Long> = ArrayList()
            val newIdSet: MutableSet<Long> = HashSet()
            list?.forEach { message ->
                val memberId = message.sender.uId
                if (!GroupMemberManager.hasMemberInfo(groupId, memberId)) {
                    if (memberId > 0) {
                        newIdSet.add(message.sender.uId)
                    }
                }
            }
            if (newIdSet.isNotEmpty()) senderIds.addAll(newIdSet)
            senderIds
        }
    }

    /**
     * A null id matches only when the dialog's groupId is also null.
     */
    private fun Long?.isSameGroup(): Boolean = groupId == this

    override fun getLayoutId(): Int {
        return R.layout.dialog_group_featured_msg_layout
    }

    override fun getGravity(): Int {
        return Gravity.TOP
    }

    /**
     * These views are looked up with findViewById on every access.
     */
    private val niceMsgRecyclerView: RecyclerView
        get() = findViewById(R.id.niceMsgRecyclerView)
    private val multiStateView: MultiStateView
        get() = findViewById(R.id.multiStateView)
    private val contentRootLayout: LinearLayout
        get() = findViewById(R.id.contentRootLayout)

    /**
     * The loader runs the page query, then fetches and saves member info for unknown senders; a
     * failure in that step is caught so the page result still comes back. On success the page is
     * merged and the empty state updated. On error, the error view is shown only when nothing is
     * loaded yet; otherwise a toast shows the message.
     */
    private fun getGroupFeaturedMsgPrevList(isRefresh: Boolean = false) {
        if (isLoading) {
            return
        }
        // A refresh sends a null cursor, so the query starts again from the first page.
        if (isRefresh) {
            nextCursor = null
        }
        val params = ParamMap().also {
            it["next"] = nextCursor
            it["dialogKey"] = dialogKey
        }
        // The flag is set before the request starts, so scroll events that arrive in the meantime
        // are ignored.
        isLoading = true
        httpRequest({
            loader {
                val result = GroupChatApiRequest.getMessageDetailQuery(params)
                val list: List<IMMessageBo>? = result.data.list
                val senderIds: List<Long>? = collectSenderIds(list)
                try {
                    if (!senderIds.isNullOrEmpty() && groupId != null) {
                        val memberInfoList =
                            GroupChatApiRequest.getGroupMemberInfo(groupId, senderIds).data
                        GroupMemberManager.saveMemberInfoList(memberInfoList.list)
                    }
                } catch (e: Exception) {
                    // member info is optional; the page result is still returned
                }
                return@loader result
            }
            onFinish {
                isLoading = false
            }
            onSuccess {
                updateList(isRefresh, it)
                updateEmptyView()
            }
            onError { _: Int, msg: String? ->
                if (messageList.isEmpty()) {
                    multiStateView.showError()
                } else {
                    ToastUtils.showToast(context, msg.toString())
                }
            }
        })
    }

    /**
     * Shows the list when anything is loaded. Otherwise shows the empty view, with the long-press
     * hint only when there is a group id and featuredCount is above 1.
     */
    private fun updateEmptyView() {
        if (messageList.isNotEmpty()) {
            niceMsgRecyclerView.setVisible()
            multiStateView.showContent()
        } else {
            val emptyText = if (groupId != null) {
                if (featuredCount!! > 1) {
                    "暂无精选消息\n可长按消息，点击【加精】"
                } else {
                    "暂无精选消息"
                }
            } else "暂无精选消息"
            multiStateView.showEmpty(R.drawable.ic_empty_handpick_msg_icon_120, emptyText)
        }
    }
}
