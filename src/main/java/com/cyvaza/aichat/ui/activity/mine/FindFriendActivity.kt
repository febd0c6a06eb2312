/*
 * Runs the find-friend screen: it asks FindFriendViewModel for top users and diary entries, then
 * shows them in a recycler view with a header built in code. loadData puts the screen into its
 * loading state and starts the request. The view model answers through the FindFriendView
 * callbacks, which switch the multi-state view to content, empty or error, or open a dialog or the
 * match screen. The companion's openFindFriend first fetches the user's skill list and only starts
 * this activity when the find-friend skill is present; otherwise it shows NoFindFriendSkillDialog.
 */
package com.cyvaza.aichat.ui.activity.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.cyvaza.aichat.data.bo.friend.FindFriendDiaryBo
import com.cyvaza.aichat.data.bo.friend.FindFriendTopBo
import com.cyvaza.aichat.data.bo.mars.MatchMarsDataBo
import com.cyvaza.aichat.data.bo.task.SkillBo
import com.cyvaza.aichat.data.bo.task.SkillDataBo
import com.cyvaza.aichat.dialog.NoFindFriendSkillDialog
import com.cyvaza.aichat.ui.activity.mine.adapter.FindFriendAdapter
import com.cyvaza.aichat.ui.activity.mine.widget.FindFriendHeaderUserInfoItemView
import com.cyvaza.aichat.ui.activity.zone.ShowAiMatchUserActivity
import com.cyvaza.common.GlobalContext
import com.cyvaza.common.base.BaseVMActivity
import com.cyvaza.common.base.CommonConfirmDialog
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import com.cyvaza.common.widget.CustomRecyclerView
import com.wetoo.aichat.R
import unnamed.FindFriendView
import unnamed.TaskRepository
import unnamed.LoadingDialog
import unnamed.Logger
import unnamed.gone
import unnamed.request
import unnamed.setOnQuickClickListener
import unnamed.toast

class FindFriendActivity : BaseVMActivity<FindFriendView, FindFriendViewModel>(), FindFriendView {

    /**
     * Header views stay null until initHeaderView inflates the header, so the safe calls in
     * showData do nothing if it runs before that.
     */
    private var userCountTv: TextView? = null

    private var headerTitleTv: TextView? = null

    private var headerAllTv: TextView? = null

    /**
     * Three slots for top users; showData fills or hides them according to how many users came
     * back.
     */
    private var userInfoLayout1: FindFriendHeaderUserInfoItemView? = null

    private var userInfoLayout2: FindFriendHeaderUserInfoItemView? = null

    private var userInfoLayout3: FindFriendHeaderUserInfoItemView? = null

    /**
     * One adapter per activity holds both the header view and the diary rows.
     */
    private val adapter = FindFriendAdapter()

    override fun getContentLayoutId(): Int = R.layout.activity_find_friend_layout

    override fun getViewModelClass(): Class<FindFriendViewModel> = FindFriendViewModel::class.java

    /**
     * Any view-model error swaps in the error state; tapping the error view calls loadData again
     * (wired in initView).
     */
    override fun onError(errorCode: Int, errorMsg: String?) {
        showErrorState()
    }

    private fun loadData() {
        showLoadingState()
        viewModel.getDiaryData()
    }

    private fun initHeaderView() {
        // No parent is given because the adapter, not a layout, hosts this view as its header.
        val headerView = layoutInflater.inflate(R.layout.header_view_find_friend, null)

        userCountTv = headerView.findViewById(R.id.userCountTv)
        headerTitleTv = headerView.findViewById(R.id.headerTitleTv)
        headerAllTv = headerView.findViewById(R.id.headerAllTv)
        userInfoLayout1 = headerView.findViewById(R.id.userInfoLayout1)
        userInfoLayout2 = headerView.findViewById(R.id.userInfoLayout2)
        userInfoLayout3 = headerView.findViewById(R.id.userInfoLayout3)

        headerAllTv?.setOnQuickClickListener {
            FindFriendDiaryListActivity.LAUNCHER.start(this)
        }

        adapter.setHeaderView(headerView)
    }

    override fun initData(savedInstanceState: Bundle?) {
        loadData()
    }

