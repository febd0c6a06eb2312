/*
 * Shows a group's blacklist as a paged list inside a multi-state view and lets each entry be
 * removed. Construction inflates the layout, builds the adapter and starts a refresh load.
 * loadData fetches a page with the stored next cursor, and appendData stores the returned cursor
 * and sets the load-more state. A removal can lead to the empty view or to another page load. The
 * isRequesting flag blocks overlapping page requests.
 */
package unnamed

import com.cyvaza.common.bo.HttpResult
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvaza.aichat.data.bo.group.GroupBlackDataBo
import com.cyvaza.aichat.widget.MarsAvatarView
import com.cyvaza.common.base.adapter.SimpleAdapter
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.widget.MultiStateView
import com.wetoo.aichat.R

/**
 * 群黑名单
 */
class GroupBlackListLayout(context: Context, private val groupId: Long?, attributeSet: AttributeSet? = null) : FrameLayout(context, attributeSet) {

    /**
     * Holds the rows shown; removals edit its data list directly after the server confirms.
     */
    private val adapter: SimpleAdapter<GroupBlackDataBo>

    /**
     * Paging cursor from the last response; null or empty means there are no more pages, and it is
     * null for the first request.
     */
    private var next: String? = null
    /**
     * Set when a page request starts and cleared in onFinish; while it is true, further loadData
     * calls return at once.
     */
    private var isRequesting = false

    init {
        LayoutInflater.from(context).inflate(R.layout.view_recyclerview_layout, this)
        val dataList = mutableListOf<GroupBlackDataBo>()
        adapter = findViewById<RecyclerView>(ViewIds.recyclerView).setupSimpleAdapter(
            R.layout.adapter_item_black_list_layout,
            dataList
        ) {
            // Each row shows avatar and nickname, and its remove button passes that row's item to
            // delBlackGroup.
            itemBindListener = { helper, item ->
                val avatarView = helper.getView<MarsAvatarView>(R.id.avatarIv)
                avatarView.bindMarsInfo(item.marsInfo)
                val userNameView = helper.getView<TextView>(R.id.userNameTv)
                userNameView.text = item.marsInfo?.nickName

                val delBtnView = helper.getView<TextView>(R.id.removeBtn)
                delBtnView.setOnQuickClickListener {
                    delBlackGroup(item)
                }

            }
        }
        // Load-more fetches only when a cursor exists; otherwise it marks the list as ended.
        adapter.setOnLoadMoreListener({
            if (!TextUtils.isEmpty(next)) {
                loadData()
            } else {
                adapter.loadMoreEnd()
            }
        }, findViewById(ViewIds.recyclerView))
        loadData(isRefresh = true)
        // Error and empty views both retry with a refresh load, which first switches to the
        // loading state.
        findViewById<MultiStateView>(ViewIds.multiStateView).errorView?.setOnQuickClickListener {
            loadData(true)
        }
        findViewById<MultiStateView>(ViewIds.multiStateView).emptyView?.setOnQuickClickListener {
            loadData(true)
        }
    }

    /**
     * Removes one user, by uId, from the group blacklist behind a loading dialog. A null item is
     * ignored. On error, the dialog closes and the server message is toasted if there is one.
     */
    private fun delBlackGroup(bo: GroupBlackDataBo?){
        if(bo == null){
            return
        }
        LoadingDialog.show("正在处理")
        httpRequest<HttpResult<Any>>{
            onLoader {
                GroupChatApiRequest.removeGroupBlack(groupId,bo.marsInfo?.uId)
            }

            onSuccess{
                LoadingDialog.dismiss()
                adapter.data.remove(bo)
                adapter.notifyDataSetChanged()
                // If the last visible row was removed, the empty view is shown when no pages
                // remain; otherwise the next page is fetched so the list can refill.
                if(adapter.data.isEmpty()){
                    if(TextUtils.isEmpty(next)){
                        renderEmptyView()
                    }else{
                        loadData()
                    }
                }
            }
            onError{ _, msg ->
                LoadingDialog.dismiss()
                msg?.let {
                    ToastUtils.show(context,msg)
                }

            }
        }

    }

    /**
     * isRefresh only decides whether the loading state is shown first; the cursor and the existing
     * rows are left as they are.
     */
    private fun loadData(isRefresh: Boolean = false) {
        if (isRequesting) {
            return
        }

        isRequesting = true

        //重置
        if (isRefresh) {
            showLoading()
        }
        httpRequest<HttpResult<HttpListBo<GroupBlackDataBo>>> {
            onLoader {
                val params = ParamMap()
                params["gId"] = groupId
                // Sends the current cursor, which is null on the first call, so the server returns
                // the page that follows it.
                params["next"] = next
                GroupChatApiRequest.getGroupBlackList(params)
            }
            onFinish {
                isRequesting = false
            }
            onSuccess {
                appendData(it.data.list, it.data.next)
                // Checked after appending, so a first page with no rows shows the empty view.
                if (adapter.data.isNullOrEmpty()) {
                    renderEmptyView()
                } else {
                    showContent()
                }
            }
            // With no rows, the full error view is shown; with rows, only load-more is marked
            // failed and the loaded content stays visible.
            onError { _, _ ->
                if (adapter.data.isNullOrEmpty()) {
                    showError()
                } else {
                    adapter.loadMoreFail()
                }
            }
        }
    }

    /**
     * Stores the cursor before adding rows. For example, 20 items with nextId "" adds all 20 and
     * ends load-more, while nextId "abc" marks this load complete so scrolling can request more.
     */
    private fun appendData(dataList: List<GroupBlackDataBo>?, nextId: String?) {
        this.next = nextId
        if (dataList.isNotNullOrEmpty()) {
            adapter.addData(dataList!!)
        }

        if (TextUtils.isEmpty(nextId)) {
            adapter.loadMoreEnd()
        } else {
            adapter.loadMoreComplete()
        }
    }

    private fun showContent() {
        findViewById<MultiStateView>(ViewIds.multiStateView).showContent()
    }

    private fun renderEmptyView() {
        // Also hides the share button that the shared empty layout contains.
        findViewById<MultiStateView>(ViewIds.multiStateView).showEmpty(R.drawable.ic_empty_user_icon_120, "抱歉，暂无数据记录")
        findViewById<MultiStateView>(ViewIds.multiStateView).emptyView?.findViewById<TextView>(R.id.shareBtnTv)?.let {
            it.setGone()
        }
    }

    private fun showError() {
        findViewById<MultiStateView>(ViewIds.multiStateView).showError()
    }

    private fun showLoading() {
        findViewById<MultiStateView>(ViewIds.multiStateView).showLoading()
    }

}
