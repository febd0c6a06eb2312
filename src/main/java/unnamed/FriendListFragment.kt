/*
 * Shows the user's friends in a RecyclerView that pages by cursor. Each onStart reloads from an
 * empty cursor. onFriendsLoaded replaces the list for a first page or appends later pages, then
 * toggles the empty view, saves the next cursor and updates the load-more state. Reaching the list
 * end calls requestNextPage, which asks the view model for more only when a cursor is saved. Both
 * match buttons log the same event and open the match screen.
 */
package unnamed

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cyvaza.aichat.data.bo.UserFriendBo
import com.cyvaza.aichat.ui.activity.group.UserMatchActivity
import com.cyvaza.aichat.ui.activity.im.UserFriendListViewModel
import com.cyvaza.aichat.ui.activity.im.adapter.UserFriendAdapter
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import com.wetoo.aichat.R
import kotlinx.android.synthetic.main.footer_user_friend_too_less_layout.view.*
import kotlinx.android.synthetic.main.fragment_user_friend_list.*

class FriendListFragment :
    BaseMvpFragment<FriendListView, UserFriendListViewModel>(),
    FriendListView {

    // Footer row shown only when paging has ended with 1 to 20 friends loaded.
    var tooLessFriendView: View? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_user_friend_list
    }

    override fun getViewModelClass(): Class<UserFriendListViewModel> {
        return UserFriendListViewModel::class.java
    }

    fun onPreDestroy() {

    }

    val friendAdapter: UserFriendAdapter = UserFriendAdapter()
    // An empty value means there is no further page; it is overwritten by every loaded response.
    var nextCursor: String = ""

    override fun initView() {
        initFooterView()
        recyclerView.adapter = friendAdapter
        btnToMatch.setOnQuickClickListener {
            Analytics.trackEvent("5_t_friend_list_match_tap")
            UserMatchActivity.start(requireActivity())
        }
    }

    override fun initData() {
    }


    override fun onFriendsLoaded(
        next: String,
        resultList: HttpResult<HttpListBo<UserFriendBo>>
    ) {
        val list = resultList.data.list
        // An empty request cursor marks a first page, so its list replaces existing data even when
        // null or empty. Later pages are appended only when they hold items.
        if (TextUtils.isEmpty(next)) {
            friendAdapter.setNewData(list)
        } else if (list != null && list.isNotEmpty()) {
            friendAdapter.addData(list)
        }

        val data = friendAdapter.data
        // Checked after the merge, so an empty later page leaves earlier friends visible.
        if (data == null || data.isEmpty()) {
            emptyFriendView.visible()
        } else {
            emptyFriendView.gone()
        }

        // A missing next becomes empty, which ends paging in updateLoadMoreState.
        nextCursor = resultList.data.next ?: ""
        updateLoadMoreState()
    }

    // The cursor is left unchanged, so the load-more state is settled just as it was before the
    // failed request.
    override fun onFriendsFailed(next: String, code: Int, lastMsg: String?) {
        updateLoadMoreState()
    }

    override fun onStart() {
        super.onStart()
        // Reloads from the first page every time the fragment starts, replacing any pages loaded
        // earlier.
        viewModel.getUserFriendList("")
    }

    fun scrollToTop() {
        // Any failure while scrolling is printed and otherwise ignored.
        try {
            recyclerView.smoothScrollToPosition(0)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun requestNextPage(fragment: FriendListFragment) {
        if (!TextUtils.isEmpty(fragment.nextCursor)) {
            fragment.viewModel.getUserFriendList(fragment.nextCursor)
        }
    }

    fun initFooterView() {
        val inflater = LayoutInflater.from(activity)
        // Inflated without a parent and handed to the adapter as its footer.
        val footer: View = inflater.inflate(R.layout.footer_user_friend_too_less_layout, null)
        footer.btnToMatch2.setOnQuickClickListener {
            Analytics.trackEvent("5_t_friend_list_match_tap")
            UserMatchActivity.start(requireActivity())
        }
        tooLessFriendView = footer.findViewById(R.id.tooLessFriendView)
        tooLessFriendView?.gone()

        friendAdapter.setFooterView(footer)
        // The load-more hook is bound to recyclerView here, before initView attaches the adapter.
        friendAdapter.setOnLoadMoreListener(
            BaseQuickAdapter.RequestLoadMoreListener { requestNextPage(this) },
            recyclerView
        )
    }

    fun updateLoadMoreState() {
        if (TextUtils.isEmpty(nextCursor)) {
            // With no cursor left, loading is finished for good.
            friendAdapter.loadMoreEnd(true)

            if (ListUtils.isNotEmpty(friendAdapter.data)) {
                val size = friendAdapter.data.size
                // For example, 20 friends at the end shows the footer row and 21 hides it. An
                // empty list leaves its visibility unchanged.
                if (size in 1..20) {
                    tooLessFriendView?.visible()
                } else {
                    tooLessFriendView?.gone()
                }
            }
        } else {
            friendAdapter.loadMoreComplete()
        }
    }
}