    /**
     * An empty or null top-user list shows the empty state even when diary entries exist, so diary
     * rows appear only alongside top users.
     */
    override fun showData(topDataBo: HttpListBo<FindFriendTopBo>, diaryDataBo: HttpListBo<FindFriendDiaryBo>) {
        val topData = topDataBo.list
        if (topData.isNullOrEmpty()) {
            showEmptyState()
        } else {
            showContentState()
            // The count comes from the server total, not from the size of the returned list.
            userCountTv?.text = topDataBo.total.toString()
            headerTitleTv?.text = "撩友日记 (${diaryDataBo.total})"
            // Fill the header slots depending on how many top users came back
            when (topData.size) {
                // A single user goes into the middle slot, with the outer two hidden.
                1 -> {
                    userInfoLayout1?.gone()
                    userInfoLayout3?.gone()
                    userInfoLayout2?.setData(topData[0].marsInfo)
                }

                2 -> {
                    userInfoLayout3?.gone()
                    userInfoLayout1?.setData(topData[0].marsInfo)
                    userInfoLayout2?.setData(topData[1].marsInfo)
                }
                else -> {
                    userInfoLayout1?.setData(topData[0].marsInfo)
                    userInfoLayout2?.setData(topData[1].marsInfo)
                    userInfoLayout3?.setData(topData[2].marsInfo)
                }
            }
            // Show at most 6 diary entries
            val diaryList = diaryDataBo.list
            // Example: 10 entries are cut to the first 6 and 4 are passed as they are. A null list
            // skips the cut and reaches setNewData as null.
            val realDiaryList = if ((diaryList?.size ?: 0) > 6) {
                diaryList?.subList(0, 6)
            } else {
                diaryDataBo.list
            }
            adapter.setNewData(realDiaryList)
        }
    }

    override fun initView() {
        getMultiStateView()?.errorView?.setOnQuickClickListener {
            loadData()
        }

        // The view is inflated against the multi-state view but not attached (false), so
        // setEmptyView can add it.
        val emptyView = layoutInflater.inflate(R.layout.find_friend_empty_layout, getMultiStateView(), false)
        // The empty-state button and the main match button start the same match request.
        emptyView.findViewById<TextView>(R.id.btnMatchEmpty).setOnQuickClickListener {
            viewModel.matchMarsList()
        }
        getMultiStateView()?.setEmptyView(emptyView)

        findViewById<TextView>(R.id.btnMatch).setOnQuickClickListener {
            viewModel.matchMarsList()
        }

        initHeaderView()
        findViewById<CustomRecyclerView>(R.id.recyclerView).adapter = adapter
        // An empty list is set at once so the header shows before any data arrives.
        adapter.setNewData(arrayListOf())
    }

    override fun showMatchMars(httpMatchMars: HttpListBo<MatchMarsDataBo>) {
        // The matched list is handed to ShowAiMatchUserActivity for display.
        ShowAiMatchUserActivity.start(this, httpMatchMars.list)
    }

    override fun showNoMoreDialog() {
        // Single-button confirm dialog, because cancel is hidden.
        CommonConfirmDialog(this).run {
            setDialogTitle("您今天已经看完啦")
            setContent("珍惜当下每一次的相遇，和刚打招呼的朋友唠唠嗑吧")
            setCancelVisible(false)
            show()
        }
    }

    override fun showNetworkErrorDialog(httpCode: Int, httpMsg: String?) {
        CommonConfirmDialog(this).run {
            // Shows a fixed message under an empty title.
            setDialogTitle("")
            setContent("主人您的网络开小差了～ 请稍后再试")
            setCancelVisible(false)
            show()
        }
    }

    companion object {
        /**
         * 检查用户是否拥有找朋友技能卡
         */
        private fun checkHasFindFriendSkill(context: Context) {
            // LoadingDialog.dismiss runs in onFinish, so the loading indicator clears on both success and
            // failure.
            LoadingDialog.show("")
            // The skill list is fetched on every call, so the check always reflects the server's
            // current data.
            request<HttpResult<HttpListBo<SkillBo>>> {
                api {
                    TaskRepository.getSkillList()
                }

                onFinish {
                    LoadingDialog.dismiss()
                }

                onSuccess {
                    // The raw list is wrapped in SkillDataBo, which decides whether the
                    // find-friend skill is among the skills.
                    if (SkillDataBo(it.data.list).hasFindFriendSkill()) {
                        context.startActivity(Intent(context, FindFriendActivity::class.java))
                    } else {
                        NoFindFriendSkillDialog(context).show()
                    }
                }

                onError { errorCode, errorMsg ->
                    Logger.log("checkHasFindFriendSkill")
                    GlobalContext.getContext().toast(errorMsg!!)
                }
            }
        }

        /**
         * 打开找朋友
         */
        fun openFindFriend(context: Context) {
            // External callers enter through this, so the activity is never started without the
            // skill check.
            checkHasFindFriendSkill(context)
        }
    }
}
