/*
 * Shows a paged list of users in one of two modes chosen by the isMyFollow argument. Loading goes
 * through UserFollowViewModel, and results come back through the UserFollowView callbacks onList
 * and onError. nextPage is the cursor shared between these paths: an empty value requests the
 * first page and, after a response, means no pages remain. Like toggles go through
 * viewModel.setLike to onLikeChange, which posts a "set_like" MarsEvent on LiveEventBus. The
 * observer in initListeners then applies that event to matching rows in this fragment.
 */
package unnamed

import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.UserBeLoveBo
import com.cyvaza.aichat.ui.activity.mine.UserFollowViewModel
import com.cyvaza.aichat.ui.activity.mine.adapter.UserFollowListAdapter
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.widget.CustomRecyclerView
import com.wetoo.aichat.R

class UserFollowFragment : BaseMvpFragment<UserFollowView, UserFollowViewModel>(), UserFollowView {
    private var adapter: UserFollowListAdapter? = null
    private var isMyFollow: Boolean = false
    /**
     * An empty cursor stops load-more both in the listener and in updateLoadMoreState.
     */
    private var nextPage: String = ""

    companion object {
        /**
         * The flag is stored under the "isMyFollow" key in the fragment arguments, and initData
         * reads it back with that same key.
         */
        fun newInstance(isMyFollow: Boolean): UserFollowFragment {
            return UserFollowFragment().apply {
                val bundle = Bundle()
                bundle.putBoolean("isMyFollow", isMyFollow)
                arguments = bundle
            }
        }
    }

    override fun onError(code: Int, msg: String?) {
        // With no rows, the whole page switches to the error view, whose click retries through
        // requestListData. With rows present, only the load-more footer is updated, so the
        // existing list stays visible.
        if (adapter?.data.isNullOrEmpty()) {
            showError()
        } else {
            updateLoadMoreState()
        }
    }

    override fun getViewModelClass(): Class<UserFollowViewModel> =
        UserFollowViewModel::class.java

    override fun getLayoutId(): Int = R.layout.fragment_user_follow

    override fun initData() {
        // Missing arguments fall back to the isMyFollow = false mode.
        isMyFollow = arguments?.getBoolean("isMyFollow") ?: false
        requestListData()
    }

    override fun initView() {
        adapter = UserFollowListAdapter(object : UserFollowListAdapter.OnLikeClickListener {
            override fun onLikeClick(userBeLoveBo: UserBeLoveBo) {
                viewModel.setLike(userBeLoveBo)
            }
        })
        // The !! throws if the view is not yet created or lacks the recycler view.
        view?.findViewById<CustomRecyclerView>(ViewIds.recyclerView)!!.adapter = adapter
        adapter?.setOnLoadMoreListener({
            if (!TextUtils.isEmpty(nextPage)){
                loadMoreData(nextPage)
            }
        }, view?.findViewById<RecyclerView>(ViewIds.recyclerView))
        multiStateView?.errorView?.setOnQuickClickListener {
            requestListData()
        }
    }

    override fun initListeners() {
        super.initListeners()
        // Every matching row is synced to the event. If the event is a like and a matching row
        // already has isTwo == 1, return@Observer leaves the whole callback, so later rows are not
        // processed. For example, isLike = true with isTwo = 0 sets isTwo, isMyFollow and
        // isFollowMe all to 1, while isLike = false sets isTwo and isMyFollow to 0 and leaves
        // isFollowMe unchanged.
        LiveEventBus.get("set_like", MarsEvent::class.java).observe(this, Observer {
            adapter?.data?.forEach { item ->
                if (it.marsInfo == item.marsInfo) {
                    if (item.isTwo == 1 && it.isLike) return@Observer
                    item.isTwo = if (it.isLike) 1 else 0
                    if (item.isTwo == 1) {
                        item.isMyFollow = 1
                        item.isFollowMe = 1
                    } else {
                        item.isMyFollow = 0
                    }
                    adapter?.notifyDataSetChanged()
                }
            }
        }
        )
    }

    override fun onToastEvent(code: Int, msg: String?) {
        showToast(msg)
    }

    override fun onLikeChange(userBeLoveBo: UserBeLoveBo) {
        // isLike is derived from isTwo == 1, so this fragment's own observer receives the new
        // state as well.
        LiveEventBus.get("set_like", MarsEvent::class.java).post(MarsEvent(userBeLoveBo.marsInfo, userBeLoveBo.isTwo == 1))
        adapter?.notifyDataSetChanged()
    }

    private fun requestListData() {
        // The loading view appears only over an empty list, so a refresh over existing rows keeps
        // the content visible.
        if (adapter?.data.isNullOrEmpty()) {
            showLoading()
        }
        viewModel.loadList(isMyFollow, "")
    }

    private fun loadMoreData(nextPage: String) {
        viewModel.loadList(isMyFollow, nextPage)
    }

    override fun onList(nextPage: String, resultList: HttpListBo<UserBeLoveBo>) {
        // An empty nextPage argument marks the first-page response: it replaces the data and shows
        // the mode-specific empty state if the list is null or empty. Later pages are appended
        // only when non-empty.
        if (TextUtils.isEmpty(nextPage)) {
            showContent()
            adapter?.setNewData(resultList.list)
            if (resultList.list.isNullOrEmpty()){
                showEmpty(com.wetoo.aichat.R.drawable.ic_empty_user_icon_140, if (!isMyFollow) "暂时还没拥有粉丝哦～" else "暂时还没有关注的小伙伴哦～")
            }
        } else if (!resultList.list.isNullOrEmpty()) {
            adapter?.addData(resultList.list!!)
        }
        // A null next value becomes an empty string, which ends paging.
        this.nextPage = resultList.next ?: ""
        updateLoadMoreState()
    }

    private fun updateLoadMoreState() {
        // loadMoreEnd marks that no more pages remain, while loadMoreComplete re-arms the listener
        // for the next page.
        if (TextUtils.isEmpty(nextPage)) {
            adapter?.loadMoreEnd()
        } else {
            adapter?.loadMoreComplete()
        }
    }

}
