/*
 * A scrolling list of pending applications for a group that lets the viewer accept or ignore each
 * one, paged from the server by a cursor. bindGroup starts the flow. It stores the group id and
 * role, clears the list and calls loadData, which requests a page with the current cursor and
 * passes it to appendItems. Handling an item removes it locally and either refetches or shows the
 * empty state. The load-more listener, the retry views and the handlers all share isLoading and
 * nextCursor.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvaza.aichat.data.bo.group.ApplySendGroupBo
import com.cyvaza.aichat.ui.activity.zone.UserHomePageActivity
import com.cyvaza.aichat.widget.MarsAvatarView
import com.cyvaza.common.base.adapter.SimpleAdapter
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import com.cyvaza.common.widget.MultiStateView
import com.chad.library.adapter.base.BaseViewHolder
import com.wetoo.aichat.R

class ApplyGroupSendLayout
constructor(
    context: Context, attributeSet: AttributeSet? = null
) : FrameLayout(context, attributeSet) {

    // Called after a handled application succeeds, with the action type that was sent and the
    // removed item.
    var onHandleApplyJoinClick: Function2<Int, ApplySendGroupBo, Unit>? = null
    // Receives the server's totalSize, but only from loads that show the loading state, such as
    // the first load after bindGroup or a retry.
    var onApplyJoinCallback: Function1<Int, Unit>? = null

    private val adapter: SimpleAdapter<ApplySendGroupBo>
    // Cursor for the next page. Null or empty means no more pages, and both the load-more listener
    // and the removal handler check for that.
    private var nextCursor: String? = null
    private var groupId: Long? = null
    private var role: Int? = null
    // Guards loadData against overlapping requests and is reset in onFinish.
    private var isLoading = false

    init {
        LayoutInflater.from(context).inflate(R.layout.view_recyclerview_layout, this)
        adapter = findViewById<RecyclerView>(ViewIds.recyclerView).setupSimpleAdapter(
            R.layout.adapter_item_apply_join_speak_layout,
            mutableListOf()
        ) {
            itemBindListener = { helper: BaseViewHolder, item: ApplySendGroupBo ->
                helper.getView<MarsAvatarView>(R.id.userAvatarIv).bindMarsInfo(item.marsInfo)

                helper.getView<TextView>(R.id.userNameTv).text = item.marsInfo?.nickName
                helper.getView<TextView>(R.id.applyTimeTv).text = item.getShowDateText()

                // 1: 同意
                helper.getView<TextView>(R.id.agreeBtnTv).setOnQuickClickListener {
                    handleApplyJoinGroup(item, 1)
                }
                // 2: 忽略
                helper.getView<TextView>(R.id.ignoreBtnTv).setOnQuickClickListener {
                    handleApplyJoinGroup(item, 2)
                }

                helper.getView<RelativeLayout>(R.id.itemLayout).setOnQuickClickListener {
                    UserHomePageActivity.start(context, item.marsInfo)
                }

            }
        }

        // At the end of the list, another page is fetched only while a cursor exists; otherwise
        // the footer is told loading has ended.
        adapter.setOnLoadMoreListener(
            {
                if (!TextUtils.isEmpty(nextCursor)) {
                    loadData()
                } else {
                    adapter.loadMoreEnd()
                }
            },
            findViewById(ViewIds.recyclerView)
        )
        // The error view and the empty view both retry with the full loading state.
        findViewById<MultiStateView>(ViewIds.multiStateView)!!.errorView?.setOnQuickClickListener {
            loadData(showLoading = true)
        }

        findViewById<MultiStateView>(ViewIds.multiStateView)!!.emptyView?.setOnQuickClickListener {
            loadData(showLoading = true)
        }


    }

    // Does nothing when either argument is null. On success the item is removed locally instead of
    // reloading. If that empties the list while a cursor remains, the next page is fetched without
    // the loading view. For example, ignoring the last visible item while more exist on the server
    // shows the next page, not the empty state.
    private fun handleApplyJoinGroup(applySendGroupBo: ApplySendGroupBo?, type: Int?) {
        if (applySendGroupBo != null && type != null) {
            LoadingDialog.show("正在处理")
            httpRequest<HttpResult<Any>> {
                loader = {
                    GroupChatApiRequest.handleJoinApply(
                        groupId,
                        applySendGroupBo?.gajId,
                        type,
                    )
                }
                onSuccess = {
                    LoadingDialog.dismiss()
                    adapter.data.remove(applySendGroupBo)
                    adapter.notifyDataSetChanged()
                    if (adapter.data.isEmpty()) {
                        if (TextUtils.isEmpty(nextCursor)) {
                            showEmptyState()
                        } else {
                            loadData(showLoading = false)
                        }
                    }
                    onHandleApplyJoinClick?.invoke(type, applySendGroupBo)
                }

                onError = { code, msg ->
                    ToastUtils.show(context, msg.toString())
                    LoadingDialog.dismiss()
                }
            }
        }
    }

    /**
     * 加载数据，请求发言申请列表
     * @param showLoading 是否显示加载中的样式
     */
    private fun loadData(showLoading: Boolean = false) {
        // A call made during a request is dropped, not queued, so a retry tap while loading does
        // nothing.
        if (isLoading) {
            return
        }
        isLoading = true
        if (showLoading) {
            showLoadingState()
        }
        httpRequest<HttpResult<HttpListBo<ApplySendGroupBo>>> {
            loader = {
                val pageParams = PageParams()
                pageParams.put("gId", groupId)
                pageParams.put("next", nextCursor)
                GroupChatApiRequest.getApplyChatList(pageParams)
            }
            onFinish = {
                isLoading = false
            }
            onSuccess = {
                if (showLoading) {
                    onApplyJoinCallback?.invoke(it.data.totalSize)
                }
                appendItems(it.data.list, it.data.next)

                if (adapter.data.isNullOrEmpty()) {
                    showEmptyState()
                } else {
                    showContent()
                }
            }
            // A failure with rows on screen keeps them and lets the footer offer a retry instead
            // of switching to the error view.
            onError = { code, msg ->
                if (adapter.data.isNullOrEmpty()) {
                    showErrorState()
                } else {
                    adapter.loadMoreFail()
                }
            }
        }
    }

    /**
     * 添加item
     * @param list 填充的数据
     * @param next 下一页游标
     */
    private fun appendItems(
        list: List<ApplySendGroupBo>?,
        next: String?
    ) {
        // The cursor is overwritten even when the page has no items, so an empty page that returns
        // a cursor still allows another load.
        nextCursor = next
        if (ListUtils.isNotEmpty(list)) {
            adapter.addData(list!!)
        }
        if (TextUtils.isEmpty(next)) {
            adapter.loadMoreEnd()
        } else {
            adapter.loadMoreComplete()
        }
    }

    fun bindGroup(groupId: Long?, role: Int?) {
        this.groupId = groupId
        this.role = role
        // Roles of 2 or more clear the list and cursor before loading, so rebinding to another
        // group starts at its first page; other roles leave the list as it is.
        if (role != null && role >= 2) { //只有管理员才需要获取发言申请列表
            adapter.data.clear()
            nextCursor = null
            adapter.notifyDataSetChanged()
            loadData(showLoading = true)
            return
        }
        Log.d("DellDell", "不是管理员不需要加载发言申请数据")
    }


    private fun showContent() {
        findViewById<MultiStateView>(ViewIds.multiStateView)!!.showContent()
    }

    private fun showEmptyState() {
        findViewById<MultiStateView>(ViewIds.multiStateView)!!.showEmpty(
            R.drawable.ic_empty_handpick_msg_icon_120,
            "暂时没有发言申请哦，邀请朋友来玩吧"
        )
        // The share button is rewired each time the empty view is shown and opens the invite
        // dialog for the current groupId.
        findViewById<MultiStateView>(ViewIds.multiStateView)
                .emptyView
                ?.findViewById<TextView>(R.id.shareBtnTv)?.setOnQuickClickListener {
            shareInvite()
        }
    }

    private fun showErrorState(){
        findViewById<MultiStateView>(ViewIds.multiStateView)!!.showError()
    }

    private fun shareInvite(){
        GroupInviteFriendsDialog(context, groupId).show()
    }

    private fun showLoadingState(){
        findViewById<MultiStateView>(ViewIds.multiStateView)!!.showLoading()
    }
}
