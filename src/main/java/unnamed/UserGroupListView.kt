/*
 * A FrameLayout list of group rows backed by a SimpleAdapter. The caller seeds the first page and
 * its cursor through setData. Each load-more request then reuses the stored cursor, appends the
 * page it gets back and stores the new cursor. After every loaded page, the optional callback
 * receives all rows loaded so far.
 */
package unnamed

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvaza.aichat.data.bo.group.UserGroupDataBo
import com.cyvaza.aichat.ui.activity.group.GroupChatActivity
import com.cyvaza.common.base.adapter.SimpleAdapter
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult

/**
 * 某个用户加入的社群列表：点击进入群聊，滑到底按 next 游标加载下一页
 */
class UserGroupListView(context: Context, private val uId: Long?) : FrameLayout(context) {

    /**
     * Null until setData is called; a null or empty value means there is no further page.
     */
    private var next: String? = null
    private var onLoadData: ((MutableList<UserGroupDataBo>?) -> Unit)? = null

    private val adapter: SimpleAdapter<UserGroupDataBo>

    init {
        inflate(context, R.layout.view_user_group_list_layout, this)
        adapter = findViewById<RecyclerView>(R.id.userGroupRecyclerView).setupSimpleAdapter(
            R.layout.adapter_item_user_group_layout,
            mutableListOf()
        ) {
            itemBindListener = { helper, item ->
                ImageLoaderUtils.loadGroupAvatar(helper.getView<ImageView>(R.id.groupAvatarIv), item.groupChatInfo.avatar)
                helper.getView<TextView>(R.id.groupNameTv).text = item.groupChatInfo.name
            }
        }
        adapter.setOnItemClickListener { _, _, position ->
            GroupChatActivity.startGroupChat(context, adapter.data[position].groupChatInfo)
        }
        adapter.setOnLoadMoreListener({ loadMore() }, findViewById(R.id.userGroupRecyclerView))
    }

    fun setOnLoadDataCallback(callback: (MutableList<UserGroupDataBo>?) -> Unit) {
        onLoadData = callback
    }

    /**
     * The first page as the caller already has it; next is the cursor of the page after it.
     */
    fun setData(data: MutableList<UserGroupDataBo>?, next: String) {
        this.next = next
        adapter.setNewData(data ?: mutableListOf())
        // An empty cursor ends paging at once, so no load-more request follows the first page.
        if (next.isEmpty()) {
            adapter.loadMoreEnd()
        }
    }

    private fun loadMore() {
        httpRequest<HttpResult<HttpListBo<UserGroupDataBo>>> {
            setLoader { GroupChatApiRequest.getUserGroupList(uId, next) }
            setOnSuccess {
                val list = it.data.list
                next = it.data.next
                // A null list adds no rows, but the cursor has already been replaced, so the next
                // request moves on.
                list?.let { page -> adapter.addData(page) }
                if (next.isNullOrEmpty()) adapter.loadMoreEnd() else adapter.loadMoreComplete()
                // The callback gets a copy, so it can change its list without touching the
                // adapter's rows.
                onLoadData?.invoke(adapter.data.toMutableList())
            }
            // next is left unchanged, so a retry asks for the same page again.
            setOnError { _, _ -> adapter.loadMoreFail() }
        }
    }
}
