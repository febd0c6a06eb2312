/*
 * One fragment class serves both lists, chosen by the flag in its arguments; GroupListViewModelV2
 * makes the requests and answers through the GroupListView callbacks below. The hot list loads its
 * category keys first and then the groups. My list loads the groups at once and refreshes its
 * pending-invite header on every resume. showGroupChatList stores nextCursor, and loadMore and the
 * adapter's load-more state follow it. Without arguments the fragment acts as the hot list.
 */
package unnamed

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.bingoogolapple.refreshlayout.BGAStickyNavLayout
import com.cyvaza.aichat.data.bo.group.GroupChatInfoDataBo
import com.cyvaza.aichat.data.bo.group.GroupChatListItemBo
import com.cyvaza.aichat.data.bo.group.GroupExpUserInviteBo
import com.cyvaza.aichat.data.bo.group.HotGroupNavBo
import com.cyvaza.aichat.ui.activity.group.GroupExpUserInviteActivity
import com.cyvaza.aichat.ui.activity.group.GroupListViewModelV2
import com.cyvaza.aichat.ui.activity.group.adapter.GroupHotListAdapter
import com.cyvaza.aichat.ui.activity.group.adapter.GroupMyListAdapter
import com.cyvaza.aichat.ui.activity.group.widget.HeaderGroupInviteAvatarLayout
import com.cyvaza.common.base.adapter.BaseSimpleAdapter
import com.cyvaza.common.bo.HttpListBo
import com.wetoo.aichat.R

/**
 * 首页基地列表的一页：热聊基地（false）或我的基地（true）
 */
class GroupListFragment : BaseMvpFragment<GroupListView, GroupListViewModelV2>(), GroupListView {

    companion object {
        private const val KEY_IS_MY_LIST = "is_my_list"

        fun newInstance(isMyList: Boolean): GroupListFragment {
            val fragment = GroupListFragment()
            val args = Bundle()
            args.putBoolean(KEY_IS_MY_LIST, isMyList)
            fragment.arguments = args
            return fragment
        }
    }

    private val isMyList: Boolean
        get() = arguments?.getBoolean(KEY_IS_MY_LIST) ?: false

    private var adapter: BaseSimpleAdapter<GroupChatListItemBo>? = null
    private var recyclerView: RecyclerView? = null

    /** 我的基地顶部：收到的扩列邀请（未处理的），点开邀请列表 */
    private var inviteHeader: HeaderGroupInviteAvatarLayout? = null

    /** 热聊基地当前的分类 key */
    private var navKey = ""

    /** 下一页的游标，空表示没有更多 */
    private var nextCursor = ""

    override fun getLayoutId() = R.layout.fragment_group_list_layout

    override fun getViewModelClass() = GroupListViewModelV2::class.java

    override fun initView() {
        recyclerView = view?.findViewById(R.id.recyclerView)
        adapter = if (isMyList) GroupMyListAdapter(requireContext()) else GroupHotListAdapter(requireContext())
        recyclerView?.adapter = adapter
        if (!isMyList) {
            adapter?.setOnLoadMoreListener({ loadMore() }, recyclerView)
        } else {
            inviteHeader = HeaderGroupInviteAvatarLayout(requireContext(), null).apply {
                id = R.id.headerGroupInviteAvatarLayout
                setGone()
                setOnQuickClickListener { GroupExpUserInviteActivity.start(requireContext()) }
            }
            adapter?.addHeaderView(inviteHeader)
        }
    }

    override fun onResume() {
        super.onResume()
        if (isMyList) {
            // Fetched on every resume, so the header catches up after returning from the invite
            // list it opens.
            viewModel.getGroupExpandList()
        }
    }

    override fun initData() {
    }

    /**
     * My list fetches its first page now; the hot list asks for categories, and showHotGroupNavs
     * then fetches its groups.
     */
    override fun onLazyLoad() {
        if (isMyList) {
            viewModel.getGroupList(true)
        } else {
            viewModel.getHotGroupNavList()
        }
    }

    private fun loadMore() {
        if (!TextUtils.isEmpty(nextCursor)) {
            viewModel.getGroupList(isMyList, nextCursor)
        }
    }

    /**
     * Reloads the first page of whichever list this is; refreshMyGroupList below does nothing on
     * the hot list.
     */
    fun refreshMyGroups() {
        viewModel.getGroupList(isMyList)
    }

    fun refreshMyGroupList() {
        if (isMyList) {
            viewModel.getGroupList(true)
        }
    }

    fun onRetry() {
        // On the hot list, an empty navKey means no category key was received, so that step is
        // retried; otherwise the first page is reloaded.
        if (!isMyList && TextUtils.isEmpty(navKey)) {
            viewModel.getHotGroupNavList()
        } else {
            viewModel.getGroupList(isMyList)
        }
    }

    fun scrollToTop() {
        recyclerView?.scrollToPosition(0)
    }

    /**
     * 顶部区域收起后，页面占满刷新布局减去标签栏的高度（stickyOffset 为顶部区域加标签栏）。
     */
    fun onStickyScroll(stickyNavLayout: BGAStickyNavLayout?, topView: View, refreshHeight: Int, left: Int, top: Int, right: Int, stickyOffset: Int) {
        val root = view ?: return
        // Example: refreshHeight 1600, stickyOffset 500 and a 400 px top area give 1600 - 100 =
        // 1500.
        val pageHeight = refreshHeight - (stickyOffset - topView.measuredHeight)
        // Writes only on a change, so repeated scroll callbacks don't request layout each time; a
        // result of zero or less is ignored.
        if (pageHeight > 0 && root.layoutParams != null && root.layoutParams.height != pageHeight) {
            root.layoutParams.height = pageHeight
            root.requestLayout()
        }
    }

    override fun getQueryText(): String = navKey

    override fun showGroupChatList(query: String, page: HttpListBo<GroupChatListItemBo>) {
        // query 为本次请求的游标：空是第一页
        if (TextUtils.isEmpty(query)) {
            adapter?.setNewData(page.list)
        } else if (!page.list.isNullOrEmpty()) {
            // A later page appends. An empty one leaves the list as it is, but the cursor below is
            // still updated.
            adapter?.addData(page.list!!)
        }
        nextCursor = page.next ?: ""
        // An empty cursor ends paging in the adapter; otherwise the adapter is told this page
        // finished and may ask again.
        if (TextUtils.isEmpty(nextCursor)) {
            adapter?.loadMoreEnd()
        } else {
            adapter?.loadMoreComplete()
        }
    }

    override fun getGroupChatList(): MutableList<GroupChatListItemBo> = adapter?.data ?: arrayListOf()

    override fun getJoinedGroupIds(): List<Long> =
        getGroupChatList().filter { it.isMember() }.map { it.groupChatInfo.gId }

    override fun showGroupInfo(group: GroupChatInfoDataBo) {
        val list = getGroupChatList()
        val index = list.indexOfFirst { it.groupChatInfo.gId == group.groupChatInfo.gId }
        if (index >= 0) {
            list[index].groupChatInfo = group.groupChatInfo
            // Adapter positions count the header, so with the invite header, item 0 is position 1.
            adapter?.notifyItemChanged(index + (adapter?.headerLayoutCount ?: 0))
        }
    }

    override fun onRequestError(url: String, code: Int, msg: String) {
        // An empty url gets a toast; any other url only marks the load-more as failed, with no
        // message shown.
        if (TextUtils.isEmpty(url)) {
            showToast(msg)
        } else {
            adapter?.loadMoreFail()
        }
    }

    override fun showHotGroupNavs(dataList: HttpListBo<HotGroupNavBo>) {
        // Only the first category is used. With none, navKey stays empty and onRetry asks for
        // categories again.
        navKey = dataList.list?.firstOrNull()?.key ?: ""
        viewModel.getGroupList(false)
    }

    override fun showExpandUserInviteList(dataList: HttpListBo<GroupExpUserInviteBo>) {
        // Keeps invites whose result is 0; the header shows only when some remain and gets that
        // same filtered list.
        val pending = dataList.list?.filter { it.result == 0 }
        inviteHeader?.setVisibleOrGone(!pending.isNullOrEmpty())
        inviteHeader?.setInviteUserList(pending)
    }
}
